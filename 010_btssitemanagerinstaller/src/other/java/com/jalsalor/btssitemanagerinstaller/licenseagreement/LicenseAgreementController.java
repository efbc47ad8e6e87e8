/*
 * Singleton that records and recovers the user's license-agreement choice. saveChoice writes
 * "userChoice=<choice>" into the installer log through the CustomError service. getSavedChoice
 * finds the newest file on the desktop whose name contains "Manager_Install", reads the last
 * userChoice line and returns the text after its equals sign. setVariableAccess and
 * setServiceAccess must be called before any variable, log or choice method is used, because those
 * methods call through the stored accessors.
 */
package com.jalsalor.btssitemanagerinstaller.licenseagreement;

import com.jalsalor.btssitemanagerinstaller.utils.AutoFileCloser;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

public class LicenseAgreementController {

	private static final String EQUALS_SIGN = "=";
	private static final String USER_CHOICE = "userChoice=";
	private static final String MANAGER_INSTALL = "Manager_Install";
	/**
	 * I_AGREE is "0" and I_DISAGREE is "1"; these are the codes written in, and read back from,
	 * the logged userChoice line.
	 */
	public static final String I_AGREE = "0";
	public static final String I_DISAGREE = "1"; 

	private VariableAccess myVariableAccess;
	private ServiceAccess myServiceAccess;
	private static LicenseAgreementController myInstance = null;


	/**
	 * Created lazily on the first call; the accessors are not set here and must be supplied
	 * through the setters.
	 */
	public static LicenseAgreementController getInstance(){
		if(myInstance != null) return myInstance;		
		myInstance = new LicenseAgreementController();
		return myInstance;
	}


	public void saveChoice(String choice){
		  CustomError errorService = (CustomError) myServiceAccess.getService(CustomError.class);
		  String info = USER_CHOICE + choice;
		  errorService.appendMessage(info);
		  // The message is appended before log is called, so the written entry carries
		  // "userChoice=" followed by the code, for example userChoice=0 for agree.
		  errorService.setLogDescription("License aggreement choice: ");
		  errorService.log();
	}
	
	/**
	 * Looks in the folder given by $DESKTOP$ for files named with "Manager_Install". If none
	 * exist, getLatestLog returns null and the choice is read as a disagreement.
	 */
	public String getSavedChoice(){
		  String logsFolder = getIAVariable("$DESKTOP$");
		  File latestLogFile = getLatestLog(logsFolder,MANAGER_INSTALL);
		  if(latestLogFile == null) return I_DISAGREE;
		  logEntry("Latest log:" + latestLogFile.getName());
		  
		  return getLicenseAgreementChoice(latestLogFile);
	}

	
	
	private String getLicenseAgreementChoice(File latestLogFile) {
		
		AutoFileCloser fileHandler = readChoiceFromFile(latestLogFile);
		
		// String.valueOf turns an absent value into the text "null", which is then mapped to
		// I_DISAGREE.
		String result = String.valueOf(fileHandler.getData());
		
		logEntry("Resulting value: " + result);
		
		if(result.equals("null")) return I_DISAGREE;
		return result;
		
	}
	
	
	private AutoFileCloser readChoiceFromFile(final File latestLogFile) {
		return new AutoFileCloser() {
		    @Override
		    protected void doWork() throws Throwable {
		      FileReader fileReader = autoClose(new FileReader(latestLogFile));
		      BufferedReader bufferedReader = autoClose(new BufferedReader(fileReader));
		      String lastOccurrenceLine = readLines(bufferedReader);
		      
		      logEntry("Last occurence line: " + lastOccurrenceLine);
		      
		      setData(lastOccurrenceLine);
		      
		    }

			private String readLines(BufferedReader bufferedReader)
					throws IOException {
				
				String line = null;
				String lastOccurrenceLine = line;
				  // Scans to the end so the last matching line wins: with the lines userChoice=0
				  // and then userChoice=1, the result is the second line.
				  while ((line = bufferedReader.readLine()) != null) {
			          if(line.contains(USER_CHOICE)){
			        	  lastOccurrenceLine = line;
			          }
			      }
				  return lastOccurrenceLine;
			}

			private void setData(String lastOccurrenceLine) {
				if(lastOccurrenceLine != null) {
					// Takes the text between the first and second equals signs: "userChoice=1"
					// splits into [userChoice, 1] and yields "1".
					String[] value = lastOccurrenceLine.split(EQUALS_SIGN);					 
					if(value != null && value[1] != null){
						myData = value[1];
					} else {
						myData = I_DISAGREE;
					}
				} else {
					myData = I_DISAGREE;
				}
			}
		};
	}
	
	
	  public File getLatestLog(String dir, final String type) {
	        File fl = new File(dir);
	        File[] files = fl.listFiles(new FileFilter() {
	          public boolean accept(File file) {
	            return file.isFile() && file.getName().contains(type);
	          }
	        });
	        // Starting at Long.MIN_VALUE lets any file win the first comparison; when two files
	        // have equal times, the earlier listed one is kept, and when nothing matches the
	        // result is null.
	        long lastMod = Long.MIN_VALUE;
	        File choice = null;
	        for (File file : files) {
	            if (file.lastModified() > lastMod) {
	                choice = file;
	                lastMod = file.lastModified();
	            }
	        }
	        return choice;
	    }
	  
	  
	public void setVariableAccess(VariableAccess variableAccess) {
			 myVariableAccess = variableAccess;
		}
	 		 
	public void setServiceAccess(ServiceAccess theServiceAccess) {
			 myServiceAccess=theServiceAccess;
			}


	public void setIAVariable(String variable,String value) {
			 logEntry("IA Variable set: " + variable + " = " + value);
			 myVariableAccess.setVariable(variable,value);
			}
	
		/**
		  * Gets  IA variable contents
		  * 
		  * @param  variable name of the variable
		  * @return variables String value.
		  */
		public String getIAVariable(String	variable) {
			logEntry("IA Variable get: " + variable + " = " + myVariableAccess.substitute(variable));
			return myVariableAccess.substitute(variable);
			}

	/**
	 * Each call writes one newline-terminated line to the installer log.
	 */
	public void logEntry(String message) {
		 IASys.log.print(message + "\n");		
	}
	

}
