/*
 * Stores and recovers the user's license-agreement choice through installer logs. saveChoice
 * writes a "userChoice=<value>" line to the log. getSavedChoice finds the newest desktop file
 * whose name contains "Manager_Install" and returns the value from the last such line in it, or
 * I_DISAGREE if there is none. The single instance needs setVariableAccess and setServiceAccess
 * called before any method that uses them.
 */
package com.jalsalor.btssitemanagerinstaller.chooseinstallfolder;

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

public class ChooseInstallFolderController {

  private static final String EQUALS_SIGN = "=";
  private static final String USER_CHOICE = "userChoice=";
  private static final String MANAGER_INSTALL = "Manager_Install";
  public static final String I_AGREE = "0";
  public static final String I_DISAGREE = "1";

  /**
   * Both access fields stay null until their setters are called. Variable and log-service methods
   * depend on them.
   */
  private VariableAccess myVariableAccess;
  private ServiceAccess myServiceAccess;

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static ChooseInstallFolderController myInstance = null;

  public static ChooseInstallFolderController getInstance() {
    if (myInstance != null) {
      return myInstance;
    }
    myInstance = new ChooseInstallFolderController();
    return myInstance;
  }


  public void saveChoice(String choice) {
    // The choice is written through the installer's CustomError service, which is how the
    // "userChoice=" line reaches a log file that getSavedChoice later reads.
    CustomError errorService = (CustomError) myServiceAccess.getService(CustomError.class);
    String info = USER_CHOICE + choice;
    errorService.appendMessage(info);
    errorService.setLogDescription("License Agreement Choice: ");
    errorService.log();
  }

  public String getSavedChoice() {
    String logsFolder = getIAVariable("$DESKTOP$");
    File latestLogFile = getLatestLog(logsFolder, MANAGER_INSTALL);
    // If no file name contains "Manager_Install", getLatestLog returns null and the choice counts
    // as disagreement.
    if (latestLogFile == null) {
      return I_DISAGREE;
    }
    logEntry("Latest log:" + latestLogFile.getName());
    return getLicenseAgreementChoice(latestLogFile);
  }

  private String getLicenseAgreementChoice(File latestLogFile) {
    AutoFileCloser fileHandler = readChoiceFromFile(latestLogFile);
    // If the data is null, String.valueOf turns it into "null", which the check below maps to
    // I_DISAGREE.
    String result = String.valueOf(fileHandler.getData());
    logEntry("Resulting value: " + result);
    if (result.equals("null")) {
      return I_DISAGREE;
    }
    return result;
  }

  private AutoFileCloser readChoiceFromFile(final File latestLogFile) {
    return new AutoFileCloser() {

      protected void doWork() throws Throwable {
        FileReader fileReader = autoClose(new FileReader(latestLogFile));
        BufferedReader bufferedReader = autoClose(new BufferedReader(fileReader));

        // Only the last matching line counts, so a later choice in the same log overrides an
        // earlier one.
        String lastOccurrenceLine = readLines(bufferedReader);
        logEntry("Last occurence line: " + lastOccurrenceLine);

        setData(lastOccurrenceLine);
      }

      private String readLines(BufferedReader reader) throws IOException {
        String line = null;
        String lastOccurrenceLine = line;
        while((line = reader.readLine()) != null) {
          if(line.contains(USER_CHOICE)) {
            lastOccurrenceLine = line;
          }
        }
        return lastOccurrenceLine;
      }

      private void setData(String lastOccurrenceLine) {
        if(lastOccurrenceLine != null) {
          // A line such as "userChoice=0" splits into ["userChoice", "0"], and element 1, "0",
          // becomes the stored value.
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

  /**
   * Returns the newest file in dir whose name contains type, or null if no file matches.
   * Subdirectories are skipped.
   */
  public File getLatestLog(String dir, final String type) {
    File fl = new File(dir);
    File[] files = fl.listFiles(new FileFilter() {
      public boolean accept(File file) {
        return file.isFile() && file.getName().contains(type);
      }
    });
    // Starting at Long.MIN_VALUE means the first file always replaces the initial choice. Because
    // the comparison is strict, the earlier-listed file wins a tie on timestamps.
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
    this.myVariableAccess = variableAccess;
  }

  public void setServiceAccess(ServiceAccess theServiceAccess) {
    this.myServiceAccess = theServiceAccess;
  }

  public void setIAVariable(String variable, String value) {
    logEntry("IA Variable set: " + variable + " = " + value);
    myVariableAccess.setVariable(variable, value);
  }

  /**
   * substitute resolves the variable reference to its current value. It is called once for the log
   * line and again for the return value.
   */
  public String getIAVariable(String variable) {
    logEntry("IA Variable get: " + variable + " = " + myVariableAccess.substitute(variable));
    return myVariableAccess.substitute(variable);
  }


  public void logEntry(String message) {
    // Messages go to the installer's own log through IASys.log, each on its own line.
    IASys.log.print(message + "\n");
  }

}
