package com.nokia.em.bts.gui.common.software;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <b>SWUpdateStopper</b><br>
 * Class for checking and stopping an ongoing SW Update after reconnection.
 * If the SW Update has been started by the BTS Manager, a dialog is shown indicating
 * that previous managers error logs are currently not accessible.
 */
public class SWUpdateStopper
{
  /**
   * Last seen SW Update source; checkForCompletedUpdate compares it against the current one to
   * spot a finished or interrupted update, and starts from 72.
   */
  private static int intPreviousSource = 72;

  /**
   * Ensures only one connection listener is ever registered, however often execute is called.
   */
  private static boolean isListeningInterrupts = false;
  /**
   * Cleared by the listener on a connection interrupt, so checkForCompletedUpdate calls execute
   * again only after a fresh connect.
   */
  private static boolean isCalledAfterConnect = false;

  // Common resource bundle for all managers to use.
  private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

  private static Logger theLogger = Logger.getLogger(SWUpdateStopper.class);

  /**
   * Adds a listener for connection interrupts if not previously added, then
   * checks the SW Update source and lets the user stop an ongoing SW Update.
   */
  public static void execute()
  {
    if (!isListeningInterrupts)
    {
      // Add connection listener
      StatusListenerHandler.addConnectionListener(new MyConnectionListener());
      isListeningInterrupts = true;
    }
    // The source is read on the calling thread; the checker thread only uses this copy.
    isCalledAfterConnect = true;
    // Get SW Update source
    final int updateSource = StaticInfo.getBTSApplication()
      .getCurrentFactory().getSiteModel().getSwUpdateSource();

    // Check the SW Update source in a separate thread
    (new CachedThread("SWUpdateSourceChecker")
    {
      public void run()
      {
        // Recorded before any dialog blocks, so a concurrent checkForCompletedUpdate sees the new
        // source.
        intPreviousSource = updateSource;
        SWUpdateController main = SWUpdateController.getInstance();

        // SW Update started by the BTS Manager (74)
        if (updateSource == 74 
            && !main.isNormalResume())
        {
          // The info dialog is only queued to the event thread, so stopping continues without
          // waiting for the user.
          showInfoDialog( StaticDialogs.getInformationDialog(
              theRB.getString("SWUpdate.Title_Text"),
              theRB.getString("SWUpdate.InProgressHeader_Text"),
              theRB.getString("SWUpdate.PrevMgrError_Text"), null));          
          
          // While a snapshot is opening the update is left running and only reported as active.
          if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
          {
            // Stop it
            main.stopUpdate(false);
            theLogger.debug("Stopping SW Update started by BTS Manager...");
          }
          else
          {
            main.notifySWUpdateState(true);
          }
        }
        // SW Update started by NetAct (75)
        else if (updateSource == 75)
        {
          StaticInfo.addEvent("SWUpdate.NetActInProgress_Event", null, false);
          theLogger.debug("SW update from NetAct in progress.");

          // Notify SW Update state
          main.notifySWUpdateState(true);

          // Notify the user
          String choice = StaticDialogs.getConfirmationDialog(
              theRB.getString("SWUpdate.Title_Text"),
              theRB.getString("SWUpdate.InProgressHeader_Text"),
              theRB.getString("SWUpdate.NetActInProgress_Text"),
              new String[]
              {"SWUpdate.ContinueButton", 
               "SWUpdate.StopButton"},
              0, null);

          // The stop branch runs only when the user picks the stop button; any other choice
          // continues.
          if (choice.equals("SWUpdate.StopButton"))
          {
            // Stop it
            main.stopUpdate(false);
            theLogger.debug("Stopping SW Update started by NetAct...");
          }
        }
        // Internal SW Update (73)
        else if (updateSource == 73)
        {
          StaticInfo.addEvent("SWUpdate.InternalInProgress_Event", null, false);
          theLogger.debug("Internal SW update in progress.");

          // Notify SW Update state
          main.notifySWUpdateState(true);

          // Notify the user
          String choice = StaticDialogs.getConfirmationDialog(
              theRB.getString("SWUpdate.Title_Text"),
              theRB.getString("SWUpdate.InProgressHeader_Text"),
              theRB.getString("SWUpdate.InternalInProgress_Text"),
              new String[]
              {"SWUpdate.ContinueButton", 
               "SWUpdate.StopButton"},
              0, null);

          if (choice.equals("SWUpdate.StopButton"))
          {
            // Stop it
            main.stopUpdate(false);
            theLogger.debug("Stopping Internal SW Update...");
          }
        }

        else if (updateSource == 72
                 || updateSource == -1)
        {
          // Notify SW Update state
          main.notifySWUpdateState(false);
        }
      }
    }).start();
  }

  /** 
   * Check whether currently a completed SW Update source indication
   * is received, and show an appropriate message.
   */
  public static final void checkForCompletedUpdate()
  {
    // Get current SW update source
    final int swUpdateSource = StaticInfo.getBTSApplication()
      .getCurrentFactory().getSiteModel().getSwUpdateSource();
    
    SWFileReceiver theReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);

    // Update source has become active again after a connect: check it again
    if (((swUpdateSource == 75 && 
        intPreviousSource != 75) ||
        (swUpdateSource == 73 &&
         intPreviousSource != 73))
        && isCalledAfterConnect)
    {
      execute();
      return;
    }

    // NetACT update completed
    if (swUpdateSource == 72 &&
             intPreviousSource == 75)
    {
      // Add event
      StaticInfo.addEvent("SWUpdate.NetActCompleted_Event", null, false);

      SWUpdateController.getInstance().notifySWUpdateState(false);

      // Show info dialog
      showInfoDialog(StaticDialogs.getInformationDialog(theRB.
          getString("SWUpdate.Title_Text"), 
          theRB.getString("SWUpdate.CompletedHeader_Text"),
          theRB.getString("SWUpdate.CompletedNetActMessage_Text"), null));
      
      theLogger.debug("SW Update from NetAct completed.");

      // Start SW File transfers
      theReceiver.startSWFileTransfer();
    }
    // Internal update completed
    else if (swUpdateSource == 72 &&
             intPreviousSource == 73)
    {
      // Add event
      StaticInfo.addEvent("SWUpdate.InternalCompleted_Event", null, false);

      SWUpdateController.getInstance().notifySWUpdateState(false);

      // Show info dialog
      showInfoDialog(StaticDialogs.getInformationDialog(theRB.
          getString("SWUpdate.Title_Text"), 
          theRB.getString("SWUpdate.CompletedHeader_Text"),
          theRB.getString("SWUpdate.CompletedInternalMessage_Text"), null));

      theLogger.debug("Internal SW Update completed.");

      // Start SW File transfers
      theReceiver.startSWFileTransfer();
    }
    else if (swUpdateSource == 72 &&
             intPreviousSource == 74)
    {
      SWUpdateController.getInstance().notifySWUpdateState(false);
      theLogger.debug("SW Update from BTS Manager completed.");
    }
    // NetAct update interrupted
    else if (swUpdateSource == 76 &&
             intPreviousSource == 75)
    {
      // Add event
      StaticInfo.addEvent("SWUpdate.NetActInterrupted_Event", null, false);

      SWUpdateController.getInstance().notifySWUpdateState(false);

      // Show info dialog
      showInfoDialog(StaticDialogs.getInformationDialog(theRB.
          getString("SWUpdate.Title_Text"), 
          theRB.getString("SWUpdate.InterruptedHeader_Text"),
          theRB.getString("SWUpdate.InterruptedNetActMessage_Text"), null));

      theLogger.debug("SW Update from NetAct interrupted.");
    }
    // Internal update interrupted
    else if (swUpdateSource == 76 &&
             intPreviousSource == 73)
    {
      // Add event
      StaticInfo.addEvent("SWUpdate.InternalInterrupted_Event", null, false);

      SWUpdateController.getInstance().notifySWUpdateState(false);

      // Show info dialog
      showInfoDialog(StaticDialogs.getInformationDialog(theRB.
          getString("SWUpdate.Title_Text"), 
          theRB.getString("SWUpdate.InterruptedHeader_Text"),
          theRB.getString("SWUpdate.InterruptedInternalMessage_Text"), null));

      theLogger.debug("Internal SW Update interrupted.");
    }
    else if (swUpdateSource == -1)
    {
      SWUpdateController.getInstance().notifySWUpdateState(false);
    }
    // Always stored, including on unmatched values, so each transition is reported only once.
    intPreviousSource = swUpdateSource;
  }

  /**
   * Sets the dialog visible on the event dispatch thread.
   * 
   * @param dlg Dialog to set visible
   */
  private static final void showInfoDialog(final JDialog dlg)
  {
    // The dialog is shown later on the event dispatch thread, so the calling thread is never
    // blocked by it.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() 
      {
        dlg.setVisible(true);
      }
    });
  }

  /**
   * Listener to detect connection interruptions.
   */
  private static final class MyConnectionListener implements ConnectionStatusListener
  {
    public boolean connectionInterrupted(ConnectionProgressNotifier source)
    {
      // Returning true lets the interruption be handled as usual; only the flag is cleared here.
      isCalledAfterConnect = false;
      return true;
    }

    public void connectionAborted()
    { 
    }

    public void connectionResumed()
    {
    }
  }
}
