/*
 * Records the user's license agreement choice as a "userChoice=<value>" entry through the
 * installer's CustomError log service, and later reads it back from the newest desktop file whose
 * name contains "Manager_Install". The singleton keeps the VariableAccess and ServiceAccess that
 * the installer injects through the setters. setServiceAccess must come before saveChoice, and
 * setVariableAccess before getSavedChoice or either IA variable method, or the field is still null
 * when used. "0" means agreed and "1" means not agreed; when no matching file or entry is found,
 * "1" is returned.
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

    /**
     * saveChoice writes this prefix and readLines searches for it, so the written format and the
     * lookup stay in step through this one constant.
     */
    private static final String USER_CHOICE = "userChoice" + EQUALS_SIGN;
    private static final String MANAGER_INSTALL = "Manager_Install";

    // Possible license agreement results
    public static final String I_AGREE = "0";
    public static final String I_DISAGREE = "1";

    private VariableAccess myVariableAccess;
    private ServiceAccess myServiceAccess;

    private static LicenseAgreementController myInstance = null;

    /**
     * Creates the instance on first call; later calls get the same object, so accessors set once
     * are seen by every caller.
     */
    public static LicenseAgreementController getInstance() {
	if (myInstance != null) {
	    return myInstance;
	}

	myInstance = new LicenseAgreementController();

	return myInstance;
    }

    /**
     * Logs a line such as "userChoice=0"; getSavedChoice can only recover the choice if this log
     * ends up in a desktop file named with "Manager_Install".
     */
    public void saveChoice(String choice) {
	CustomError errorService = (CustomError) myServiceAccess.getService(CustomError.class);
	String info = USER_CHOICE + choice;
	errorService.appendMessage(info);
	errorService.setLogDescription("License Agreement Choice: ");
	errorService.log();
    }

    /**
     * Reads only the most recently modified file in $DESKTOP$ whose name contains
     * "Manager_Install". If no such file exists, the not-agreed default is returned.
     */
    public String getSavedChoice() {
	// The IA variable "$DESKTOP$" is resolved to a real folder path before the search.
	String logsFolder = getIAVariable("$DESKTOP$");
	File latestLogFile = getLatestLog(logsFolder, MANAGER_INSTALL);
	if (latestLogFile == null) {
	    return I_DISAGREE;
	}

	logEntry("Latest log:" + latestLogFile.getName());

	String result = getLicenseAgreementChoice(latestLogFile);

	return result;
    }

    private String getLicenseAgreementChoice(File latestLogFile) {
        AutoFileCloser fileHandler = readChoiceFromFile(latestLogFile);

        // String.valueOf turns a null data object into the text "null", which is why the check
        // below compares with that string.
        String result = String.valueOf(fileHandler.getData());
        logEntry("Resulting value: " + result);

        // If nothing is found return 1 (not agreed)
        if(result.equals("null")) {
            return I_DISAGREE;
        }

        return result;
    }

    private AutoFileCloser readChoiceFromFile(final File latestLogFile) {
        return new AutoFileCloser(){

            @Override
            protected void doWork() throws Throwable {
                // Readers passed to autoClose are registered so AutoFileCloser can close them
                // after doWork.
                final FileReader fileReader = autoClose(new FileReader(latestLogFile));
                final BufferedReader bufferedReader = autoClose(new BufferedReader(fileReader));

                String lastOccurrenceLine = readLines(bufferedReader);

                LicenseAgreementController.this.logEntry("Last occurence line: " + lastOccurrenceLine);

                setData(lastOccurrenceLine);
            }

            // Reads the whole file and keeps the last matching line, so a later choice overrides
            // an earlier one: lines "userChoice=1" then "userChoice=0" give "userChoice=0".
            private String readLines(BufferedReader reader) throws IOException {
                String line = null;
                String lastOccurrenceLine = line;

                while ((line = reader.readLine()) != null) {
                    if (line.contains(USER_CHOICE)) {
                        lastOccurrenceLine = line;
                    }
                }
                return lastOccurrenceLine;
            }

            private void setData(String lastOccurrenceLine) {
                if (lastOccurrenceLine != null) {
                    // Splitting "userChoice=0" on "=" gives ["userChoice", "0"], so index 1 holds
                    // the choice "0"; any text after the value stays in it, as in "0 x".
                    String[] value = lastOccurrenceLine.split(EQUALS_SIGN);
                    if (value != null && value[1] != null) {
                        myData = value[1];
                    } else {
                        // If nothing is found return 1 (not agreed)
                        myData = I_DISAGREE;
                    }
                } else {
                    // If nothing is found return 1 (not agreed)
                    myData = I_DISAGREE;
                }
            }
        };
    }

    /**
     * Lists regular files in dir whose name contains type and keeps the one with the greatest
     * lastModified. Starting at Long.MIN_VALUE means the first file always replaces the initial
     * null. On equal times the file listed first wins. Returns null when nothing matches.
     */
    public File getLatestLog(String dir, final String type) {
	File fl = new File(dir);
	File[] files = fl.listFiles(new FileFilter() {

	    public boolean accept(File file) {
		return file.isFile() && file.getName().contains(type);
	    }
	});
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
	myServiceAccess = theServiceAccess;
    }

    public void setIAVariable(String variable, String value) {
	logEntry("IA Variable set: " + variable + " = " + value);

	myVariableAccess.setVariable(variable, value);
    }

    public String getIAVariable(String variable) {
	// substitute is called twice, once for the log line and once for the return value.
	logEntry("IA Variable get: " + variable + " = " + myVariableAccess.substitute(variable));

	return myVariableAccess.substitute(variable);
    }

    /**
     * Writes each message to the installer log followed by a newline.
     */
    public void logEntry(String message) {
	IASys.log.print(message + "\n");
    }
}
