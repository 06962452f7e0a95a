/*
 * Runs the runtime license check through SpinnerLicenseCheck and, only when it passes, decrypts a
 * classpath resource and stores its text in an MQL environment variable with "set env". The two
 * public methods follow the same path and differ only in the resource file and variable name. Each
 * one first replaces loggerObj with the logger returned by getRunTimeLogger, and getDecryptedFile
 * then logs through that logger. The boolean returned is the license result, whether or not
 * setting the variable succeeded.
 */
package com.ds.dso.license;

import com.matrixone.apps.domain.util.MqlUtil;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;

/**
 * This class used to read the decrypted Spinner Run time files
 * 
 *
 */
public class emxReadSchemaFile 
{
	/** logger object. */
	private Logger loggerObj			=	null;
	
	public emxReadSchemaFile(Logger logger)
	{
		loggerObj = logger;
	}

	/**
	 * Leaves loggerObj null; the public read methods assign a logger before they log.
	 */
	public emxReadSchemaFile()
	{
	}

	/**
	 * Function to set the Decrypted text in ExtractSchema variable as tic variable
	 *
	 *@param context
	 */
	
	public boolean readExtractSchema(Context context)
	{
		SpinnerLicenseCheck spinnerLicenseCheckObj = new SpinnerLicenseCheck();
		boolean isValid = spinnerLicenseCheckObj.spinnerRunTimeCheck(context);
		
		// Overwrites any logger given to the constructor, so all later logging, including in
		// getDecryptedFile, goes to the runtime logger.
		loggerObj = spinnerLicenseCheckObj.getRunTimeLogger();
		
		loggerObj.log(Level.INFO, "In function readExtractSchema");
		
		if(isValid)
		{
			String sDecryptedExtractSchema = getDecryptedFile("com/ds/dso/license/DecryptedEmxExtractSchema.tcl");
			
			String cmdExtractSchema;
			try 
			{
				// The decrypted text is placed between single quotes as the variable's value.
				cmdExtractSchema = "set env ExtractSchema '" + sDecryptedExtractSchema + "'" ;
				MqlUtil.mqlCommand(context, cmdExtractSchema);
			}
			catch (Exception exception) 
			{
				loggerObj.log(Level.SEVERE, "In function readExtractSchema, error while seting env veriable ExtractSchema",exception);
			}
		
		}
		loggerObj.log(Level.INFO, "End of function readExtractSchema");
		// Reports the license check only; a failure to set the variable is logged but does not
		// change the result.
		return isValid;
	}
	
	/*
	 * Function to set decrupted text in SpinnerAgent variable as tic variable
	 */
	public boolean readSpinnerAgent(Context context)
	{
		SpinnerLicenseCheck spinnerLicenseCheckObj = new SpinnerLicenseCheck();
		boolean isValid = spinnerLicenseCheckObj.spinnerRunTimeCheck(context);
		
		loggerObj = spinnerLicenseCheckObj.getRunTimeLogger();
		
		loggerObj.log(Level.INFO, "In function readSpinnerAgent");
		
		if(isValid)
		{
			String sDecryptedSpinnerAgent = getDecryptedFile("com/ds/dso/license/DecryptedSpinnerAgent.tcl");
			
			String cmdSpinnerAgent;
			try 
			{
				// Same pattern as readExtractSchema, for the SpinnerAgent variable.
				cmdSpinnerAgent = "set env SpinnerAgent '" + sDecryptedSpinnerAgent + "'" ;
				MqlUtil.mqlCommand(context, cmdSpinnerAgent);
			}
			catch (Exception exception) 
			{
				loggerObj.log(Level.SEVERE, "In function readSpinnerAgent, error while seting env veriable SpinnerAgent",exception);
			}
	
		}
		loggerObj.log(Level.INFO, "End of function readSpinnerAgent");
		return isValid;
	}
	
	/**
	 * Function to decrypt the RunTime file 
	 */
	private String getDecryptedFile(String fileName)
	{
		loggerObj.log(Level.INFO, "In function getDecryptedFile, fileName:" + fileName);
		String fileContent = "";
		
		try
		{
			// The path is relative to the classpath root, and the stream is handed unread to
			// readEncryptedFile. Any exception leaves fileContent empty, so the caller then sets
			// an empty variable value.
			InputStream fInputStream = getClass().getClassLoader().getResourceAsStream(fileName);
			EncryptDecryptMechanism encDecrObject	= new EncryptDecryptMechanism(loggerObj);
			fileContent	= encDecrObject.readEncryptedFile(fInputStream); 
		}
		catch(Exception e)
		{
			loggerObj.log(Level.SEVERE, "In function getDecryptedFile, Error while decrypting SchemaFile " + fileName,e);
		}

		loggerObj.log(Level.INFO, "End function getDecryptedFile");
		return fileContent;
	}
}
