/*
 * Runs the multiple-core detection flow for a BTS connection as one shared singleton and asks the
 * user, through dialogs, how to commission. startMultipleCoreAvailabilityCheckScenario executes
 * the availability-check scenario with this object as listener, then blocks on a lock until a
 * listener callback marks the flow finished. An Available response plus a multiple-core choice
 * chains into the prepare scenario, whose callbacks end the wait instead; every other outcome ends
 * it at once. Confirmation dialogs report their open and close events back here, so
 * connectionInterrupted can hide and dispose the ones still tracked.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.message.MultipleCoreAvailabilityNotif;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCoreAvailabilityCheckListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCorePrepareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCoreState;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Multiple core scenario controller
 *
 */
public class MultipleCoreScenarioController implements MultipleCoreAvailabilityCheckListener, 
    MultipleCorePrepareListener, BTSNotificationListener,ConnectionStatusListener, IOptionDialogStateListener {
  /**
   * Strings are looked up in the bundle registered for this class; the button names passed to
   * dialogs are not resolved here.
   */
  protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
  private Logger myLogger;
  /**
   * Grows in dialogOpened and shrinks in dialogClosed, so it holds the dialogs opened with this
   * object as state listener that have not reported closing.
   */
  protected List<JDialog> mySubDialogs = new ArrayList<JDialog>();

  /**
   * Stays false until askUserMultipleCoreOrSingleCoreCommissioning gets a multiple- or single-core
   * answer; cancelling leaves the previous value in place.
   */
  private boolean isMultipleCoreCommissioning = false;
  /**
   * Monitor for myMultipleCoreScenarioFinished; the waiter and every finishing callback
   * synchronize on it.
   */
  private Object myLock = new Object();
  private boolean myMultipleCoreScenarioFinished = false;
  /**
   * Non-null while a notification dialog thread is running; btsNotificationReceived uses it to
   * keep to one such dialog at a time.
   */
  private CoreAssetThread myMultipleCoreAvailabilityNotifHandleThread;
  
  public static synchronized MultipleCoreScenarioController getInstance() {
    return myInstance;
  }
  
  /**
   * Created eagerly when the class is initialised, so the constructor's runtime service lookups
   * happen at that moment.
   */
  private static MultipleCoreScenarioController  myInstance = new MultipleCoreScenarioController();

  private MultipleCoreScenarioController() {
    myLogger = Logger.getLogger(MultipleCoreScenarioController.class);
    BTSConnectionImpl connection = PoseidonRuntime.getRuntime().getService(
        BTSConnectionImpl.class);
    // Registers for all BTS notifications; btsNotificationReceived filters for the ones it
    // handles.
    connection.subscribeNotification(this);
    
    //Subscribe to connection changing between connection and disconnection
    StatusListenerHandler.addConnectionListener(this);
  }
  
  
  public void startMultipleCoreAvailabilityCheckScenario() {
    myLogger.debug("Start the tMultipleCoreAvailabilityCheckScenario.");
    synchronized(myLock) {
      // Cleared under the lock before the scenario starts, so a true value left by an earlier run
      // cannot let the wait below pass immediately.
      myMultipleCoreScenarioFinished = false;
    }
    Scenario scenario = ManagerBundle.getScenarioManager().getMultipleCoreAvailabilityCheckScenario(this);
    scenario.execute();
    // Blocks the calling thread until a finishing callback marks the scenario finished; a callback
    // that arrives before this wait begins is remembered by the finished flag.
    interruptThreadToWaitMultipleCoreScenario();
  }

  public void btsNotificationReceived(BTSMessage btsMessage) {
    if(btsMessage instanceof MultipleCoreAvailabilityNotif) {
      //Show the notification on a separate thread, one at a time
      if(myMultipleCoreAvailabilityNotifHandleThread == null) {
        // Notifications that arrive while this thread is running are dropped, not queued.
        myMultipleCoreAvailabilityNotifHandleThread = new CoreAssetThread() {
          protected Object construct() throws Exception {
            String headline = myRB.getString("MultipleCore_AnotherHalfDetected_Title");
            String message = myRB.getString("MultipleCore_AnotherHalfDetected_Text");
            String closeButtonName = "MultipleCore_AnotherHalfDetected_Close"; 
            JDialog dialog = StaticDialogs.getInformationDialog(headline, headline, message,
                    new String[] {closeButtonName}, 0, null);
            dialog.setVisible(true);
            myLogger.debug("Has show the MultipleCoreAvailabilityNotif to user...");
            // Cleared only after setVisible returns, so the next notification can start a new
            // thread only once this dialog is done.
            myMultipleCoreAvailabilityNotifHandleThread = null;
            return true;
          }
        };
        myMultipleCoreAvailabilityNotifHandleThread.start();
      }
    }
  }

  public boolean askUserMultipleCoreOrSingleCoreCommissioning() {
    String headline = myRB.getString("MultipleCore_Commissioning_Title");
    String message = myRB.getString("MultipleCore_Commissioning_Text");
    String multipleCoreButtonName = "MultipleCore_MultipleCore";
    String singleCoreButtonName = "MultipleCore_SingleCore";
    String cancelButtonName = "MultipleCore_Cancel";    
    String selectedOption = StaticDialogs.getConfirmationDialog("", headline, message,
                    new String[] {multipleCoreButtonName, singleCoreButtonName, cancelButtonName },
                    0,
                    null,
                    this);
    // The dialog's answer is compared with the button names. Any other answer, such as cancel,
    // returns false and leaves the commissioning flag and the hardware-model expectation
    // unchanged.
    if (multipleCoreButtonName.equals(selectedOption)
        || singleCoreButtonName.equals(selectedOption)) {
      // Choosing multiple core passes true, so the expectation becomes MultipleCore; choosing
      // single core passes false, giving SingleCore.
      setMultipleCoreCommissioning(multipleCoreButtonName.equals(selectedOption));
      return true;
    }
    return false;   
  }     

  public void multipleCoreRequestSent() {
    myLogger.debug("MultipleCoreAvailabilityCheckListener.multipleCoreRequestSent...");
  }

  public void multipleCoreRequestAccept() {
    myLogger.debug("MultipleCoreAvailabilityCheckListener.multipleCoreRequestAccept...");
  }

  public void multipleCoreRequestRejectted() {
    myLogger.debug("MultipleCoreAvailabilityCheckListener.multipleCoreRequestRejectted...");
    //If request rejected then notify the MultiCoreScenario finished.
    notifyMultipleCoreScenarioFinished();
  }

  public void multipleCoreAvailabilityResponseRecived(MultipleCoreState multipleCoreState) {
    myLogger.debug("MultipleCoreAvailabilityCheckListener.multipleCoreAvailabilityResponseRecived..." + multipleCoreState.toString());
    // Only Available continues the flow; every other state ends the wait at once.
    if (multipleCoreState == MultipleCoreState.Available) {
      //Ask user whether multiple core or singe core
      if (askUserMultipleCoreSiteconfOrSingleCoreSiteconf()) {
        //Start Multiple Core Prepare Scenario 
        startMultipleCorePrepareScenario();
      }
      else {
        //User chose single core, the multiple core scenario ends.
        notifyMultipleCoreScenarioFinished();
      }
    }
    else {
      notifyMultipleCoreScenarioFinished();
    }
  }

  public void multipleCoreAvailabilityCheckFailed(MultipleCoreAvailabilityCheckListener.FailedReason failedReason) {
    myLogger.debug("MultipleCoreAvailabilityCheckListener.multipleCoreAvailabilityCheckFailed..." + failedReason.toString());
    notifyMultipleCoreScenarioFinished();
  }

  public void prepareMultipleCoreMsgSent() {
    myLogger.debug("MultipleCorePrepareListener.prepareMultipleCoreMsgSent...");
  }

  public void prepareMultipleCoreRequestAccepted() {
    myLogger.debug("MultipleCorePrepareListener.prepareMultipleCoreRequestAccepted...");
  }

  public void prepareMultipleCoreRequestRejectted() {
    myLogger.debug("MultipleCorePrepareListener.prepareMultipleCoreRequestRejectted...");
    //If request rejected then notify the MultiCoreScenario finished.
    notifyMultipleCoreScenarioFinished();
  }

  public void multipleCoreModelCompletedMsgReceived() {
    myLogger.debug("MultipleCorePrepareListener.multipleCoreModelCompletedMsgReceived...");
    notifyMultipleCoreScenarioFinished();
  }

  public void multipleCorePrepareFailed(MultipleCorePrepareListener.FailedReason failedReason) {
    myLogger.debug("MultipleCorePrepareListener.multipleCorePrepareFailed..." + failedReason.toString());
    notifyMultipleCoreScenarioFinished();
  }
  
  /**
   * Only called from the Available branch, on the thread that delivers the availability response.
   */
  private boolean askUserMultipleCoreSiteconfOrSingleCoreSiteconf() {
    String headline = myRB.getString("MultipleCore_ShowBothSubrack_Title");
    String message = myRB.getString("MultipleCore_ShowBothSubrack_Text");
    /*the first option (multiple core) is the default one*/
    String multipleCoreButtonName = "MultipleCore_ShowMultipleCore";
    String singleCoreButtonName = "MultipleCore_ShowSingleCore";
    
    String selectedOption = StaticDialogs.getConfirmationDialog("", headline, message,
        new String[] {multipleCoreButtonName, singleCoreButtonName},
        0,
        null,
        this);
    // Any answer other than the multiple-core button, including a null result, is treated as
    // single core and ends the flow.
    return multipleCoreButtonName.equals(selectedOption);
  }

  private void startMultipleCorePrepareScenario() {
    Scenario scenario = ManagerBundle.getScenarioManager().getMultipleCorePrepareScenario(this);
    // Started with this object as listener, so its callbacks, not this method, end the wait in
    // startMultipleCoreAvailabilityCheckScenario.
    scenario.execute();
  }

  private void interruptThreadToWaitMultipleCoreScenario() {
    synchronized(myLock) {
      try {
        myLogger.debug("Wait the thread, waiting for eNb response for MultipleCoreAvailabilityRequest");
        // Looping on the flag rather than waiting once means a spurious wakeup cannot end the wait
        // early.
        while (!myMultipleCoreScenarioFinished) {
          myLock.wait();
        }
        myLogger.debug("Main thread notified, MultipleCoreAvailabilityRequest");
      }
      catch(InterruptedException e) {
        // When interrupted, the method logs the trace and returns even though the flag may still
        // be false.
        e.printStackTrace();
      }
    }
  }
  
  private void notifyMultipleCoreScenarioFinished() {
      synchronized(myLock) {
        myMultipleCoreScenarioFinished = true;
        // notify wakes a single thread waiting on the lock, which matches the one caller blocked
        // in startMultipleCoreAvailabilityCheckScenario.
        myLock.notify();
      }
  }
  
  public boolean isMultipleCoreCommissioning() {
    return isMultipleCoreCommissioning;
  }

  private void setMultipleCoreCommissioning(boolean multipleCoreCommissioning) {
    isMultipleCoreCommissioning = multipleCoreCommissioning;
    
    //Tell the hw model service which editable site model to expect
    BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
        BTSHwModelService.class);
    // Passes the flag to the hardware model service as the matching MultipleCore or SingleCore
    // expectation.
    hwService.setMultipleCoreEditableSiteModelExpected(multipleCoreCommissioning ?
        BTSHwModelService.MultipleCoreEditableSiteModelExpectation.MultipleCore :
        BTSHwModelService.MultipleCoreEditableSiteModelExpectation.SingleCore);
  }
  
  // Implementation of ConnectionStatusListener interface
  public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
    //Hide subDialogs
    for (JDialog dialog : mySubDialogs) {
      // Each dialog is hidden and then disposed; the list itself is not cleared here.
      dialog.setVisible(false);
      dialog.dispose();
    }    
    // Always reports true after the tracked dialogs are handled.
    return true;
  }

  /**
   * Resume and abort need nothing here; only an interruption affects the tracked dialogs.
   */
  public void connectionResumed() throws Exception {
  }
  
  public void connectionAborted() throws Exception {
  }
  
  // Implementation of IOptionDialogStateListener interface
  public void dialogClosed(Object sender, DialogStateEvent evtArgs) {
    JDialog evtDialog = evtArgs.getDialog();
    Iterator<JDialog> iter = mySubDialogs.iterator();
    while (iter.hasNext()) {
      JDialog d = iter.next();
      // The loop runs to the end of the list, so every entry equal to the closed dialog is
      // removed, duplicates included.
      if (d.equals(evtDialog)) {
        iter.remove();
      }
    }
  }

  public void dialogOpened(Object sender, DialogStateEvent evtArgs) {
    // Each opened dialog is appended to the list, so a dialog reported twice is listed twice.
    mySubDialogs.add(evtArgs.getDialog());
  }
}
