/*
 * Runs the connection step of the wizard with a ConnectView, reads table data and settings from
 * the model, and exports a text report. When the model cannot retry, execute locks the wizard
 * buttons and starts a SetupWorker that shows progress, plus a WaitWorker that starts the model's
 * disconnect task and polls the finished flag. complete sets that flag and the view's result, and
 * the WaitWorker then cancels the progress worker, enables Back and calls runBase. Otherwise
 * execute runs the base step at once and keeps Next and Finish disabled.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import org.apache.log4j.Logger;

public class AntennaSetupTask extends AntennaBaseTask
{
  AntennaConnectWizard model;
  AntennaData panel;
  ConnectView view;
  private MessageBundle i18nResources;
  boolean finished;
  private static final String[] strings;
  
  static
  {
    strings = new String[] { decode(""), decode("") };
  }
  
  public AntennaSetupTask(AntennaConnectWizard paramAntennaConnectWizard, AntennaData paramAntennaData)
  {
    super(paramAntennaConnectWizard);
    this.model = paramAntennaConnectWizard;
    this.panel = paramAntennaData;
    this.i18nResources = MessageBundleFactory.getInstance().getBundle(getClass());
    this.view = new ConnectView(this, paramAntennaData);
    setView(this.view);
  }
  
  protected final void complete(boolean paramBoolean)
  {
    // The flag is set before the result is shown; the polling WaitWorker sees it within about a
    // second and leaves its loop.
    this.finished = true;
    this.view.setResult(paramBoolean);
  }
  
  @Override
  protected final void execute()
  {
    if (!this.model.canRetry())
    {
      this.panel.setBackEnabled(false);
      this.panel.setNextEnabled(false);
      this.panel.setFinishEnabled(false);
      BackgroundWorker localShower = new SetupWorker(this);
      localShower.start();
      new WaitWorker(this, localShower).start();
      // Under altFlow, the base execute also runs right away after the workers start.
      if (!AntennaConnectController.altFlow) {
        return;
      }
    }
    super.execute();
    this.panel.setNextEnabled(false);
    this.panel.setFinishEnabled(false);
  }
  
  /**
   * Lets WaitWorker run the base execute, which it cannot call directly on this subclass.
   */
  final void runBase()
  {
    super.execute();
  }
  
  protected final boolean allStepsDone()
  {
    boolean bool = AntennaConnectController.altFlow;
    int i = this.model.getCount();
    int[] arrayOfInt = getStepStates();
    // Returns true only if each of the first getCount entries of getStepStates equals 5, and a
    // count of 0 gives true. Under altFlow only the first entry is checked. The array must hold at
    // least getCount entries.
    for (int j = 0; j < i; j++)
    {
      if (arrayOfInt[j] != 5) {
        return false;
      }
      if (bool) {
        return true;
      }
    }
    return true;
  }
  
  protected final String getTitle()
  {
    return this.model.getAntennaId();
  }
  
  protected final String getHeaderText()
  {
    return this.model.getSettings()[2];
  }
  
  protected final String getFooterText()
  {
    return this.model.getSettings()[3];
  }
  
  protected String[][] getTableData()
  {
    return this.model.getRowTable();
  }
  
  protected int[] getColumnWidths()
  {
    return this.model.getFirstResults();
  }
  
  protected int[] getStepStates()
  {
    return this.model.getSecondResults();
  }
  
  protected final AntennaConnectWizard getModel()
  {
    return this.model;
  }
  
  protected final void saveReport(String paramString1, String paramString2)
  {
    // The report is wrapped in a one-cell table and exported only when a target is given. Any
    // exception is logged with strings[0] and not rethrown.
    ReportTableModel localReportTableModel = new ReportTableModel(this, paramString1);
    try
    {
      if (paramString2 != null) {
        new TableExporter(this, this.panel.getFrame(), localReportTableModel, this.i18nResources.getString(strings[1]), paramString2).export();
      }
    }
    catch (Exception localException)
    {
      Logger.getLogger(AntennaSetupTask.class).error(strings[0]);
    }
  }
  
  @Override
  protected final boolean checkState()
  {
    return true;
  }
  
  @Override
  protected final boolean finishTask()
  {
    deactivate();
    this.panel.setBackEnabled(true);
    return true;
  }
  
  // Unmasks an entry of the string table.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      switch (i % 5)
      {
      case 0: 
        j = 107;
        break;
      case 1: 
        j = 12;
        break;
      case 2: 
        j = 120;
        break;
      case 3: 
        j = 111;
        break;
      default: 
        j = 44;
        break;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
}
