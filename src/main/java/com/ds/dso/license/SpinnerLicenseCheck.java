/*
 * Checks and records a license by running MQL commands on a Context. spinnerInstallationCheck
 * reads an encrypted key file under the installation path and checks its version, start and expiry
 * dates and user count through ValidateLicenseKey. On success it publishes the re-encoded key and
 * the database user as environment variables. spinnerLicenseRehost runs the same checks on the key
 * file under MATRIXINSTALL, then rewrites three properties on the program emxReadSpinnerAgent: the
 * re-encoded key, the database user and today's date. spinnerRunTimeCheck reads those properties
 * back, repeats the checks, hands the stored key and the file to isValidLicenseKey and rejects a
 * last-execution date later than today, so it depends on data that rehost stores.
 */
package com.ds.dso.license;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;
import matrix.db.Environment;

/**
 * Each public check builds its own logger, DecryptLicenseKey and ValidateLicenseKey, logs at
 * SEVERE and returns false at the first failed test, and otherwise returns true; failures of the
 * MQL and environment reads made by this class's own helpers are logged rather than thrown.
 */
public class SpinnerLicenseCheck {

    /**
     * Holds the global logger of the latest spinnerRunTimeCheck or spinnerLicenseRehost call on
     * this instance; it stays null until one of them runs, since spinnerInstallationCheck does not
     * set it.
     */
    private Logger      runTimeLogger       = null;
    /**
     * Pattern for every date parsed or formatted here: the date that spinnerLicenseRehost stores
     * and the one spinnerRunTimeCheck parses back both go through it, so changing it breaks dates
     * already stored in that property.
     */
    private String      DATE_FORMAT         = "dd/MM/yyyy";

    /**
     * Returns true only if the key file under the installation path passes the version, date and
     * user-count checks; on success it publishes the re-encoded key as DSOEncryptedLicenseKey and
     * the current database user as DSODBUser.
     */
    public boolean spinnerInstallationCheck(Context context) {

        // A failed MQL read gives an empty path, so the logger and key file paths then begin with
        // the separator.
        String sInstallatinPath = getInstallationPath(context);

        // Create Logger Object
        String sLoggerPath = new StringBuffer().append(sInstallatinPath).append(File.separator).append("Apps")
                .append(File.separator).append("SchemaAgent").toString();
        InstantiateLogger loggerObj = new InstantiateLogger(sLoggerPath);
        loggerObj.getGlobalLogger().log(Level.INFO, "In function SpinnerInstallationCheck");

        // Decryption start
        DecryptLicenseKey decryptObj = new DecryptLicenseKey(loggerObj.getGlobalLogger());
        String sKeyFilePath = new StringBuilder(String.valueOf(sInstallatinPath)).append(File.separator)
                .append("DSOLicense.key").toString();
        // The fields are then looked up by letter: V for the version, S and E for the dates, T for
        // the user count.
        HashMap<String, String> keyMap = decryptObj.readLicenseKeyFile(sKeyFilePath, sLoggerPath);

        String custENVVersion = keyMap.get("V");
        // The first two characters of the V value are dropped before the comparison, so a
        // nine-character value leaves seven; a missing V entry, or one shorter than two
        // characters, throws here.
        custENVVersion = custENVVersion.substring(2);
        String customerStartDate = keyMap.get("S");
        String cusEndDate = keyMap.get("E");
        String custNoUsers = keyMap.get("T");

        ValidateLicenseKey validateLicObj = new ValidateLicenseKey(loggerObj.getGlobalLogger());
        boolean isENVVersionValid = validateLicObj.isValidEnoviaVersion(true, "", "", custENVVersion, context);

        if (!isENVVersionValid) {

            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Customer DSO Version ").append(custENVVersion)
                            .append(" does not match with the installed ENOVIA version").toString());

            return false;
        }

        Date sDate = null;
        Date eDate = null;

        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Start Date from key=").append(customerStartDate).toString());
        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Expiry Date from key=").append(cusEndDate).toString());

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        // A parse failure is only logged: one or both dates stay null and go on to
        // isValidStartAndExpiryDate, which decides the result. SimpleDateFormat parses leniently
        // by default, so an out-of-range day such as 32 rolls into the next month instead of
        // failing.
        try {
            sDate = sdf.parse(customerStartDate);
            eDate = sdf.parse(cusEndDate);
        } catch (Exception exception) {
            String msg = new StringBuffer().append("Exception occured while converting Date: customerStartDate:  ")
                    .append(customerStartDate).append(" ,customerExpiryDate: ").append(cusEndDate).toString();
            loggerObj.getGlobalLogger().log(Level.SEVERE, msg, exception);
        }

        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Start Date after parsing=").append(sDate).toString());
        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Expiry Date after parsing=").append(eDate).toString());

        boolean isStartEndValid = validateLicObj.isValidStartAndExpiryDate(sDate, eDate);
        if (!isStartEndValid) {
            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    "Requested Start Date and Expiry Date does not match with today's date");
            return false;
        }

        // T must hold a decimal integer; otherwise new Integer throws NumberFormatException, which
        // is not caught in this method.
        Integer iNoOfUsers = new Integer(custNoUsers);
        boolean isValidENVUsers = validateLicObj.isValidEnoviaUser(iNoOfUsers, context);
        if (!isValidENVUsers) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "You have crossed the allowed no of users.");
            return false;
        }

        // The key is rebuilt from the decrypted fields in the prefix-and-values form that
        // readLicenseKeyString parses; it is not the file's text.
        String sPropertyLicKey = buildKey(keyMap, loggerObj);

        ValidateLicenseKey.setVerboOnOff(context, "verbose off");
        // The key is wrapped in double quotes so that it passes as one value; the database user
        // below is appended unquoted.
        String sLicenseKey = new StringBuilder("set env DSOEncryptedLicenseKey \"").append(sPropertyLicKey)
                .append("\"").toString();
        setEnvironmentVeriable(context, sLicenseKey, loggerObj);

        // This is the user that spinnerRunTimeCheck later compares against the stored DSODBUser
        // property.
        String sDBUser = validateLicObj.getDBUser(context);
        String sEnvDBUser = new StringBuilder("set env DSODBUser ").append(sDBUser).toString();

        setEnvironmentVeriable(context, sEnvDBUser, loggerObj);
        ValidateLicenseKey.setVerboOnOff(context, "verbose on");

        loggerObj.getGlobalLogger().log(Level.INFO, "End function SpinnerInstallationCheck");
        return true;

    }

    /**
     * Validates against what spinnerLicenseRehost stored on emxReadSpinnerAgent (the key property,
     * the database user and the last-execution date) and against the key file under MATRIXINSTALL,
     * returning false at the first failed check.
     */
    public boolean spinnerRunTimeCheck(Context context) {

        // Create Logger Object
        InstantiateLogger loggerObj = new InstantiateLogger("");
        setRunTimeLogger(loggerObj.getGlobalLogger());
        loggerObj.getGlobalLogger().log(Level.INFO, "In function SpinnerRunTimeCheck");

        String sCommand = "print program emxReadSpinnerAgent select property[DSOLicenseKey].value dump";
        String sPropertyLicKey = getPropertyKey(context, sCommand, loggerObj);
        // An empty or failed read gives an empty map, and the V lookup below then yields null.
        HashMap<String, String> hPropertyKeyCnt = readLicenseKeyString(sPropertyLicKey, loggerObj);

        sCommand = "print program emxReadSpinnerAgent select property[DSODBUser].value dump";
        String sDBUser = getPropertyKey(context, sCommand, loggerObj);

        ValidateLicenseKey validateLicObj = new ValidateLicenseKey(loggerObj.getGlobalLogger());
        String sKeyDBUser = validateLicObj.getDBUser(context);
        // The stored user must equal, ignoring case, the user reported for the current context; an
        // empty property from a failed read fails unless getDBUser is also empty.
        if (!sDBUser.equalsIgnoreCase(sKeyDBUser)) {
            String msg = new StringBuffer().append("DataBase User ").append(sDBUser).append(" and ").append(sKeyDBUser)
                    .append(" do not match.").toString();
            loggerObj.getGlobalLogger().log(Level.SEVERE, msg);
            return false;
        }

        String sKeyEnoviaVersion = hPropertyKeyCnt.get("V");

        ValidateLicenseKey.setVerboOnOff(context, "verbose off");
        // DSOVERSION gets the full V value, before its two leading characters are cut off for the
        // version check below.
        String sDsoVersion = new StringBuilder("set env DSOVERSION ").append(sKeyEnoviaVersion).toString();
        setEnvironmentVeriable(context, sDsoVersion, loggerObj);
        ValidateLicenseKey.setVerboOnOff(context, "verbose on");

        // Like the other checks, this needs a V entry of at least two characters; with no entry,
        // substring throws NullPointerException.
        sKeyEnoviaVersion = sKeyEnoviaVersion.substring(2);
        boolean isENVVersionValid = validateLicObj.isValidEnoviaVersion(true, "", "", sKeyEnoviaVersion, context);
        if (!isENVVersionValid) {

            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Customer DSO Version ").append(sKeyEnoviaVersion)
                            .append(" does not match with the installed ENOVIA version").toString());
            return false;
        }

        Date sDate = null;
        Date eDate = null;

        String customerStartDate = hPropertyKeyCnt.get("S");
        String custENDDate = hPropertyKeyCnt.get("E");

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            sDate = sdf.parse(customerStartDate);
            eDate = sdf.parse(custENDDate);
        } catch (Exception exception) {
            String msg = new StringBuffer().append("Exception occured while converting Date: customerStartDate:")
                    .append(customerStartDate).append(" ,customerExpiryDate:").append(custENDDate).toString();
            loggerObj.getGlobalLogger().log(Level.SEVERE, msg, exception);
        }

        boolean isStartENDValid = validateLicObj.isValidStartAndExpiryDate(sDate, eDate);

        if (!isStartENDValid) {
            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    "Requested Start Date and Expiry Date does not match with today's date");
            return false;
        }

        String custNoUsers = hPropertyKeyCnt.get("T");
        Integer iNoOfUsers = new Integer(custNoUsers);
        boolean isValidENVUsers = validateLicObj.isValidEnoviaUser(iNoOfUsers, context);
        if (!isValidENVUsers) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "You have crossed the allowed no of users.");
            return false;
        }

        // The key file is read from MATRIXINSTALL here, not from the installation path that
        // spinnerInstallationCheck uses.
        String sMatrixInstall = getMatrixInstall(context, loggerObj);
        String sKeyFilePath = constructLicenseKeyPath(sMatrixInstall);

        DecryptLicenseKey decryptObj = new DecryptLicenseKey(loggerObj.getGlobalLogger());
        HashMap<String, String> hKeyMap = decryptObj.readLicenseKeyFile(sKeyFilePath, "");

        // isValidLicenseKey receives both the fields decrypted from the file and the fields parsed
        // from the stored property.
        boolean isValidLicenseKey = validateLicObj.isValidLicenseKey(hKeyMap, hPropertyKeyCnt);
        if (!isValidLicenseKey) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "License key is not valid.");
            return false;
        }

        // X is optional: when the key file has it, its value is published as SPINNEREXTRACT;
        // otherwise no variable is set.
        String dsoOutput = hKeyMap.get("X");
        if (dsoOutput != null) {
            ValidateLicenseKey.setVerboOnOff(context, "verbose off");
            String sDsoOutput = new StringBuilder("set env SPINNEREXTRACT ").append(dsoOutput).toString();
            setEnvironmentVeriable(context, sDsoOutput, loggerObj);
            ValidateLicenseKey.setVerboOnOff(context, "verbose on");
        }

        sCommand = "print program emxReadSpinnerAgent select property[DSOLastExecutionDate].value dump";
        String sLastExecDate = getPropertyKey(context, sCommand, loggerObj);

        // Both sides have day precision: the stored date parses to midnight, and today is
        // formatted and parsed again to drop the time. compareTo is positive only when the stored
        // date is after today, so a stored date one day ahead gives 1 and fails, while equal dates
        // give 0 and pass.
        try {

            Date dLastExecDate = sdf.parse(sLastExecDate);

            Date today = sdf.parse(sdf.format(new Date()));
            int isValidExecDate = dLastExecDate.compareTo(today);

            if (isValidExecDate > 0) {

                loggerObj.getGlobalLogger().log(Level.SEVERE,
                        new StringBuilder("Invalid license: License is expired.").append(dLastExecDate).toString());
                return false;
            }

        } catch (ParseException exception) {

            // An empty or unreadable stored date ends up here and is only logged, so the method
            // still returns true.
            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Execption in function SpinnerRunTimeCheck while validating LastExecutionDate: ")
                            .append(sLastExecDate).toString(),
                    exception);
        }
        loggerObj.getGlobalLogger().log(Level.INFO, "End of function SpinnerRunTimeCheck");
        return true;
    }

    /**
     * Revalidates the key file under MATRIXINSTALL with the same version, date and user checks,
     * then replaces the three properties that spinnerRunTimeCheck reads. Each property is deleted
     * before it is added again, and each MQL result is logged but not checked, so once the checks
     * pass the method returns true even if a command fails.
     */
    public boolean spinnerLicenseRehost(Context context) {

        InstantiateLogger loggerObj = new InstantiateLogger("");
        setRunTimeLogger(loggerObj.getGlobalLogger());
        loggerObj.getGlobalLogger().log(Level.INFO, "In function SpinnerLicenseRehost");

        String sMatrixInstall = getMatrixInstall(context, loggerObj);
        String sKeyFilePath = constructLicenseKeyPath(sMatrixInstall);

        DecryptLicenseKey decryptObj = new DecryptLicenseKey(loggerObj.getGlobalLogger());
        HashMap<String, String> hKeyMap = decryptObj.readLicenseKeyFile(sKeyFilePath, "");

        ValidateLicenseKey checkLicObj = new ValidateLicenseKey(loggerObj.getGlobalLogger());

        String custENVVersion = hKeyMap.get("V");
        custENVVersion = custENVVersion.substring(2);

        boolean isENVVersionValid = checkLicObj.isValidEnoviaVersion(true, "", "", custENVVersion, context);
        if (!isENVVersionValid) {

            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Customer DSO Version ").append(custENVVersion)
                            .append(" does not match with the installed ENOVIA version").toString());
            return false;
        }

        Date sDate = null;
        Date eDate = null;

        String customerStartDate = hKeyMap.get("S");
        String custExpiryDate = hKeyMap.get("E");

        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Start Date from key=").append(customerStartDate).toString());
        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Expiry Date from key=").append(custExpiryDate).toString());

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        try {
            sDate = sdf.parse(customerStartDate);
            eDate = sdf.parse(custExpiryDate);
        } catch (Exception exception) {

            String msg = new StringBuffer().append("Exception occured while converting Date: customerStartDate:  ")
                    .append(customerStartDate).append(" ,customerExpiryDate: ").append(custExpiryDate).toString();
            loggerObj.getGlobalLogger().log(Level.SEVERE, msg, exception);
        }

        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Start Date after parsing=").append(sDate).toString());
        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("Expiry Date after parsing=").append(eDate).toString());

        boolean isStartENDValid = checkLicObj.isValidStartAndExpiryDate(sDate, eDate);

        if (!isStartENDValid) {
            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    "Requested Start Date and Expiry Date does not match with today's date");
            return false;
        }

        String custNoUsers = hKeyMap.get("T");

        Integer iNoOfUsers = new Integer(custNoUsers);
        boolean isValidENVUsers = checkLicObj.isValidEnoviaUser(iNoOfUsers, context);
        if (!isValidENVUsers) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "You have crossed the allowed no of users.");
            return false;
        }

        // getPropertyKey runs any MQL command, so it also carries out these deletes and adds; if
        // the property is absent, the delete's error is logged and its result is an empty string.
        String sCommand = "delete property DSOLicenseKey on prog emxReadSpinnerAgent";
        String resultPrefix = "Result of command \"";
        String resultSuffix = "\":";

        String result = getPropertyKey(context, sCommand, loggerObj);
        String msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result)
                .toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        // Built the same way as in spinnerInstallationCheck, so spinnerRunTimeCheck can split it
        // with readLicenseKeyString.
        String sPropertyLicKey = buildKey(hKeyMap, loggerObj);

        sCommand = new StringBuilder("add property DSOLicenseKey on program emxReadSpinnerAgent value \"")
                .append(sPropertyLicKey).append("\"").toString();
        loggerObj.getGlobalLogger().log(Level.INFO,
                new StringBuilder("sCommand before Add :- ").append(sCommand).toString());
        result = getPropertyKey(context, sCommand, loggerObj);
        msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result).toString();

        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        ValidateLicenseKey validateLicObj = new ValidateLicenseKey(loggerObj.getGlobalLogger());
        String sDBUser = validateLicObj.getDBUser(context);

        sCommand = "delete property DSODBUser on prog emxReadSpinnerAgent";
        result = getPropertyKey(context, sCommand, loggerObj);
        msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        sCommand = new StringBuilder("add property DSODBUser on program emxReadSpinnerAgent value ").append(sDBUser)
                .toString();
        result = getPropertyKey(context, sCommand, loggerObj);
        msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        sCommand = "delete property DSOLastExecutionDate on prog emxReadSpinnerAgent";
        result = getPropertyKey(context, sCommand, loggerObj);
        msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        // Formatted with DATE_FORMAT, the same pattern spinnerRunTimeCheck uses to parse
        // DSOLastExecutionDate.
        String today = getSystemDate(context, loggerObj);
        msg = new StringBuffer().append("today:").append(today).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        sCommand = new StringBuilder("add property DSOLastExecutionDate on program emxReadSpinnerAgent value ")
                .append(today).toString();
        result = getPropertyKey(context, sCommand, loggerObj);
        msg = new StringBuffer().append(resultPrefix).append(sCommand).append(resultSuffix).append(result).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, msg);

        loggerObj.getGlobalLogger().log(Level.INFO, "End of SpinnerLicenseRehost");
        return true;
    }

    // Utility functions start here

    // Returns DSO installation path
    private String getInstallationPath(Context context) {
        // Stays empty when the MQL call fails; the stack trace goes to standard error because this
        // runs before any logger exists.
        String sInstallationPath = "";

        String sCmdProperty = "get env InstallationPath";

        try {
            ValidateLicenseKey.setVerboOnOff(context, "verbose off");
            sInstallationPath = MqlUtil.mqlCommand(context, sCmdProperty);
            ValidateLicenseKey.setVerboOnOff(context, "verbose on");
        } catch (FrameworkException exception) {
            exception.printStackTrace();
        }

        return sInstallationPath;
    }

    // Sets environmental veriables
    private void setEnvironmentVeriable(Context context, String sCommand, InstantiateLogger loggerObj) {

        // Runs a set env MQL command; a FrameworkException is logged and swallowed, so callers
        // carry on and can still return true.
        loggerObj.getGlobalLogger().log(Level.INFO, "In function setEnvironmentVeriable");
        try {
            ValidateLicenseKey.setVerboOnOff(context, "verbose off");
            MqlUtil.mqlCommand(context, sCommand);
            ValidateLicenseKey.setVerboOnOff(context, "verbose on");
        } catch (FrameworkException exception) {
            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Exception while setting env veriable sCommand: ").append(sCommand).toString(),
                    exception);
        }

        loggerObj.getGlobalLogger().log(Level.INFO, "End of function setEnvironmentVeriable");
    }

    // Runs an MQL command and returns its output
    private String getPropertyKey(Context context, String sPropertyCommand, InstantiateLogger loggerObj) {
        // Returns the command's output, or an empty string when the command throws; callers use it
        // both for print queries and for add and delete commands.
        loggerObj.getGlobalLogger().log(Level.INFO, "In function getPropertyKey");
        String stringToEncrypt = "";

        ValidateLicenseKey.setVerboOnOff(context, "verbose off");
        try {

            stringToEncrypt = MqlUtil.mqlCommand(context, sPropertyCommand);
            ValidateLicenseKey.setVerboOnOff(context, "verbose on");
        } catch (Exception e) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "Error while retrieving PropertyKey", e);
        }
        loggerObj.getGlobalLogger().log(Level.INFO, "End function getPropertyKey");
        return stringToEncrypt;
    }

    // Returns Matrix home directory Path
    private String getMatrixHome(Context context, InstantiateLogger loggerObj) {
        // Returns an empty string when MATRIXHOME cannot be read.
        String sMatrixHome = "";
        try {
            sMatrixHome = Environment.getValue(context, "MATRIXHOME");
        } catch (Exception e) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "Unable to read MatrixHome path", e);
        }
        return sMatrixHome;
    }

    // Constructs license key file path
    private String constructLicenseKeyPath(String sMatrixHome) {
        // String.valueOf turns a null home into the text null instead of throwing; an empty home
        // gives a path that begins with the separator followed by DSOLicense.key.
        return new StringBuilder(String.valueOf(sMatrixHome)).append(File.separator).append("DSOLicense.key")
                .toString();
    }

    private void setRunTimeLogger(Logger logger) {
        this.runTimeLogger = logger;
    }

    public Logger getRunTimeLogger() {
        return this.runTimeLogger;
    }

    private String getMatrixInstall(Context context, InstantiateLogger loggerObj) {
        String sMatrixInstall = "";
        try {
            // Empty on failure, so the key path then holds only the separator and the file name.
            sMatrixInstall = Environment.getValue(context, "MATRIXINSTALL");
        } catch (Exception e) {
            loggerObj.getGlobalLogger().log(Level.SEVERE, "Unable to read MATRIXINSTALL path", e);
        }
        return sMatrixInstall;
    }

    // returns today's date
    private String getSystemDate(Context context, InstantiateLogger loggerObj) {
        // context and loggerObj are not used; the result is today's date in DATE_FORMAT, in the
        // JVM's default time zone.
        String systemDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        systemDate = sdf.format(new Date());
        return systemDate;
    }

    // Read License key
    private HashMap<String, String> readLicenseKeyString(String sPropertyKey, InstantiateLogger loggerObj) {
        // Reverses buildKey: the text before the first '!' holds one letter per field, and its
        // n-th letter names the n-th '!'-separated value, so "AB!1!2" gives A=1 and B=2.
        loggerObj.getGlobalLogger().log(Level.INFO, "In function readLicenseKeyString ");
        HashMap<String, String> hKeyDetails = new HashMap<String, String>();
        String sLicenseContent = "";
        try {

            sLicenseContent = sPropertyKey;
            loggerObj.getGlobalLogger().log(Level.INFO,
                    new StringBuilder("sLicenseContent :-").append(sLicenseContent).toString());
            // An empty property gives an empty map instead of an error.
            if (sLicenseContent.length() > 0) {
                String[] sKey = sLicenseContent.split("!");
                String prefix = sKey[0];
                try {
                    // Extra prefix letters are ignored. More values than letters makes charAt
                    // throw, which is logged and keeps the entries added so far. split drops
                    // trailing empty values, so "AB!1!" yields only A=1.
                    for (int i = 1; i <= (sKey.length - 1); i++) {
                        hKeyDetails.put(Character.toString(prefix.charAt(i - 1)), sKey[i]);
                    }
                } catch (IndexOutOfBoundsException exception) {
                    loggerObj.getGlobalLogger().log(Level.SEVERE,
                            new StringBuilder("In function readLicenseKeyString. KeyContents :- ")
                                    .append(sLicenseContent).toString(),
                            exception);
                }
            }
        }

        catch (Exception e) {

            loggerObj.getGlobalLogger().log(Level.SEVERE,
                    new StringBuilder("Exception in function readLicenseKeyString. KeyContents :- ")
                            .append(sLicenseContent).toString(),
                    e);
        }

        loggerObj.getGlobalLogger().log(Level.INFO, "End of Function readLicenseKeyString");
        return hKeyDetails;
    }

    // Build the key
    public String buildKey(HashMap<String, String> sKeyDetails, InstantiateLogger loggerObj) {
        // Each key goes onto the prefix and '!' plus its value goes onto the tail in the same
        // pass, so letters and values stay aligned whatever order the HashMap yields; A=1 and B=2
        // may give "AB!1!2" or "BA!2!1". readLicenseKeyString reads it back correctly only when
        // every key is one character and no value contains '!'.
        loggerObj.getGlobalLogger().log(Level.INFO, "In function buildKey");
        String sKeyPrefix = "";
        String sKeyValue = "";
        String sBuildKey = "";

        for (String key : sKeyDetails.keySet()) {
            sKeyPrefix = new StringBuilder(sKeyPrefix).append(key).toString();
            sKeyValue = new StringBuilder(sKeyValue).append("!").append(sKeyDetails.get(key)).toString();
        }
        sBuildKey = new StringBuilder(sKeyPrefix).append(sKeyValue).toString();
        loggerObj.getGlobalLogger().log(Level.INFO, "End of function buildKey");
        return sBuildKey;
    }
}
