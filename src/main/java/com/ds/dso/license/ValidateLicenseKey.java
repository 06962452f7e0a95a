/*
 * Checks a license against the running system: whether today lies between a start and expiry date,
 * whether the number of persons assigned to the CPF product stays within a limit, whether the
 * ENOVIA version reported by MQL or by a classpath property file matches an expected value, and
 * whether two key maps hold identical entries. Each check logs through the Logger passed to the
 * constructor and reports its outcome as a boolean instead of throwing. The MQL-based checks turn
 * verbose output off through setVerboOnOff before querying and turn it back on after a successful
 * query.
 */
package com.ds.dso.license;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;
import matrix.db.ServerVersion;
import matrix.util.MatrixException;

public class ValidateLicenseKey 
{
	/**
	 * Must be non-null, because every instance method logs through it without a check.
	 */
	private Logger loggerObj			=	null;
	

	public ValidateLicenseKey(Logger logger)
	{
		loggerObj = logger;
	}

/**
 * Function is used to check the Licence date.
 * If current Date is within the range of Start and Expiry date, it returns true else false.
 * @param startDate
 * @param expiryDate
 * @return boolean
 */
	public boolean isValidStartAndExpiryDate(Date startDate, Date expiryDate)
	{
		String msg = "In function isValidStartAndExpiryDate StartDate:" + startDate + ", ExpiryDate:" + expiryDate;
		loggerObj.log(Level.INFO,msg);
		boolean isValidDate 	= false;
		
		// Formatting the current time and parsing it back with this day-only pattern gives
		// midnight of today. Comparisons against date-only start and expiry values are therefore
		// by day: at 15:30 an expiry date of today at 00:00 compares as 0 and still passes.
		String DATE_FORMAT 		= "dd/MM/yyyy";
	  	SimpleDateFormat sdf 	= new SimpleDateFormat(DATE_FORMAT);
	  	
		try 
		{  
		  	Date today 		= sdf.parse(sdf.format(new Date()));
		  	// compareTo yields a negative, zero or positive value; a positive iStartDate means the
		  	// license has not started yet, and a negative iExpiryDate means it has expired.
		  	int iStartDate	= startDate.compareTo(today);
		  	int iExpiryDate	= expiryDate.compareTo(today);
		   
		  	// Returns early when all three dates are the same day.
		  	if(startDate.compareTo(expiryDate) == 0 && expiryDate.compareTo(today) == 0)
		  	{
		  		msg	= "Returning from function isValidStartAndExpiryDate as StartDate:" + startDate + "and ExpiryDate:" + expiryDate + " are same and it matches with today's date.";
				loggerObj.log(Level.INFO,msg);
		  		return true;
		  	}
		  			
		  	// check the start date. it should be less than or equal to the current date.
			if(iStartDate > 0)
				return false;
			else
				isValidDate =	true;
	
			// check the expiry date. it shoul be greater or equal to the cuirrent date
			if(iExpiryDate < 0)
			{
				// This is reported on standard output, not through loggerObj.
				System.out.println("Spinner license is expired. Expiry Date is " + expiryDate.toString());
				return false;
		    }
			else
				isValidDate = true;
	   
	  	}
	  	catch (ParseException e) 
	  	{
	  		// Only the parse of today's date can raise this, and isValidDate is still false at
	  		// that point, so the method returns false.
	  		loggerObj.log(Level.SEVERE,"Exception in function isValidStartAndExpiryDate while comparing today's date with expiry date." + isValidDate);
	  	} 
		
		loggerObj.log(Level.INFO,"End of function isValidStartAndExpiryDate isValidDate:" + isValidDate );
		// Example: start 01/01, expiry 31/12 and today 15/06 give iStartDate < 0 and iExpiryDate >
		// 0, so the result is true; today 01/01 of the next year gives iExpiryDate < 0 and returns
		// false.
		return isValidDate;
	}
	
/**
 * Function is used to check the number of Users.
 * If current no of CPF users does not exceed the allowed users (or no limit is set), it returns true else false.
 * @param iNumberofUsers
 * @return boolean
 */

	public boolean isValidEnoviaUser(int iNumberofUsers,Context context)
	{
		boolean isValidUser = false;
		loggerObj.log(Level.INFO,"In function isValidEnoviaUsers iNumberofUsers:" + iNumberofUsers);

		// A limit of zero or less means no limit, and no MQL query is run.
		if(iNumberofUsers <= 0)
		{
			isValidUser = true;
		}
		else
		{
			// Lists every person of the CPF product as one string, with the names separated by
			// commas.
			String sCmdProperty	= 	"list product CPF select person dump \",\"";
			try
			{
				setVerboOnOff(context,"verbose off");
				String cmdResult = MqlUtil.mqlCommand(context,sCmdProperty);	
				// The number of pieces is taken as the user count. For example, "a,b,c" gives 3,
				// which passes a limit of 3 and fails a limit of 2. An empty result still splits
				// into one element.
				String [] sPersons = cmdResult.split(",");
				
				if(sPersons != null && sPersons.length <=iNumberofUsers)
					isValidUser = true;
				else
				{
					String msg = "Limit of allowed no of users " + iNumberofUsers + " is crossed, Currently no of CPF product users is " + sPersons.length + "." ;
					loggerObj.log(Level.SEVERE,msg);	
				}
				setVerboOnOff(context,"verbose on");
			}
			catch(FrameworkException exception)
			{
				// A failed query counts as a limit violation.
				loggerObj.log(Level.SEVERE,"Exception while reading CPFCOunt",exception);
				isValidUser = false;
			}
		}
		loggerObj.log(Level.INFO,"End of function isValidEnoviaUsers isValidUsers:" + isValidUser );
		return isValidUser;	
	}

	/*
	 * Method to check Enovia Version
	 */
	public boolean isValidEnoviaVersion(boolean isMQLBase,String sPropertyFilePath,String PropertyKey,String sEnoviaVersion,Context context)
	{
		String msg = "In Function isValidEnoviaVersion isMQLBase:" + isMQLBase + ", sPropertyFilePath:" + sPropertyFilePath + ", PropertyKey:" + PropertyKey + ", sEnoviaVersion:" + sEnoviaVersion;
		loggerObj.log(Level.INFO,msg);
		
		boolean isValidVersion 				= false;
		String sVersion						= "";
		
		if(isMQLBase ) // if isMQLBase is true the version will check from the database not from the property file.
		{
			setVerboOnOff(context,"verbose off");
			String sCmdVersion	= 	"Version";
			String cmdResult	= 	"";
			
			try
			{
				// Runs the MQL Version command; its full output text is matched below.
				cmdResult		= 	MqlUtil.mqlCommand(context,sCmdVersion);	
				loggerObj.log(Level.INFO,"In function isValidEnoviaVersion, version from Customer:" + sEnoviaVersion);
				loggerObj.log(Level.INFO,"In function isValidEnoviaVersion, version from MQL:" + cmdResult);

				// This is a case-insensitive substring test. An expected value "ab" matches output
				// "Version AB-1".
				if(cmdResult.toLowerCase().contains(sEnoviaVersion.toLowerCase()))
					isValidVersion 			= true;
				setVerboOnOff(context,"verbose on");
			}
			catch(FrameworkException e)
			{
				// The result stays false when the query fails.
				loggerObj.log(Level.SEVERE,"Exception in function getSystemEnoviaVersion While reading enovia version:" + cmdResult);
			}
		}
		else  // will read the version from the given property file
		{
			// Passing false loads the file as a classpath resource.
			Properties prop = getConfiguration(sPropertyFilePath,false);
			sVersion 		= prop.getProperty(PropertyKey);
			
			// Unlike the MQL branch, this requires whole-string equality, ignoring case. A missing
			// property returns null and fails the check.
			if(sVersion != null && sVersion.equalsIgnoreCase(sEnoviaVersion))
				isValidVersion = true;
		}

		loggerObj.log(Level.INFO,"End of function isValidEnoviaVersion isValidVersion:" + isValidVersion);
		return isValidVersion;
	}
	
	/*
	 * Method to get the DBUser
	 */
	public String getDBUser(Context context)
	{
		loggerObj.log(Level.INFO,"In function getDBUser");
		String sDBUser = "";
		
		// The server connection is opened, queried for its user and closed. Any MatrixException
		// along the way returns an empty string.
		ServerVersion serverVersion = new ServerVersion();
		
		try
		{
			serverVersion.open(context);
			sDBUser = serverVersion.getUser(context);
			serverVersion.close(context);
		}
		catch(MatrixException e)
		{
			loggerObj.log(Level.SEVERE,"In function getDBUser Error while reading DBUser",e);
			return "";
		}
			
		loggerObj.log(Level.INFO,"End of Function getDBUser sDBUser:" + sDBUser);
		return sDBUser;


	}
	
	/*
	 * Function to contains the property files access
	 */
	private Properties getConfiguration(String sPropertyFile, boolean isAbsolutePath)
	{
		loggerObj.log(Level.INFO,"In function getConfiguration sPropertyFile:" + sPropertyFile);

		// When isAbsolutePath is true nothing is loaded, and the empty Properties object is
		// returned.
		Properties prop = new Properties();
		
		if(!isAbsolutePath)
		{
	        try 
	        {
	    	    // The path is resolved from the class loader's root. Any failure to find or read
	    	    // the resource is printed and swallowed, so callers receive an empty or partly
	    	    // loaded Properties object.
	    	    InputStream configIS 	= getClass().getClassLoader().getResourceAsStream(sPropertyFile);
	            prop.load(configIS);
	            configIS.close();
	        } 
	        catch (Exception e) {
	            e.printStackTrace();        
	        }
		}
        loggerObj.log(Level.INFO,"End of function getConfiguration");
        return prop;
	}
	
	/*
	 * Method to set verbose ON and OFF
	 */
	public static void setVerboOnOff(Context context, String sCmd)
	{
		try 
	    {
	    	// Executes whatever MQL command is passed, not only the verbose switches. Failures are
	    	// printed and never reach the caller.
	    	MqlUtil.mqlCommand(context,sCmd);
	    }
	    catch (FrameworkException e) 
	    {
	    	e.printStackTrace();
	    }
	}
	
	// function to match the key of properties with actual key
	public boolean isValidLicenseKey(HashMap<String,String> hKeyMapOrg, HashMap<String,String> hKeyMapDup )
	{
		String key		= "";
		String valueOrg	= "";
		String valueDup	= "";
		if(hKeyMapOrg != null && hKeyMapDup!= null)
		{
			// With equal sizes, confirming below that every key of hKeyMapOrg is in hKeyMapDup
			// proves both maps have the same key set.
			if(hKeyMapOrg.size() != hKeyMapDup.size())
			{
				String msg = "In function isValidLicenseKey, no of params in key stored in property(" + hKeyMapOrg.size() + ") and acutal key(" + hKeyMapDup.size() + ") do not match.";
				loggerObj.log(Level.SEVERE,msg);
	        	return false;
			}
			else
			{
		        try
		        {
		           
		        	Set<String> keySet1 = hKeyMapOrg.keySet();
		            Iterator<String> itr = keySet1.iterator();
		            
		            // Stops at the first missing key or differing value; iteration order follows
		            // the HashMap and is unspecified.
		            while(itr.hasNext())
		            {
		            	key = itr.next();
		            	
		            	if(!hKeyMapDup.containsKey(key))
		            	{
		            		loggerObj.log(Level.SEVERE,"In function isValidLicenseKey,Key " + key + " is not found in stored property key");
				        	return false;
		            	}
				        
				        valueOrg = hKeyMapOrg.get(key);
				        valueDup = hKeyMapDup.get(key);
		            	
		            	// A null value in hKeyMapOrg raises an exception here, which the catch
		            	// below turns into false.
		            	if(!valueOrg.equals(valueDup))
		            	{
		            		// Translates the single-letter key into a readable field name for the
		            		// log message only.
		            		String keyFullName = getKeyName(key);
		            		
		            		String msg = "In function isValidLicenseKey, Values for key '" + keyFullName + "' do not match. Actual key contains '" + valueOrg + "' and database (property) key contains '" + valueDup + "'. Please rehost Spinner license using 'exec prog emxSpinnerLicenseRehost.tcl;'" ;
		            		loggerObj.log(Level.SEVERE,msg);
		            		return false;
		            	}
		            }
		        }
		        catch(Exception e)
		        {
		        	loggerObj.log(Level.SEVERE,"In function isValidLicenseKey,Exception while validating the license key");
		        	return false;
		        }
			}
		}
		else
		{
			// Concatenating a null map writes the text "null" into the message.
			if(hKeyMapOrg == null)
        		loggerObj.log(Level.SEVERE,"In function isValidLicenseKey,Null pointer exception for " + hKeyMapOrg);

			if(hKeyMapDup == null)
        		loggerObj.log(Level.SEVERE,"In function isValidLicenseKey,Null pointer exception for " + hKeyMapDup);
			
        	return false;

		}
		// Reached only when every entry matches, so two empty maps also return true.
		return true;
	}
	
	/**
	 * Matches single-letter codes case-insensitively, so "u" and "U" both give "UpGrade". Any
	 * other key is returned unchanged.
	 */
	private String getKeyName(String key)
	{
		if(key.equalsIgnoreCase("U"))
			return "UpGrade";
		else if(key.equalsIgnoreCase("L"))
			return "LicenseNo";
		else if(key.equalsIgnoreCase("C"))
			return "CustomerName";
		else if(key.equalsIgnoreCase("S"))
			return "StartDate";
		else if(key.equalsIgnoreCase("E"))
			return "ExpiryDate";
		else if(key.equalsIgnoreCase("P"))
			return "PhysicalAddress";
		else if(key.equalsIgnoreCase("M"))
			return "CustomerEmail";
		else if(key.equalsIgnoreCase("D"))
			return "DSISContact";
		else if(key.equalsIgnoreCase("W"))
			return "SOW";
		else if(key.equalsIgnoreCase("N"))
			return "DSOName";
		else if(key.equalsIgnoreCase("V"))
			return "EnoviaVersion";
		else if(key.equalsIgnoreCase("A"))
			return "CustomerContactName";
		else if(key.equalsIgnoreCase("X"))
			return "DSOOutput";
		else if(key.equalsIgnoreCase("T"))
			return "NoOfUsersAllowed";
		else
			return key;
	}
}
