/*
 * Runs each licence job on a fresh Context whose only variables are the two install paths, pointed
 * at a JUnit temporary folder, then checks what the job left behind. environmentSetByJob removes
 * those two paths, so an empty map means the job published no variable of its own.
 */
package com.ds.dso.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/**
 * The licence jobs on a stand-in Context with no key file and no stored properties: each goes up
 * to where its check refuses.
 */
class LicenseJobsTest {

    @TempDir
    Path installDir;

    private Context newContext() {
        Context context = new Context("creator", "R2023x", Arrays.asList("creator"));
        context.getEnvironment().put("InstallationPath", installDir.toString());
        context.getEnvironment().put("MATRIXINSTALL", installDir.toString());
        return context;
    }

    private Map<String, String> environmentSetByJob(Context context) {
        Map<String, String> environment = new LinkedHashMap<String, String>(context.getEnvironment());
        environment.remove("InstallationPath");
        environment.remove("MATRIXINSTALL");
        return environment;
    }

    /**
     * The log file appears under Apps/SchemaAgent in the install folder even though the job
     * throws.
     */
    @Test
    void installationCheckWithoutKeyFileThrowsAndPublishesNothing() {
        Context context = newContext();
        assertThrows(NullPointerException.class, () -> new SpinnerLicenseCheck().spinnerInstallationCheck(context));
        assertEquals(Map.of(), environmentSetByJob(context));
        assertTrue(new File(installDir.toFile(), "Apps/SchemaAgent/DSOLicense.log").isFile());
    }

    /**
     * With no key and no stored properties the check returns false rather than throwing, and
     * leaves the environment untouched.
     */
    @Test
    void runTimeCheckRefusesOnDatabaseUserAndSetsNoVersion() {
        Context context = newContext();
        assertFalse(new SpinnerLicenseCheck().spinnerRunTimeCheck(context));
        assertEquals(Map.of(), environmentSetByJob(context));
    }

    /**
     * Rehost fails before writing any program property, so the property map stays empty.
     */
    @Test
    void rehostWithoutKeyFileThrowsAndWritesNoProperty() {
        Context context = newContext();
        assertThrows(NullPointerException.class, () -> new SpinnerLicenseCheck().spinnerLicenseRehost(context));
        assertEquals(Map.of(), context.getProgramProperties());
    }

    @Test
    void schemaReadsRefuseWithoutRunTimeLicence() {
        Context context = newContext();
        assertFalse(new emxReadSchemaFile().readExtractSchema(context));
        assertFalse(new emxReadSchemaFile().readSpinnerAgent(context));
        assertEquals(Map.of(), environmentSetByJob(context));
    }

    /**
     * Names are joined in map insertion order, then each value follows a '!' in the same order: V,
     * S and T give the prefix VST followed by three values.
     */
    @Test
    void buildKeyPutsNamesBeforeTheirValues() {
        LinkedHashMap<String, String> keyMap = new LinkedHashMap<String, String>();
        keyMap.put("V", "R2023x");
        keyMap.put("S", "01/01/2026");
        keyMap.put("T", "10");
        assertEquals("VST!R2023x!01/01/2026!10", new SpinnerLicenseCheck().buildKey(keyMap, new InstantiateLogger("")));
    }
}
