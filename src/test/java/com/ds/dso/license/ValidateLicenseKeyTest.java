/*
 * Calls ValidateLicenseKey's single checks directly, with inputs that fall on either side of each
 * limit. The Context supplies user Creator, a server version text containing R2023x and three CPF
 * persons, which the user, version and person-count checks read back.
 */
package com.ds.dso.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import matrix.db.Context;

class ValidateLicenseKeyTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * An empty path gives a console-only logger, so these tests write no log file.
     */
    private final Logger logger = new InstantiateLogger("").getGlobalLogger();
    private final ValidateLicenseKey validator = new ValidateLicenseKey(logger);
    private final Context context = new Context("Creator", "Version R2023x HotFix 1", Arrays.asList("a", "b", "c"));

    @Test
    void datesAreComparedWithToday() {
        Date today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date now = new Date();
        Date yesterday = new Date(now.getTime() - DAY);
        Date tomorrow = new Date(now.getTime() + DAY);
        // A start and an expiry both at midnight today pass although now is later, so the expiry
        // is compared by day; both dates a day ahead fail as not yet started, and both a day back
        // fail as expired.
        assertTrue(validator.isValidStartAndExpiryDate(today, today));
        assertFalse(validator.isValidStartAndExpiryDate(tomorrow, tomorrow));
        assertFalse(validator.isValidStartAndExpiryDate(yesterday, yesterday));
        assertTrue(validator.isValidStartAndExpiryDate(yesterday, tomorrow));
    }

    @Test
    void userLimitIsInclusiveAndZeroRunsNoQuery() {
        // A null context would fail any query.
        assertTrue(validator.isValidEnoviaUser(0, null));
        // Three persons against limits of 3 and 2 show the limit is inclusive: the count may equal
        // it but not exceed it.
        assertTrue(validator.isValidEnoviaUser(3, context));
        assertFalse(validator.isValidEnoviaUser(2, context));
    }

    @Test
    void versionFromMqlTextAndFromPropertyFile() {
        // With the flag set, the version comes from the context's server version text and matches
        // ignoring case; without it, the named key is read from the named properties file, and a
        // missing key fails.
        assertTrue(validator.isValidEnoviaVersion(true, "", "", "r2023X", context));
        assertFalse(validator.isValidEnoviaVersion(true, "", "", "R2024x", context));
        assertTrue(validator.isValidEnoviaVersion(false, "dso-version.properties", "ENOVIAVersion", "r2023X", null));
        assertFalse(validator.isValidEnoviaVersion(false, "dso-version.properties", "Missing", "R2023x", null));
    }

    @Test
    void databaseUserIsTheSessionUser() {
        assertEquals("Creator", validator.getDBUser(context));
    }

    @Test
    void licenseKeyMapsMustHoldTheSameEntries() {
        HashMap<String, String> stored = new HashMap<String, String>(Map.of("V", "R2023x", "T", "10"));
        // Null, a missing entry, a different key and a different value each fail; only an equal
        // copy passes.
        assertFalse(validator.isValidLicenseKey(null, stored));
        assertFalse(validator.isValidLicenseKey(new HashMap<String, String>(Map.of("V", "R2023x")), stored));
        assertFalse(validator.isValidLicenseKey(new HashMap<String, String>(Map.of("V", "R2023x", "S", "10")), stored));
        assertFalse(validator.isValidLicenseKey(new HashMap<String, String>(Map.of("V", "R2023x", "T", "11")), stored));
        assertTrue(validator.isValidLicenseKey(new HashMap<String, String>(stored), stored));
    }

    @Test
    void keyFileThatIsMissingOrNotDecodedGivesAnEmptyMap() {
        DecryptLicenseKey decryptor = new DecryptLicenseKey(logger);
        assertEquals(Map.of(), decryptor.readLicenseKeyFile(Paths.get("target", "absent", "DSOLicense.key").toString(), ""));
        assertEquals(Map.of(), decryptor.readLicenseKeyFile("pom.xml", ""));
    }
}
