/*
 * Runs one job on a Context built from the command line rather than on a session opened by the MQL
 * host, so the job sees only the user, server version and person list given here, with no stored
 * program properties at the start.
 */
package example;

import com.ds.dso.exportxmlfiles.FormatXML;
import com.ds.dso.license.SpinnerLicenseCheck;
import com.ds.dso.license.emxReadSchemaFile;
import com.ds.dso.spinnerFiles.ColumnDefinition;
import com.ds.dso.spinnerFiles.SpinnerColumn;
import com.ds.dso.spinnerFiles.SpinnerFile;
import com.ds.dso.spinnerFiles.SpinnerFileDefinition;
import com.ds.dso.spinnerFiles.SpinnerRow;
import com.ds.dso.xmlexport.beans.AdminProperties;
import com.ds.dso.xmlexport.beans.Format;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import matrix.db.Context;

/**
 * Example that plays the MQL host's part, not the host itself: it makes a stand-in Context, calls
 * one job and prints what it returned, then the Context's environment variables and program
 * properties.
 *
 * Usage: MqlHostExample JOB [USER [SERVER_VERSION [PERSON,PERSON...]]] with JOB one of
 * installationCheck, runTimeCheck, licenseRehost, readExtractSchema, readSpinnerAgent; or
 * MqlHostExample formats OUTDIR.
 */
public class MqlHostExample {

    public static void main(String[] args) throws Exception {
        String job = args.length > 0 ? args[0] : "runTimeCheck";
        if (job.equals("formats")) {
            runFormats(args.length > 1 ? args[1] : "target/example-formats");
            return;
        }
        Context context = new Context(args.length > 1 ? args[1] : "creator", args.length > 2 ? args[2] : "R2023x",
                Arrays.asList((args.length > 3 ? args[3] : "creator").split(",")));
        try {
            System.out.println(job + " returned " + runJob(job, context));
        } catch (Exception exception) {
            System.out.println(job + " threw " + exception);
        }
        System.out.println("environment variables: " + context.getEnvironment());
        System.out.println("program properties: " + context.getProgramProperties());
    }

    private static boolean runJob(String job, Context context) {
        switch (job) {
        case "installationCheck":
            return new SpinnerLicenseCheck().spinnerInstallationCheck(context);
        case "runTimeCheck":
            return new SpinnerLicenseCheck().spinnerRunTimeCheck(context);
        case "licenseRehost":
            return new SpinnerLicenseCheck().spinnerLicenseRehost(context);
        case "readExtractSchema":
            return new emxReadSchemaFile().readExtractSchema(context);
        case "readSpinnerAgent":
            return new emxReadSchemaFile().readSpinnerAgent(context);
        default:
            throw new IllegalArgumentException("Unknown job " + job);
        }
    }

    // One existing format; one row changes it and one row adds a new format.
    private static void runFormats(String outDir) throws Exception {
        Format generic = new Format();
        generic.setAdminProperties(new AdminProperties());
        generic.getAdminProperties().setName("generic");
        generic.getAdminProperties().setDescription("Generic format");
        generic.setFileSuffix("*.*");

        SpinnerFile spinnerFile = new SpinnerFile(new SpinnerFileDefinition(File.separator + "Format.xml"));
        spinnerFile.mDictionaryOfRows.put("name=generic", row("generic", "Any file", "*.*", "FALSE"));
        spinnerFile.mDictionaryOfRows.put("name=Text", row("Text", "Plain text", "*.txt", "TRUE"));

        List<Format> existing = new ArrayList<Format>();
        existing.add(generic);
        FormatXML.generateFormats(existing, spinnerFile, outDir);

        File written = new File(outDir + File.separator + "Format.xml");
        System.out.println("wrote " + written);
        System.out.println(new String(Files.readAllBytes(written.toPath()), "UTF-8"));
    }

    private static SpinnerRow row(String name, String description, String fileSuffix, String hidden) {
        LinkedHashMap<String, SpinnerColumn> columns = new LinkedHashMap<String, SpinnerColumn>();
        columns.put("name", new SpinnerColumn(new ColumnDefinition("name", "adminProperties"), name));
        columns.put("description",
                new SpinnerColumn(new ColumnDefinition("description", "adminProperties"), description));
        columns.put("suffix", new SpinnerColumn(new ColumnDefinition("fileSuffix", ""), fileSuffix));
        columns.put("hidden", new SpinnerColumn(new ColumnDefinition("hidden", "adminProperties"), hidden));
        return new SpinnerRow(columns);
    }
}
