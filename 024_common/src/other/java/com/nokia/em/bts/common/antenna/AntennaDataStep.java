/*
 * Runs the result step of an antenna calibration wizard. It shows a wait view, then starts two
 * background tasks: one displays the view, the other polls until finish is called, and only then
 * is the base execute run. The data it exposes all comes from the shared controller: the antenna
 * table, first-pass status codes, second-pass states and label texts. The finished field is shared
 * with WaitForFinishTask, which clears it before polling and stops once finish sets it.
 */
package com.nokia.em.bts.common.antenna;

import org.apache.log4j.Logger;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

public class AntennaDataStep extends AntennaProcedure
{
  AntennaCalibrationController model;
  AntennaView view;
  AntennaWaitView waitView;
  
  public AntennaDataStep(AntennaCalibrationController model, AntennaView view)
  {
    super(model);
    this.model = model;
    this.view = view;
    
    // Looked up per class; saveData takes the exporter's text from this bundle using strings[1] as
    // the key.
    messages = MessageBundleFactory.getInstance().getBundle(getClass());
    waitView = new AntennaWaitView(this, view);
    
    setView(waitView);
  }
  
  /**
   * Sets finished to true whatever the argument, which ends WaitForFinishTask's polling loop; the
   * argument is only passed on to the wait view.
   */
  protected final void finish(boolean finished)
  {
    this.finished = true;
    waitView.finish(finished);
  }
  
  @Override
  protected final void execute()
  {
    // With the second pass off, Next, Back and Cancel are locked and the base execute waits for
    // WaitForFinishTask to complete; with it on, the base execute runs at once.
    if (!model.isSecondPassEnabled())
    {
      view.setNextEnabled(false);
      view.setBackEnabled(false);
      view.setCancelEnabled(false);
      
      BackgroundTask showWait = new ShowWaitTask(this);
      showWait.runAsync();
      
      BackgroundTask wait = new WaitForFinishTask(this, showWait);
      wait.runAsync();
      // Without ALTERNATE_FLOW the method returns here, so super.execute runs later through
      // executeBase from WaitForFinishTask.onComplete.
      if (!AntennaConnectController.ALTERNATE_FLOW) {
        return;
      }
    }
    super.execute();
    
    view.setBackEnabled(false);
    view.setCancelEnabled(false);
  }
  
  /**
   * Gives WaitForFinishTask a way to reach the inherited execute, since this class overrides
   * execute.
   */
  final void executeBase()
  {
    super.execute();
  }
  
  /**
   * True only when each of the first count second-pass states is 5, so states {5,5,2} with count 3
   * give false at index 2, and a count of 0 gives true; the loop walks every index only while
   * ALTERNATE_FLOW is false, and when it is true only index 0 is checked.
   */
  protected final boolean allStepsDone()
  {
    int allDoneState = 5;
    int count = model.getCount();
    int[] results = getStates();
    
    int index = 0;
    do
    { if (index >= count) {
        break;
      }
      if (results[index] != allDoneState) {
        return false;
      }
      index++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return true;
  }
  
  protected final String getModelName()
  {
    return model.getLabelText();
  }
  
  protected final String getTitle()
  {
    return model.getLabels()[2];
  }
  
  protected final String getSubtitle()
  {
    return model.getLabels()[3];
  }
  
  protected String[][] getTableData()
  {
    return model.getAntennaTable();
  }
  
  protected int[] getStatusCodes()
  {
    return model.getFirstPassResults();
  }
  
  protected int[] getStates()
  {
    return model.getSecondPassResults();
  }
  
  protected final AntennaCalibrationController getModel()
  {
    return model;
  }
  
  /**
   * A null name makes this a no-op; any exception raised while building or starting the exporter
   * is logged with strings[0] and not rethrown.
   */
  protected final void saveData(String deviceName, String name)
  {
    ExportCallback callback = new ExportCallback(this, deviceName);
    try
    {
      if (name != null)
      {
        TableExporter exporter = new TableExporter(this, view.getFrame(), callback, messages.getString(strings[1]), name);
        
        exporter.runAsync();
      }
    }
    catch (Exception ex)
    {
      Logger.getLogger(AntennaDataStep.class).error(strings[0]);
    }
  }
  
  @Override
  protected final boolean canProceed()
  {
    return true;
  }
  
  /**
   * Ends the step and re-enables Next; always reports that the wizard may continue.
   */
  @Override
  protected final boolean proceed()
  {
    finishStep();
    
    view.setNextEnabled(true);
    
    return true;
  }
  
  private MessageBundle messages;
  /**
   * Written by finish and read by the polling loop that WaitForFinishTask runs as a background
   * task.
   */
  boolean finished;
  
  /**
   * Filled once by the static initializer: strings[0] is the logged error text and strings[1] the
   * bundle key used by saveData.
   */
  private static final String[] strings;
  
  static
  {
    String[] astring = new String[2];
    String[] sources = { "", "" };
    for (int i = 0; i < sources.length; i++)
    {
      char[] ac = sources[i].toCharArray();
      int l = 0;
      // XOR-decode every character with a five-value rolling key
      do
      {
        char ch = ac[l];
        int j;
        switch (l % 5)
        {
        case 0: 
          j = 10; break;
        case 1: 
          j = 35; break;
        case 2: 
          j = 73; break;
        case 3: 
          j = 12; break;
        default: 
          j = 4;
        }
        ac[l] = (char)(ch ^ j);
        l++;
      } while (l < ac.length);
      astring[i] = new String(ac).intern();
    }
    strings = astring;
  }
}
