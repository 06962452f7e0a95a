/*
 * Turns an encrypted license, read from a file or given as a string, into a map from
 * single-character keys to values. EncryptDecryptMechanism yields the plain text, which is split
 * on "!" and paired against the characters of the first segment. Both methods log and swallow
 * failures and return whatever map was built so far, possibly empty.
 */
package com.ds.dso.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DecryptLicenseKey {
	private Logger loggerObj		= null;

	public DecryptLicenseKey(Logger logger) {
		loggerObj	= logger;
	}

	public HashMap<String, String> readLicenseKeyFile(String sFilePath, String sLoggerPath) {
		loggerObj.log(Level.INFO, "In function readLicenseKeyFile, sFilePath: "+sFilePath+", LoggerPath: "+sLoggerPath);
		HashMap<String, String> sKeyDetails 		= new HashMap<String, String>();
		String sLicenseContent						= "";
		try	{
			File file									= new File(sFilePath);
			// A missing file is only logged, so the caller gets an empty map.
			if(file.exists() == false) {
				loggerObj.log(Level.SEVERE, "License key DSOLicense.key not available: "+sFilePath);
			} else {
				EncryptDecryptMechanism readFile			= new EncryptDecryptMechanism(loggerObj);
				InputStream inputString						= null;
				inputString									= new FileInputStream (file);
				sLicenseContent								= readFile.readEncryptedFile(inputString);
				if(sLicenseContent.length() > 0) {
					String[] sKey									= sLicenseContent.split("!");
					// The first segment holds one key character for each following segment
					String prefix = sKey[0];
					try {
						// The bound stops before the last segment, so for "ab!x!y!z" this stores
						// a=x and b=y and leaves z out.
						for (int i= 1; i <(sKey.length -1); ++i) {
							// A later duplicate key character overwrites the earlier value.
							sKeyDetails.put(Character.toString(prefix.charAt(i-1)), sKey[i]);
						}
					} catch (IndexOutOfBoundsException ex) {
						loggerObj.log(Level.SEVERE, "In Function readLicenseKeyFile, KeyContents :- "+ sLicenseContent, ex);
					}
				}
			}
		} catch (Exception e) {
			loggerObj.log(Level.SEVERE, "Exception in Function readLicenseKeyFile, KeyContents  "+sLicenseContent, e);
		}
		loggerObj.log(Level.INFO, "End of Function readLicenseKeyFile.");
		return sKeyDetails;
	}

	public HashMap<String, String> readLicenseKeyString(String sEncryptedKey, String sLoggerPath) {
		loggerObj.log(Level.INFO, "In function readLicenseKeyString, LoggerPath: "+sLoggerPath);
		HashMap<String, String> hKeyDetails 		= new HashMap<String, String>();
		String sLicenseContent						= "";
		try	{
			EncryptDecryptMechanism readFile			= new EncryptDecryptMechanism(loggerObj);
			sLicenseContent								= readFile.decryptLicenseKey(sEncryptedKey);
			// An empty decryption result skips parsing and returns an empty map.
			if(sLicenseContent.length() > 0) {
				String[] sKey									= sLicenseContent.split("!");
				// The first segment holds one key character for each following segment
				String prefix = sKey[0];
				try {
					// Unlike the file reader, this bound includes the last segment: for "ab!x!y!z"
					// it stores a=x and b=y, then charAt(2) throws, and the catch below keeps
					// those two entries.
					for (int i= 1; i <= (sKey.length -1); ++i) {
						hKeyDetails.put(Character.toString(prefix.charAt(i-1)), sKey[i]);
					}
				} catch (IndexOutOfBoundsException exception) {
					loggerObj.log(Level.SEVERE, "In function readLicenseKeyString. KeyContents :- "+ sLicenseContent, exception);
				}
			}
		} catch (Exception e) {
			loggerObj.log(Level.SEVERE, "Exception in function readLicenseKeyString. KeyContents :- "+ sLicenseContent, e);
		}
		loggerObj.log(Level.INFO, "End of Function readLicenseKeyString");
		return hKeyDetails;
	}
}
