/*
 * Drives a dialog that turns telnet and FTP access on or off by running a scenario, and saves that
 * setting into snapshots and restores it when a snapshot is opened. A change request records the
 * wanted state in myEnableState and starts one scenario at a time. The scenario's success or
 * failure callback clears myScenario and updates the view on the Swing event thread. Connection
 * callbacks reset the view to disabled when the link drops. Snapshot saving and cancelling each
 * run on their own thread, with a Swing timer reporting progress until the worker or stopProcess
 * stops it.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class TelnetAndFtpAccessController
extends ControllerBase
implements ConnectionStatusListener,
DirectAccessStatusListener,
SnapshotSaver,
BTSExecutable
{
  /**
   * Reference to the view of this controller.
   */
  protected TelnetAndFtpAccessView myView;
  //Start Snapshot
  private static final int TIMEOUT_PERIOD = 20000;
  /**
   * Set in the constructor. Used for scenario, snapshot and connection logging.
   */
  private Logger myLogger;
  /**
   * Latest scenario.
   */
  private Scenario myScenario;
  /**
   * State that manager should enable to.
   */
  private boolean myEnableState;
  /**
   * Resource bundle for getting texts
   */
  private ResourceBundle myRB;
  /**
   * Holds the single localized task name, built once in the constructor and returned by
   * getSavingTasks for every snapshot level.
   */
  private ArrayList myTasks;
  /**
   * Created by the cancel thread. Stopped by cancelSnapshotSaving or by stopProcess(14).
   */
  private Timer myCancelTimer = null;
  private Timer mySaverTimer = null;
  private Thread myThreadSave = null;
  private Thread myThreadCancel = null;
  /**
   * Set to true only after the setting file is written. When it is true, cancel starts no cancel
   * thread.
   */
  private boolean myEventsSaved = false;
  /**
   * Loop flag for the save thread. It is cleared after one save attempt, so the loop in save
   * normally runs its body once.
   */
  private boolean myThreadSaveAlive = false;
  /**
   * Loop flag for the cancel thread. cancelSnapshotSaving clears it on its first call.
   */
  private boolean myThreadCancelAlive = false;

  /**
   * TelnetAndFtpAccessController's constructor
   */
  public TelnetAndFtpAccessController()
  {
        myLogger = Logger.getLogger(this.getClass());

        // The bundle must be loaded before the task list and the snapshot restore below, since
        // both look up texts in it.
        myRB = I18n.getI18n().getBundle(this.getClass());

          // The view must exist before the snapshot restore further down calls setAccessEnabled on
          // it.
          myView = new TelnetAndFtpAccessView(
                                              this,
                                              ((UserInterface)
                                               PoseidonRuntime.getRuntime().
                                               getService(UserInterface.class)).
                                              getFrame(),
                                              "BTS_BTSTelnetandFTPAccess");
          setView(myView);

          //register to ConnectionStatusListener
          StatusListenerHandler.addPermanentConnectionStatusListener(this);

          //Start Snapshot
          myTasks = new ArrayList();
          // The same localized key names the task in save, in the timer updates and in the result
          // updates, so the listener sees one consistent task name.
          myTasks.add(new String(myRB.getString("Snapshot_TelnetAndFtpAccessTask")));
          ManagerBundle.getSnapshotManager().addSnapshotSaver(this);

          if(ManagerBundle.getSnapshotManager().isSnapshotOpening() == true)
          {
            // Reads the stored text and maps it back to myEnableState. A missing file or unknown
            // text leaves myEnableState at its default false.
            setSnapshotTelnetAndFtpAccessState(readSnapshotTelnetAndFtpAccessState());
            myView.setAccessEnabled(myEnableState);
          }
  }

  /**
   * Is access enabling or disabling ongoing.
   * @return True if ongoing.
   */
  public boolean isAccessOngoing()
  {
    // myScenario is non-null from changeDirectAccessStatus until statusChanged or
    // statusChangeFailed clears it.
    return myScenario != null;
  }

  /**
   * Changes telnet and ftp access
   * @param aStatus tells in which state component should be set.
   */
  public void changeDirectAccessStatus(boolean aStatus)
  {
    // Allows only one scenario at a time. A second request is logged and dropped, and
    // myEnableState is left unchanged.
    if (null != myScenario)
    {
      myLogger.warn("Scenario is under execution, multiple scenarios are not allowed.");
    }
    else
    {
      // Stored before the scenario starts, because the completion callbacks read myEnableState to
      // pick their events and texts.
      myEnableState = aStatus;
      String event = myEnableState?
        "TelnetAndFtpAccessEnablingStartedEvent":
        "TelnetAndFtpAccessDisablingStartedEvent";
      String progressText = myEnableState?
                                          myRB.getString("TelnetAndFtpAccessProgressEnablingAccess_Text"):
                                          myRB.getString("TelnetAndFtpAccessProgressDisablingAccess_Text");


      StaticInfo.addEvent(event, null, false);
      myView.setProgressText(progressText);
      myView.setProgressEnabled(true);
      myScenario = ManagerBundle.getScenarioManager().getChangeDirectAccessStatusScenario(
        this, myEnableState);
      myScenario.execute();
      //debug event
      myLogger.debug(myEnableState ?
                                   "Telnet And Ftp Access Enabling Started." :
                                   "Telnet And Ftp Access Disabling Started.");
    }
  }

  /**
   * Informs controller that scenario is finished successfully.
   */
  public synchronized void statusChanged()
  {
    // Cleared at once so that a new change request is accepted even before the queued view update
    // runs.
    myScenario = null;
    myLogger.debug("Telnet and FTP state change finished. State is " +
                  (myEnableState ? "enabled." : "disabled."));
    // Event and view updates are queued to the Swing event thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
       //add info event
       String event = myEnableState ?
          "TelnetAndFtpAccessEnabledEvent":
          "TelnetAndFtpAccessDisabledEvent";
       StaticInfo.addEvent(event, null, false);
       // set progress text as completed
       myView.setProgressText(myRB.getString("TelnetAndFtpAccessProgressCompleted_Text"));
       myView.setAccessEnabled(myEnableState);
       myView.setProgressEnabled(false);
      }
    });
  }

  /**
   * Informs controller that scenario has failed in some scenario step.
   * @param aReason Reason why scenario failed.
   */
  public synchronized void statusChangeFailed(int aReason)
  {
       // Keeps the attempted state for the queued runnable. myEnableState is then flipped back to
       // the state before the attempt. For example, a failed enable leaves myEnableState false,
       // and the runnable calls setAccessEnabled(!true), which is false.
       final boolean enableState = myEnableState;
       myEnableState = !myEnableState;
       myScenario = null;
       switch (aReason)
       {
       // failure reasons that are reported to the user
       case 27:
       // Codes 27 through 31 share one path: log, add the failure event, set the progress text,
       // show the dialog if the view is shown, and restore the access control.
       case 28:
       case 29:
       case 30:

       case 31:
       SwingUtilities.invokeLater(new Runnable()
       {
         public void run()
         {
           myLogger.debug(enableState ?
                                            "Telnet And Ftp Access Enabling Failed." :
                                            "Telnet And Ftp Access Disabling Failed.");
           String event = enableState ?
                            "TelnetAndFtpAccessEnabledFailedEvent":
                            "TelnetAndFtpAccessDisabledFailedEvent";
           String progressText = enableState?
                                             myRB.getString("TelnetAndFtpAccessProgressEnablingFailed_Text"):
                                             myRB.getString("TelnetAndFtpAccessProgressDisablingFailed_Text");


            StaticInfo.addEvent(event, null, false);
           myView.setProgressText(progressText);
           myView.setProgressEnabled(false);
           if (isShown())
           {
             myView.showStateChangeErrorDialog(enableState);
           }
           myView.setAccessEnabled(!enableState);
         }
       });
       myLogger.error("Status change failed, reason " + aReason);
       break;
       // Codes 85, 87 and unknown codes only log, or do nothing for 87. The state has already been
       // flipped and the scenario cleared above, but the view is not touched.
       case 85:
        myLogger.error("Status change failed, snapshot not supported, reason " + aReason);
       break;
       case 87:
       break;
       default:
       myLogger.warn("Status change failed, unknown reason " + aReason);
       break;
      }
  }

  /**
   * Not in use, does nothing.
   */
  public final void connectionAborted()
  {
    //do nothing
  }

  /**
   * Disables telnet and ftp access buttons when WO connection has been lost.
   * @return always true.
   */
  public synchronized boolean connectionInterrupted(
    ConnectionProgressNotifier aNotifier)
  {
      // Forces the view and the stored state to disabled. A later snapshot save would then write
      // the disabled text.
      myView.setAccessEnabled(false);
      myEnableState = false;
      myView.setProgressEnabled(false);
      myView.setProgressText(" ");
      myView.setComponentsEnabled(false);
    // Always returns true.
    return true;
  }

  /**
   * Enables telnet and ftp access buttons when WO connection has been resumed.
   */
  public void connectionResumed()
  {
    // Components come back, but access stays shown as disabled until a new change request
    // finishes.
    myView.setComponentsEnabled(true);
    myView.setAccessEnabled(false);
  }

  /**
   * Shows view in GUI.
   */
  public void showRequest()
  {
    myView.setVisible(true);
  }

  /**
   * Requests subclass to destroy itself.
   * @return False if subclass doesn't allow to destroy itself.
   */
  public boolean destroyRequestToView()
  {
    // Always answers false.
    return false;
  }

  /**
   * Cleanup
   */
   public void destroy()
  {
     //unregister from ConnectionStatusListener
     StatusListenerHandler.removePermanentConnectionStatusListener(this);

     super.destroy();
  }

    /**
     * Returns the same one-entry list whatever the level is.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL aLevel)
    {
        return myTasks;
    }

    public void save(final String aPath,
                     PSnapshotConst.SNAPSHOT_LEVEL aLevel,
                     final SaverProgressListener listener)
    {
      // The numeric arguments are passed to the listener unchanged. This method does not interpret
      // them.
      listener.taskStarted(myRB.getString("Snapshot_TelnetAndFtpAccessTask"),
                     7, 15000, false);
      // The work runs on a new thread, so save returns to its caller at once.
      myThreadSave = new Thread()
      {
        public void run()
        {
          myThreadSaveAlive = true;
          myEventsSaved = false;
          // A javax.swing.Timer repeats by default. Until it is stopped, it calls taskUpdated with
          // 5 every 20 seconds on the event thread.
          mySaverTimer = new Timer(TIMEOUT_PERIOD,
                                  new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                  listener.taskUpdated(myRB.getString("Snapshot_TelnetAndFtpAccessTask"),
                            5, isLocalisationRequired());
              }

            });

            mySaverTimer.start();

            while (myThreadSaveAlive)
            {
              handleTelnetAndFTPAccessStateSaving(aPath,listener);
            }
        }
      };
      myThreadSave.start();
    }



    /**
     * Acts only if the setting file has not been written yet. Otherwise the call does nothing.
     */
    public void cancel(final SaverProgressListener listener)
    {
      if(myEventsSaved == false)
      {
	      	myThreadCancel = new Thread()
	      	{
	      		public void run()
	      		{
	      			myThreadCancelAlive = true;
	      			// Like the saver timer, this repeats every 20 seconds until
	      			// cancelSnapshotSaving or stopProcess stops it.
	      			myCancelTimer = new Timer(TIMEOUT_PERIOD,new ActionListener()
	      	                                    {
	      	                                    	public void actionPerformed(ActionEvent e)
	      	                                    	{
	      	                                    		listener.taskUpdated(myRB.getString("Snapshot_TelnetAndFtpAccessTask"),5, isLocalisationRequired());
	      	                                      	}
	      	                                    }
	      	                                  );
	      			myCancelTimer.start();
	      			while(myThreadCancelAlive)
	      			{
	      				cancelSnapshotSaving(listener);
	      			}
	     		}
	      	};
	      	myThreadCancel.start();
      	}
    }

    /**
    * {@inheritDoc}
    */
    public int getSavingPriority()
    {
      return 2;
    }

    /**
    * {@inheritDoc}
    */
    public void stopProcess(int aType)
    {
      // 13 stops the saving process, 14 stops the cancelling process
      if(aType == 13)
        {
        // Type 13 stops only the saver timer and flag. Type 14 also ends a running save.
        mySaverTimer.stop();
        myThreadSaveAlive = false;
        }
        else if(aType == 14)
      {
          myCancelTimer.stop();
          myThreadCancelAlive = false;
          if(myThreadSave != null && myThreadSave.isAlive())
            {
              myThreadSaveAlive = false;
            }
        if(mySaverTimer != null && mySaverTimer.isRunning())
            {
              mySaverTimer.stop();
            }
      }
      else
      {
        // Any other type is only logged.
        myLogger.debug("StopProcess Invalid value of process type " + aType);
      }
    }

    public boolean isLocalisationRequired()
    {
      return false;
    }

  private void cancelSnapshotSaving(SaverProgressListener aListener)
 {
    // Clearing both flags ends both worker loops after their current pass, and saveCancelled tells
    // the listener the cancel is done.
    myThreadSaveAlive = false;
    myThreadCancelAlive = false;
    mySaverTimer.stop();
    myCancelTimer.stop();
    aListener.saveCancelled(this);
 }

 private void handleTelnetAndFTPAccessStateSaving(String aOutputDir,
                                         SaverProgressListener aListener)
 {
   try
   {
     if(myThreadSaveAlive)
       {
         // Writes the current myEnableState. On success, the listener gets taskUpdated with 3 and
         // then saveCompleted.
         saveTelnetAndFTPAccessState(aOutputDir ,myEnableState);
         myEventsSaved = true;
         mySaverTimer.stop();
         aListener.taskUpdated(myRB.getString("Snapshot_TelnetAndFtpAccessTask"),
                     3, isLocalisationRequired());
         myLogger.debug("BTS Telnet and FTP Access Setting Snapshot Save is Completed");
         aListener.saveCompleted(this);
       }
    }
    catch (FileNotFoundException e)
  {
     /**
      * Failed to save BTS Telnet and FTP Access Setting
      */
     myLogger.error("Failed to save BTS Telnet and FTP Access Setting",e);
      mySaverTimer.stop();
      // On a file error, the listener gets taskUpdated with 4 and still receives saveCompleted, so
      // the snapshot flow goes on.
      aListener.taskUpdated(myRB.getString("Snapshot_TelnetAndFtpAccessTask"),
                     4, isLocalisationRequired());
      aListener.saveCompleted(this);
  }
    // Cleared whether the write succeeded or failed, so the save thread's loop ends after this
    // call.
    myThreadSaveAlive = false;
}

private void saveTelnetAndFTPAccessState(String aOutputDir, boolean enable) throws FileNotFoundException
{
      // A separator is added only when the path lacks a trailing slash or backslash. For example,
      // "out" becomes "out" plus File.separator plus the directory name, while "out/" is used as
      // is.
      boolean separatorRequired = !aOutputDir.endsWith("\\") && !aOutputDir.endsWith("/");
      String separator = separatorRequired ? File.separator : "";

        String directoryPath = aOutputDir + separator + myRB.getString("Snapshot_TelnetAndFtpAccessDirectory");
        File directory = new File(directoryPath);

        // Creates one directory level. If the directory already exists, the file is still opened
        // below.
        directory.mkdir();

    File file = new File(directoryPath + File.separator + myRB.getString("Snapshot_TelnetAndFtpAccessFileName"));
    // Opening the stream truncates any existing file. A missing or unwritable location raises
    // FileNotFoundException to the caller.
    FileOutputStream fos = new FileOutputStream(file);
    PrintWriter printer = new PrintWriter(fos);
      // Writes the localized enable or disable text, which setSnapshotTelnetAndFtpAccessState
      // later compares against the same bundle entries.
      String currentStatusKey = enable?"TelnetAndFtpAccessCurrentStatusValueEnable_Text":"TelnetAndFtpAccessCurrentStatusValueDisable_Text";
    printer.print(myRB.getString(currentStatusKey));
    printer.flush();
    printer.close();
}

private String readSnapshotTelnetAndFtpAccessState()
{
    // The disable text is the fallback when the file is empty or cannot be read.
    String returnValue = myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text");
      String separator = System.getProperty( "file.separator" );

    final String fileLocation = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + separator + myRB.getString("Snapshot_TelnetAndFtpAccessDirectory") + separator + myRB.getString("Snapshot_TelnetAndFtpAccessFileName");

    try
    {
      BufferedReader in = new BufferedReader(new FileReader(new File(fileLocation)));
      String str;
      // Keeps the last line read, so a one-line file yields that line and an empty file leaves the
      // fallback.
      while ((str = in.readLine()) != null)
      {
        returnValue = str;
      }
      in.close();
    }
    catch (Exception e)
    {
      // Any read error is logged and swallowed. The caller then gets the fallback, or the last
      // line read before the error.
      myLogger.error("Failed to read snapshot telnet and ftp access state.",e);
    }

    return returnValue;
}

private void setSnapshotTelnetAndFtpAccessState(String aSnapshotState)
{

    // Text matching neither bundle value, or null, leaves myEnableState unchanged.
    if (aSnapshotState != null)
    {
      if (aSnapshotState.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text")))
      {
        myEnableState = true;
      }
      else if (aSnapshotState.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text")))
      {
        myEnableState = false;
      }
    }

}
  //Ends Snapshot
  /* (non-Javadoc)
   * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
   */
        public void execute()
        {
                // Running this executable only shows the view.
                showRequest();
        }

}
