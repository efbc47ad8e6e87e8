/*
 * Lets the user switch Telnet and FTP access on or off by running a scenario, and keeps the access
 * state in a snapshot. changeDirectAccessStatus stores the requested state in myEnableState and
 * starts the scenario. Only one scenario runs at a time, tracked by myScenario. The scenario's
 * outcome arrives through statusChanged or statusChangeFailed, which clear myScenario and post
 * view updates to the Swing event thread. The same myEnableState field is written to a snapshot
 * file through the SnapshotSaver callbacks, and is read back in the constructor when a snapshot is
 * being opened.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotAction;
import com.nokia.em.bts.common.core.SnapshotSaverHandler;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for Telnet and FTP Access activation / deactivation.
 */
public class TelnetAndFtpAccessController extends ControllerBase
  implements ConnectionStatusListener,
             DirectAccessStatusListener,
             SnapshotAction,
             BTSExecutable
{
////////////////////////////////////////////////////////////////////////////////////
// PUBLIC CONSTRUCTORS
////////////////////////////////////////////////////////////////////////////////////
  /**
   * Constructor.
   */
  public TelnetAndFtpAccessController()
  {
    // Registered for the controller's whole life; destroy removes it again, so the two calls must
    // stay paired.
    StatusListenerHandler.addPermanentConnectionStatusListener(this);

    // The handler must exist before the controller is registered as a snapshot saver below,
    // because save, cancel and stopProcess use it without a null check.
    mySnapshotSaverHandler = new SnapshotSaverHandler(this);

    // A single task, named from the resource bundle, is the only saving task; getSavingTasks
    // returns this list for every snapshot level.
    myTasks = new ArrayList<String>();
    myTasks.add(getTaskName());
    ManagerBundle.getSnapshotManager().addSnapshotSaver(this);

    // if snapshot is opening -> read state and update value & view
    if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      // The state is read only while a snapshot is opening. If the file is missing or unreadable,
      // the read returns the disable text and the state becomes false. A last line matching
      // neither text leaves myEnableState at its default of false.
      setSnapshotTelnetAndFtpAccessState(readSnapshotTelnetAndFtpAccessState());
      // This is the first getView call, so it also creates the view.
      getView().setAccessEnabled(myEnableState);
    }
  }

////////////////////////////////////////////////////////////////////////////////////
// PUBLIC METHODS
////////////////////////////////////////////////////////////////////////////////////

  /**
   * Return state of scenario.
   *
   * @return true if scenario is executing, false otherwise
   */
  public boolean isAccessOngoing()
  {
    // myScenario is non-null from the start of changeDirectAccessStatus until either status
    // callback clears it.
    return myScenario != null;
  }

  /**
   * Activates / deactivates Telnet and FTP Access.
   *
   * @param enableState true -> enable, false -> disable Telnet and FTP Access
   */
  public void changeDirectAccessStatus(boolean enableState)
  {
    // A second request while a scenario runs is only logged; myEnableState and the view stay as
    // they are.
    if (null != myScenario)
    {
      myLogger.warn("Scenario is under execution, multiple scenarios are not allowed.");
    }
    else
    {
      // The requested state is stored before the outcome is known. Both callbacks read it as the
      // attempted direction.
      myEnableState = enableState;
      
      String eventText = myEnableState ? "TelnetAndFtpAccessEnablingStartedEvent" : "TelnetAndFtpAccessDisablingStartedEvent";
      String progresstext = myEnableState ? myRB.getString("TelnetAndFtpAccessProgressEnablingAccess_Text") :
                                            myRB.getString("TelnetAndFtpAccessProgressDisablingAccess_Text");
      
      StaticInfo.addEvent(eventText, null, false);
      getView().setProgressText(progresstext);
      getView().setProgressEnabled(true, 0);

      // The scenario gets this controller, passed through CoreUtils.spinOver, and reports back
      // through statusChanged or statusChangeFailed.
      myScenario = ManagerBundle.getScenarioManager().getChangeDirectAccessStatusScenario(CoreUtils.spinOver(this), myEnableState);
      myScenario.execute();
      myLogger.debug(myEnableState ? "Telnet And Ftp Access Enabling Started." : "Telnet And Ftp Access Disabling Started.");
    }
  }

////////////////////////////////////////////////////////////////////////////////////
// INTERFACE DirectAccessStatusListener
////////////////////////////////////////////////////////////////////////////////////

  /**
   * This method is invoked when status change is finished.
   */
  public synchronized void statusChanged()
  {
    // Cleared before the UI work is posted, so a new request is accepted as soon as this callback
    // returns.
    myScenario = null;

    myLogger.debug("Telnet and FTP state change finished. State is " + (myEnableState ? "enabled." : "disabled."));
    // The Runnable reads myEnableState when it runs on the event thread, not when it is posted.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        String eventText = myEnableState ? "TelnetAndFtpAccessEnabledEvent" : "TelnetAndFtpAccessDisabledEvent";
        StaticInfo.addEvent(eventText, null, false);

        getView().setProgressText(myRB.getString("TelnetAndFtpAccessProgressCompleted_Text"));
        getView().setAccessEnabled(myEnableState);
        getView().setProgressEnabled(false, 1);
        getView().closeOpenDialog();
      }
    });

  }
  
  /**
   * This method is invoked when status change has failed.
   *
   * @param reason failure reason code
   */
  public synchronized void statusChangeFailed(int reason)
  {
    // The attempted direction is copied into a final local before the field is flipped, because
    // the posted Runnable must report what was attempted. Example: a failed enable gives
    // enableState true and leaves myEnableState false.
    final boolean enableState = myEnableState;
    final int failReason = reason;
    // Flipping assumes the previous state was the opposite of the requested one, so the field
    // returns to the state it had before the attempt.
    myEnableState = !myEnableState;
        
    // Cleared for every reason, including 85, 87 and unknown codes, so a new request is allowed
    // after any failure.
    myScenario = null;

    // Only reasons 27 to 31 update the view. For 85 and unknown codes the progress display is left
    // as it was and only a log entry is written; for 87 nothing at all is done.
    switch (reason)
    {
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:

        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
            myLogger.debug(enableState ? "Telnet And Ftp Access Enabling Failed." : "Telnet And Ftp Access Disabling Failed.");
            String eventText = enableState ? "TelnetAndFtpAccessEnabledFailedEvent" : "TelnetAndFtpAccessDisabledFailedEvent";
            String progresstext = enableState ? myRB.getString("TelnetAndFtpAccessProgressEnablingFailed_Text") :
                                                myRB.getString("TelnetAndFtpAccessProgressDisablingFailed_Text");
            StaticInfo.addEvent(eventText, null, false);
            getView().setProgressText(progresstext);
            getView().setProgressEnabled(false, 3);

            // Any open dialog is closed before the error dialog opens, so the two are not shown at
            // once.
            if (isVisible() && (failReason != 117))
            {
                // close current dialog, since we'll be opening a new one
                getView().closeOpenDialog();
                getView().showStateChangeErrorDialog(enableState);
            }

            // The view shows the opposite of the attempted state, which matches the flipped
            // myEnableState.
            getView().setAccessEnabled(!enableState);
          }
        });
        // This line is logged on the calling thread right away, so it can appear before the debug
        // line in the posted Runnable.
        myLogger.error("Status change failed, reason " + reason);
        break;

      case 85:

        myLogger.error("Status change failed, snapshot not supported, reason " + reason);
        break;

      case 87:

        break;

      default:

        myLogger.warn("Status change failed, unknown reason " + reason);
        break;
    }
  }

////////////////////////////////////////////////////////////////////////////////////
// INTERFACE ConnectionStatusListener
////////////////////////////////////////////////////////////////////////////////////

  /**
   * Connection aborted.
   */
  @Override
  public final void connectionAborted()
  {
  }

  /**
   * Connection interrupted.
   */
  @Override
  public synchronized boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
  {
    // An interrupted connection forces the state to disabled, clears the progress display and
    // disables the view's components until connectionResumed.
    getView().setAccessEnabled(false);
    myEnableState = false;
    getView().setProgressEnabled(false, 1);
    getView().setProgressText(" ");
    getView().resetProgress();
    getView().setComponentsEnabled(false);
    return true;
  }

  /**
   * Connection resumed.
   */
  @Override
  public void connectionResumed()
  {
    // Components are enabled again, but access is still shown as disabled, matching myEnableState
    // set to false on interruption.
    getView().setComponentsEnabled(true);
    getView().setAccessEnabled(false);
  }
  
////////////////////////////////////////////////////////////////////////////////////
// IMPLEMENTS ControllerBase
////////////////////////////////////////////////////////////////////////////////////

  /**
   * Shows this dialog.
   */
  public void showRequest()
  {
    // getView creates the view on first use, so this call works even if the view was never built.
    getView().setVisible(true);
  }

  /**
   * Destroys this controller.
   */
  @Override
  public void destroy()
  {
    // Undoes the registration from the constructor before the base class tears down.
    StatusListenerHandler.removePermanentConnectionStatusListener(this);
    super.destroy();
  }

////////////////////////////////////////////////////////////////////////////////////
// METHODS FROM SAVER
////////////////////////////////////////////////////////////////////////////////////

  /**
   * Get the tasks need take to do.
   *
   * @param level snapshot level
   * @return the saving tasks
   * @see com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL
   */
  @Override
  public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
  {
    // The level is ignored; the same one-task list is returned each time.
    return myTasks;
  }

  /**
   * Execute saving.
   *
   * @param url    the url location to save snapshot data
   * @param listener the listener who will be notified when task status changed
   * @param snapshotLevel Snapshot level.
   */
  @Override
  public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, SaverProgressListener listener)
  {
    String taskName = getTaskName();
    // Only forwards to the handler with the task name and the fixed localisation flag; the file
    // itself is written in doSavingAction.
    mySnapshotSaverHandler.save(taskName, url, snapshotLevel, listener, isLocalisationRequired());
  }

  /**
   * Cancel save operation.
   *
   * @param listener the listener who will be notified when task status changed
   */
  @Override
  public void cancel(SaverProgressListener listener)
  {
    String taskName = getTaskName();
    mySnapshotSaverHandler.cancel(taskName, listener, isLocalisationRequired());
  }

  /**
   * Get saving priority.
   * Unimportant | 0
   * Normal      | 1
   * Important   | 2
   *
   * @return the priority level
   */
  @Override
  public int getSavingPriority()
  {
    return 2;
  }

  /**
   * Stop the current process.
   *
   * @param currentProcess process that has to be stopped
   */
  @Override
  public void stopProcess(int currentProcess)
  {
    mySnapshotSaverHandler.stopProcess(currentProcess);
  }

  /**
   * Returns the correct localisation status.
   *
   * @return is localisation required.
   */
  @Override
  public boolean isLocalisationRequired()
  {
    return false;
  }

  /**
   * Save BTS Settings
   *
   * @param url Takes url as a parameter.
   * @param listener Listener to notify progress listeners
   */
  @Override
  public void doSavingAction(String url, SaverProgressListener listener)
  {
    // Guards against a call arriving when no handler is set; nothing is written and no listener is
    // told.
    if (mySnapshotSaverHandler == null)
    {
        return;
    }
    // The file is written and saveCompleted is sent only while the handler reports its save thread
    // alive. Otherwise the call only resets the flag.
    if (mySnapshotSaverHandler.isSaveThreadAlive())
    {
      saveTelnetAndFTPAccessState(url, listener);
      mySnapshotSaverHandler.setSavedEvent(true);

      // stop timer
      mySnapshotSaverHandler.getSaverTimer().stop();

      myLogger.debug("BTS Telnet and FTP Access Setting Snapshot Save is Completed");
      listener.saveCompleted(this);
    }
    // Reset after every call, so a repeated call for the same save writes nothing.
    mySnapshotSaverHandler.setSaveThreadAlive(false);
  }

////////////////////////////////////////////////////////////////////////////////////
// PRIVATE METHODS
////////////////////////////////////////////////////////////////////////////////////

  private void saveTelnetAndFTPAccessState(String url, SaverProgressListener listener)
  {
    // Nor timer neither progress required here

    PrintWriter myWriter = null;

    try
    {
      // Let's try to be more path-agnostic.
      String separator = (url.endsWith("\\") || url.endsWith("/")) ? "" : File.separator;
      String absoulteDir = url + separator + myRB.getString("Snapshot_TelnetAndFtpAccessDirectory");
      // mkdir also returns false when the directory already exists, so this is only logged. If the
      // directory really is missing, the stream below throws and the catch reports the task as
      // failed.
      if (!new File(absoulteDir).mkdir())
      {
        myLogger.error("Can't create  directory " + absoulteDir);
      }

      File file = new File(absoulteDir + File.separator + myRB.getString("Snapshot_TelnetAndFtpAccessFileName"));
      FileOutputStream outputStream = new FileOutputStream(file);
      myWriter = new PrintWriter(outputStream);
      // Writes the bundle's enable or disable text with no line break. The reader keeps the last
      // line it finds, so the text read back is exactly this value.
      myWriter.print(getSnapshotData());

      myWriter.flush();
      myWriter.close();
      // 8 = task completed
      listener.taskUpdated(getTaskName(), 8, isLocalisationRequired());
    }
    catch(Exception ex)
    {
      myLogger.error("Failed to save BTS Telnet and FTP Access Setting", ex);
      // 4 = task failed
      listener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
    }
    finally
    {
      // Closes the writer on the failure path too, when the close inside the try was never
      // reached.
      IOUtils.closeQuietly(myWriter);
    }
  }

  // Returns the snapshot task name.
  private String getTaskName()
  {
    // Looked up from the bundle on each call. save, cancel, taskUpdated and the task list all use
    // the same lookup, so they share one name.
    return myRB.getString("Snapshot_TelnetAndFtpAccessTask");
  }

  // Method to get snapshot data
  private String getSnapshotData()
  {
    // The stored value is the bundle text, not a boolean. setSnapshotTelnetAndFtpAccessState
    // compares against the same two keys.
    String id = myEnableState ? "TelnetAndFtpAccessCurrentStatusValueEnable_Text" : "TelnetAndFtpAccessCurrentStatusValueDisable_Text";
    return myRB.getString(id);
  }

  // Reads FTP and Telnet Access status from snapshot.
  private String readSnapshotTelnetAndFtpAccessState()
  {
    // Preset to the disable text, so a missing, unreadable or empty file yields disabled.
    String state = myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text");
    String s = System.getProperty("file.separator");

    // The path is the snapshot open location plus the directory and file names that
    // saveTelnetAndFTPAccessState uses.
    String file = (ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + s +
                   myRB.getString("Snapshot_TelnetAndFtpAccessDirectory") + s +
                   myRB.getString("Snapshot_TelnetAndFtpAccessFileName"));

    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new FileReader(new File(file)));
      String str;

      // Each line overwrites the previous one, so only the last line counts. Example: lines "x"
      // then "y" give "y".
      while ((str = br.readLine()) != null)
      {
        state = str;
      }
    }
    catch (Exception e)
    {
      myLogger.error("Failed to read snapshot telnet and ftp access state.", e);
    }
    finally
    {
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (IOException e)
        {
          myLogger.debug("Failed to close input reader.", e);
        }
      }
    }

    return state;
  }

  // Sets state read from snapshot.
  private void setSnapshotTelnetAndFtpAccessState(String state)
  {
    // Text matching neither the enable nor the disable string leaves myEnableState unchanged.
    if (state != null)
    {
      if (state.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text")))
      {
        myEnableState = true;
      }
      else if (state.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text")))
      {
        myEnableState = false;
      }
    }
  }

  /**
   * BTSEXecutable method implementation.
   */
  @Override
  public void execute()
  {
    showRequest();
  }

  /**
   * Returns the view, creating it on first use.
   */
  @Override
  public TelnetAndFtpAccessView getView()
  {
    // Created lazily with the application's main frame as owner. Every view access in this class
    // goes through here.
    if (super.getView() == null)
    {
      TelnetAndFtpAccessView view;
      view = new TelnetAndFtpAccessView(
                 this,
                 PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                 "BTS_BTSTelnetandFTPAccess");
      setView(view);
    }
    return (TelnetAndFtpAccessView)super.getView();
  }

////////////////////////////////////////////////////////////////////////////////////
// PRIVATE DATA
////////////////////////////////////////////////////////////////////////////////////

  private Logger myLogger = Logger.getLogger(getClass());
  /**
   * Non-null only while a direct access scenario is executing; this is what blocks concurrent
   * requests.
   */
  private Scenario myScenario;
  /**
   * Holds the requested state during a scenario and the resulting state afterwards; it starts as
   * false.
   */
  private boolean myEnableState;
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
  private List myTasks;
  /**
   * Created once in the constructor and used by all snapshot save, cancel and stop calls.
   */
  private SnapshotSaverHandler mySnapshotSaverHandler;
}
