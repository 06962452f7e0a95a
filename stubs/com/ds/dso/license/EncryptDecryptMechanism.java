package com.ds.dso.license;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the decoder of the licence key file and of the encrypted resources. It decodes
 * nothing: every call logs that no decoder is present and returns "", the empty decryption that
 * DecryptLicenseKey and emxReadSchemaFile already handle.
 */
public class EncryptDecryptMechanism {

    private Logger loggerObj = null;

    public EncryptDecryptMechanism(Logger logger) {
        loggerObj = logger;
    }

    public String readEncryptedFile(InputStream inputStream) throws IOException {
        loggerObj.log(Level.WARNING, "No decoder is present in this build; the encrypted file is not read.");
        if (inputStream != null) {
            inputStream.close();
        }
        return "";
    }

    public String decryptLicenseKey(String sEncryptedKey) {
        loggerObj.log(Level.WARNING, "No decoder is present in this build; the licence key is not decrypted.");
        return "";
    }
}
