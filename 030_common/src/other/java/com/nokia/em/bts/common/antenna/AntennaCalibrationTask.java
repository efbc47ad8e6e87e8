/*
 * Drives one wizard step through a CalibrationView: task callbacks become step marks and messages
 * on that view, and outcomes go out as factory-mode events tied to the wizard's antenna id. The
 * constructor builds and installs the view and hands the model a StatusListener whose onAlarm and
 * onClear set the view's status to 2 and 1. startProgress reads a timeout from the model, starts a
 * ProbeWorker and resets the progress counter, and addProgress then turns the counter into a
 * percentage. The active flag is set by checkState and finishUp and cleared by failStep and
 * failWithMessage, and it decides which events reportDone and reportError send.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.ascu.AscuStateListener;
import com.nokia.em.sitemgr.services.event.EventDetail;

public class AntennaCalibrationTask
  extends AntennaBaseTask
{
  public AntennaCalibrationTask(AntennaConnectWizard paramAntennaConnectWizard, AntennaData paramAntennaData)
  {
    super(paramAntennaConnectWizard);
    this.model = paramAntennaConnectWizard;
    this.panel = paramAntennaData;
    this.view = new CalibrationView(this, paramAntennaData);
    setView(this.view);
    // The listener field is already set here, because field initializers run after super() and
    // before the rest of the constructor body.
    this.model.saveRecord(this.listener);
  }
  
  protected final void finishUp()
  {
    setActive(true);
  }
  
  protected final boolean isActive()
  {
    return this.active;
  }
  
  protected final void setActive(boolean paramBoolean)
  {
    this.active = paramBoolean;
  }
  
  protected final void addProgress(int paramInt)
  {
    this.progress += paramInt;
    // Gives the share of durationMillis reached so far, truncated by the cast: progress 30000 over
    // durationMillis 120000 gives 25. Until startProgress sets durationMillis it is 0, so the
    // float division gives Infinity, or NaN when progress is also 0, and the cast turns these into
    // Integer.MAX_VALUE or 0.
    float f = (float)this.progress / this.durationMillis * 100.0F;
    this.view.setProgress((int)f);
  }
  
  protected final void reportDone()
  {
    // When active, the strings[3] event is sent, and altFlow adds the strings[2] event. When
    // inactive, only strings[2] is sent. Step 4 is marked done in both cases.
    if (isActive())
    {
      FactoryMode.sendEvent(strings[3], createEvent(), true);
      if (AntennaConnectController.altFlow) {
        FactoryMode.sendEvent(strings[2], createEvent(), true);
      }
    }
    else
    {
      FactoryMode.sendEvent(strings[2], createEvent(), true);
    }
    this.view.setStepDone(4);
  }
  
  protected final void reportError(String paramString)
  {
    // The message goes on step 4 first. When active, strings[1] is sent and the method returns
    // unless altFlow is set. When inactive, or under altFlow, strings[0] is sent.
    this.view.setStepMessage(4, paramString);
    if (isActive())
    {
      FactoryMode.sendEvent(strings[1], createEvent(), true);
      if (!AntennaConnectController.altFlow) {
        return;
      }
    }
    FactoryMode.sendEvent(strings[0], createEvent(), true);
  }
  
  protected final void failStep(String paramString)
  {
    // Clearing active sends a later reportDone or reportError down its inactive branch.
    this.active = false;
    this.view.setStepMessage(2, paramString);
  }
  
  protected final void showMessage(String paramString)
  {
    this.view.showMessage(paramString);
  }
  
  protected final void onConnectionChanged(boolean paramBoolean)
  {
    // A true flag marks step 7 (plus step 2 under altFlow), and false marks step 2. The model's
    // retry task starts either way.
    if (paramBoolean)
    {
      this.view.setStepDone(7);
      if (AntennaConnectController.altFlow) {
        this.view.setStepDone(2);
      }
    }
    else
    {
      this.view.setStepDone(2);
    }
    this.model.startRetryTask();
  }
  
  protected final void showWarning(String paramString)
  {
    this.view.setStepMessage(5, paramString);
  }
  
  protected final void showInfo(String paramString)
  {
    this.view.setStepMessage(6, paramString);
  }
  
  protected final void failWithMessage(String paramString)
  {
    this.active = false;
    this.view.setStepMessage(3, paramString);
  }
  
  protected final void showStatus(String paramString)
  {
    this.view.showMessage(paramString);
  }
  
  protected final void onDisconnect(boolean paramBoolean)
  {
    // A true flag marks step 6 (plus step 3 under altFlow), and false marks step 3. The model's
    // reconnect task starts either way.
    if (paramBoolean)
    {
      this.view.setStepDone(6);
      if (AntennaConnectController.altFlow) {
        this.view.setStepDone(3);
      }
    }
    else
    {
      this.view.setStepDone(3);
    }
    this.model.startReconnectTask();
  }
  
  protected final void markSkipped()
  {
    this.view.setStepDone(1);
  }
  
  protected final void startProbe()
  {
    this.view.setStepMessage(1, null);
  }
  
  protected final int startProgress()
  {
    // Returns the timeout in whole minutes, rounded down: 150000 ms gives 2, and anything under
    // 60000 ms gives 0.
    this.durationMillis = this.model.getTimeoutMs();
    new ProbeWorker(this).start();
    this.progress = 0;
    return (int)(this.durationMillis / 60000L);
  }
  
  protected final void stopDevice()
  {
    this.model.startWaitTask();
  }
  
  protected final void startDevice()
  {
    this.model.startTiltAllTask();
  }
  
  @Override
  protected final boolean checkState()
  {
    // Each check sets active again, so a failure from an earlier pass does not carry over.
    this.active = true;
    return true;
  }
  
  @Override
  protected final boolean finishTask()
  {
    deactivate();
    this.panel.setBackEnabled(true);
    return true;
  }
  
  private EventDetail createEvent()
  {
    // Every event pairs the key looked up for strings[4] with the model's current antenna id.
    return new EventDetail(EntryKey.lookup(strings[4]), this.model.getAntennaId());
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
        j = 120;
        break;
      case 1: 
        j = 99;
        break;
      case 2: 
        j = 66;
        break;
      case 3: 
        j = 104;
        break;
      default: 
        j = 110;
        break;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
  
  /**
   * Handed to the model in the constructor. Its callbacks set the view's status to LEVEL_HIGH on
   * alarm and LEVEL_LOW on clear.
   */
  private final class StatusListener
    extends AscuStateListener
  {
    public void onAlarm()
    {
      AntennaCalibrationTask.this.view.setStatus(2);
    }
    
    public void onClear()
    {
      AntennaCalibrationTask.this.view.setStatus(1);
    }
  }
  
  /**
   * The PHASE values match the step numbers that the methods above pass as literals to setStepDone
   * and setStepMessage.
   */
  protected static final int PHASE_START = 0;
  protected static final int PHASE_PROBE = 1;
  protected static final int PHASE_CONNECT = 2;
  protected static final int PHASE_FINISH = 3;
  protected static final int PHASE_PAUSE = 4;
  protected static final int PHASE_RETRY = 5;
  protected static final int PHASE_ABORT = 6;
  protected static final int PHASE_DONE = 7;
  protected static final int LEVEL_LOW = 1;
  protected static final int LEVEL_HIGH = 2;
  AntennaConnectWizard model;
  private AntennaData panel;
  private CalibrationView view;
  private long durationMillis;
  private int progress;
  private final StatusListener listener = new StatusListener();
  /**
   * Starts true, so reportDone and reportError take the active branch until a failure method
   * clears the flag.
   */
  private boolean active = true;
  private static final String[] strings;
  
  static
  {
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
  }
}
