/*
 * Drives the running phase of the calibration wizard through an AntennaProgressView. It starts a
 * timed progress bar, maps outcomes to view states and badges, and reports them as SiteEvents
 * through FactoryMode. The succeeded flag starts true, is set true again by canProceed and is
 * cleared by abort and abortWith. reportSuccess and reportFailure read that flag to choose which
 * event key to send. finishOperation and completeOperation set a badge, then move the controller
 * to its second pass or to its end, and a ProcessHandler registered in the constructor switches
 * the indicator on pause and resume.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.ascu.ProcessAdapter;

public class AntennaOperationStep extends AntennaProcedure
{
  AntennaCalibrationController model;
  
  public AntennaOperationStep(AntennaCalibrationController model, AntennaView view)
  {
    super(model);
    this.model = model;
    this.view = view;
    
    progressView = new AntennaProgressView(this, view);
    setView(progressView);
    
    // The listener field is set by its initializer before this body runs, so a non-null handler is
    // registered here.
    this.model.onProcessed(listener);
  }
  
  protected final void complete()
  {
    setSucceeded(true);
  }
  
  protected final boolean isSucceeded()
  {
    return succeeded;
  }
  
  protected final void setSucceeded(boolean finished)
  {
    succeeded = finished;
  }
  
  /**
   * Accumulates progress in done and shows it as a percentage of total: with total 600000 and done
   * 150000 the view gets 25. startTimer must run first to set total; if total is 0, float division
   * gives infinity or NaN rather than an exception.
   */
  protected final void updateProgress(int progress)
  {
    done += progress;
    
    float percentDone = (float)done / (float)total * 100.0F;
    progressView.setProgress((int)percentDone);
  }
  
  protected final void reportSuccess()
  {
    // On success strings[0] is sent, and also strings[1] under ALTERNATE_FLOW; on failure only
    // strings[1] is sent. Badge 4 is set in every case.
    if (isSucceeded())
    {
      FactoryMode.apply(strings[0], createEvent(), true);
      if (AntennaConnectController.ALTERNATE_FLOW) {
        FactoryMode.apply(strings[1], createEvent(), true);
      }
    }
    else
    {
      FactoryMode.apply(strings[1], createEvent(), true);
    }
    progressView.setBadge(4);
  }
  
  protected final void reportFailure(String msg)
  {
    // The view receives state 4 here, the value of this local variable.
    int STEP_ERROR = 4;
    progressView.setState(STEP_ERROR, msg);
    // If succeeded, strings[3] is sent and the method returns unless ALTERNATE_FLOW is set, in
    // which case strings[4] follows; if not succeeded, only strings[4] is sent.
    if (isSucceeded())
    {
      FactoryMode.apply(strings[3], createEvent(), true);
      if (!AntennaConnectController.ALTERNATE_FLOW) {
          return;
      }
    }
    FactoryMode.apply(strings[4], createEvent(), true);
  }
  
  protected final void abort(String msg)
  {
    succeeded = false;
    progressView.setState(2, msg);
  }
  
  protected final void showStatus(String msg)
  {
    progressView.setDetail(msg);
  }
  
  /**
   * True sets badge 7, then badge 2 under ALTERNATE_FLOW; false sets badge 2. In every branch the
   * controller's second pass is started afterwards.
   */
  protected final void finishOperation(boolean finished)
  {
    int STEP_SUCCESS = 2;
    if (finished)
    {
      progressView.setBadge(7);
      if (AntennaConnectController.ALTERNATE_FLOW) {
        progressView.setBadge(STEP_SUCCESS);
      }
    }
    else
    {
      progressView.setBadge(STEP_SUCCESS);
    }
    model.startSecondPass();
  }
  
  protected final void showWarning(String msg)
  {
    progressView.setState(5, msg);
  }
  
  /**
   * Follows the same pattern as finishOperation with badges 6 and 3, then tells the controller to
   * finish.
   */
  protected final void completeOperation(boolean finished)
  {
    int STEP_WARNING = 3;
    if (finished)
    {
      progressView.setBadge(6);
      if (AntennaConnectController.ALTERNATE_FLOW) {
        progressView.setBadge(STEP_WARNING);
      }
    }
    else
    {
      progressView.setBadge(STEP_WARNING);
    }
    model.finish();
  }
  
  protected final void showError(String msg)
  {
    int STEP_DONE = 6;
    progressView.setState(STEP_DONE, msg);
  }
  
  /**
   * Clears succeeded so that a later reportSuccess or reportFailure takes its failure branch;
   * state 3 goes to the view.
   */
  protected final void abortWith(String msg)
  {
    this.succeeded = false;
    
    int STEP_FAILURE = 3;
    progressView.setState(STEP_FAILURE, msg);
  }
  
  protected final void showDetail(String details)
  {
    progressView.setDetail(details);
  }
  
  protected final void startProgress()
  {
    progressView.setBadge(1);
  }
  
  protected final void initProgress()
  {
    int STEP_RUNNING = 1;
    progressView.setState(STEP_RUNNING, null);
  }
  
  /**
   * Takes the controller timeout as total and starts ProgressTimerTask asynchronously, then zeroes
   * done; returns whole minutes by integer division, so 150000 ms gives 2.
   */
  protected final int startTimer()
  {
    total = model.getTimeoutMillis();
    ProgressTimerTask timerTask = new ProgressTimerTask(this);
    timerTask.runAsync();
    
    done = 0;
    return (int)(total / 60000L);
  }

  /**
   * pause asks the controller to start polling, and resume starts its first pass.
   */
  protected final void pause()
  {
    model.startPolling();
  }
  
  protected final void resume()
  {
    model.startFirstPass();
  }
  
  /**
   * Sets succeeded back to true each time the wizard asks whether it may leave the step.
   */
  @Override
  protected final boolean canProceed()
  {
    succeeded = true;
    
    return true;
  }
  
  @Override
  protected final boolean proceed()
  {
    finishStep();
    view.setNextEnabled(true);
    
    return true;
  }
  
  private AntennaProgressView progressView;
  
  private final ProcessHandler listener = new ProcessHandler();
  
  /**
   * Each event carries the text looked up for strings[2] plus the controller label; the "" +
   * concatenation turns a null label into the text null.
   */
  private com.nokia.em.sitemgr.services.event.SiteEvent createEvent()
  {
    return new com.nokia.em.sitemgr.services.event.SiteEvent(AntennaTexts.getEntry(strings[2]), "" + model.getLabelText());
  }
  
  /**
   * Handles only the pause and resume callbacks: indicator 2 marks paused, 1 marks running.
   */
  private final class ProcessHandler extends ProcessAdapter
  {
    ProcessHandler()
    {
    }
    
    public void onPaused()
    {
      progressView.setIndicator(2);
    }
    
    public void onResumed()
    {
      progressView.setIndicator(1);
    }
  }
  
  /**
   * total holds the timeout in milliseconds and done the progress added so far; updateProgress
   * divides one by the other.
   */
  private long total;
  private int done;
  
  private boolean succeeded = true;
  
  private AntennaView view;
  
  private static final String[] strings;
  
  static
  {
    String[] astring = new String[5];
    String[] sources = { "", "", "", "", "" };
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
          j = 50; break;
        case 1: 
          j = 69; break;
        case 2: 
          j = 87; break;
        case 3: 
          j = 120; break;
        default: 
          j = 27;
        }
        ac[l] = (char)(ch ^ j);
        l++;
      } while (l < ac.length);
      astring[i] = new String(ac).intern();
    }
    strings = astring;
  }
  
  protected static final int LEVEL_INFO = 1;
  protected static final int LEVEL_ERROR = 2;
  protected static final int STEP_START = 0;
  protected static final int STEP_RUNNING = 1;
  protected static final int STEP_SUCCESS = 2;
  protected static final int STEP_FAILURE = 3;
  protected static final int STEP_WARNING = 4;
  protected static final int STEP_ERROR = 5;
  protected static final int STEP_DONE = 6;
  protected static final int STEP_CANCEL = 7;
}
