/*
 * Launches an external tool from a file path on its own thread and keeps the report's ready state,
 * buttons and running state in step with it. run first checks that the path exists; if it does
 * not, run shows and logs a not-found message. Otherwise it marks the report ready, runs the path
 * as a process and waits for it to exit, and execute then clears ready. When the launch throws,
 * the cause's message chooses between a detailed failure report, a second attempt with two extra
 * leading arguments, and a generic error.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.util.EqualityUtil;

import java.io.File;

class ToolLaunchThread
  extends Thread
{
  /**
   * Ten constants decoded once, when the class loads. They serve as log texts, text lookup keys,
   * fragments matched against exception causes, a system property name and launch arguments.
   */
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  private final FileAutoConfReport report;
  private final String path;
  private final String toolsNotFoundTitle;
  private final String toolsNotFoundText;

  ToolLaunchThread(FileAutoConfReport paramFileAutoConfReport, String paramString1, String paramString2, String paramString3)
  {
    this.report = paramFileAutoConfReport;
    this.path = paramString1;
    this.toolsNotFoundTitle = paramString2;
    this.toolsNotFoundText = paramString3;
  }
  
  @Override
  public void run()
  {
    boolean bool = FileAutoConfReport.flag;
    try
    {
      if (!new File(this.path).exists())
      {
        FileAutoConfReport.showMessage(this.report, this.report.anchorComponent, this.toolsNotFoundTitle, this.toolsNotFoundText);
        this.report.logger.error(this.toolsNotFoundText + STRINGS[2] + this.path);
        return;
      }
      // Ready is set before execute, so the buttons and running state show ready for as long as
      // waitFor blocks this thread.
      setReady(true);
      execute(new String[] { this.path });
      return;
    }
    catch (Exception localException)
    {
      // The cause message of the launch failure selects how it is handled
      if (localException.getCause().getMessage().contains(STRINGS[0]))
      {
        reportLaunchFailure(this.path, localException);
        // Returns once the failure is reported unless the shared flag is set; in that case the
        // second check and the generic handling below also run.
        if (!bool) {
          return;
        }
      }
      if (localException.getCause().getMessage().contains(STRINGS[1]))
      {
        retryLaunch(this.path, this.toolsNotFoundTitle, this.toolsNotFoundText, localException);
        if (!bool) {
          return;
        }
      }
      // Reached when neither cause message matched, or when the flag let a handled case fall
      // through: this clears ready, logs the full exception and shows the not-found message.
      setReady(false);
      this.report.logger.error(STRINGS[3], localException);
      FileAutoConfReport.showMessage(this.report, this.report.anchorComponent, this.toolsNotFoundTitle, this.toolsNotFoundText);
    }
  }
  
  /**
   * Builds a three-element command of two decoded leading arguments followed by the tool path and
   * executes it. If that also throws, it clears ready and logs the first launch's exception, not
   * the new one.
   */
  private void retryLaunch(String paramString1, String paramString2, String paramString3, Exception paramException)
  {
    String[] arrayOfString = new String[3];
    arrayOfString[0] = STRINGS[9];
    arrayOfString[1] = STRINGS[7];
    arrayOfString[2] = paramString1;
    try
    {
      execute(arrayOfString);
    }
    catch (Exception localException)
    {
      setReady(false);
      this.report.logger.error(STRINGS[8], paramException);
      FileAutoConfReport.showMessage(this.report, this.report.anchorComponent, paramString2, paramString3);
    }
  }
  
  /**
   * Shows a titled error whose body is looked-up text filled in from the path. The body is wrapped
   * at 65 columns using the value of a system property named by a decoded constant, and the same
   * text is then logged with the exception.
   */
  private void reportLaunchFailure(String paramString, Exception paramException)
  {
    String str1 = this.report.getText(STRINGS[6]);
    String str2 = EqualityUtil.wrap(EqualityUtil.fill(this.report.getText(STRINGS[4]), paramString.substring(paramString.lastIndexOf("") + 1)), System.getProperty(STRINGS[5]), 65);
    setReady(false);
    FileAutoConfReport.showMessage(this.report, this.report.anchorComponent, str1, str2);
    this.report.logger.error(str2, paramException);
  }
  
  /**
   * Writes the report's ready field first, so the three refresh calls that follow all see the new
   * value; these calls run on this thread, not on the Swing event thread.
   */
  private void setReady(boolean paramBoolean)
  {
    this.report.ready = paramBoolean;
    this.report.updateButtons();
    this.report.updateRunningState();
    this.report.refreshState();
  }
  
  /**
   * Runtime.exec with an array runs the first element as the program and passes the rest as
   * arguments without a shell. This thread blocks until the process ends. If exec throws, ready is
   * left unchanged here and the caller handles the failure.
   */
  private void execute(String[] paramArrayOfString)
    throws Exception
  {
    Runtime localRuntime = Runtime.getRuntime();
    Process localProcess = localRuntime.exec(paramArrayOfString);
    localProcess.waitFor();
    setReady(false);
  }

  // Restores a string constant that is stored in scrambled form
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      // The index modulo 5 picks one of five XOR keys, which repeat along the string.
      switch (i % 5)
      {
      case 0: 
        j = 14;
        break;
      case 1: 
        j = 107;
        break;
      case 2: 
        j = 63;
        break;
      case 3: 
        j = 110;
        break;
      default: 
        j = 57;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
}
