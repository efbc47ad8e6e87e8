/*
 * Drives a dialog that switches direct Telnet and FTP access on or off through a scenario, and
 * saves or restores that on/off setting as part of a snapshot. changeDirectAccessStatus records
 * the wanted state, shows progress and starts the scenario, whose callbacks statusChanged or
 * statusChangeFailed clear it and update the view on the Swing event thread. myEnableState is
 * shared by the user path, the connection callbacks and snapshot saving, which writes it as
 * localized text to a file under the snapshot folder from a worker thread. While a save or cancel
 * runs, a repeating Swing timer sends progress updates until the worker or stopProcess stops it.
 */
package com.nokia.em.bts.gui.common.directaccess;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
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

/**
 * Controller for TelnetAndFtpAccess.
 * There is no data model.
 */
public class TelnetAndFtpAccessController extends ControllerBase 
	implements ConnectionStatusListener, DirectAccessStatusListener, SnapshotSaver, BTSExecutable {
	
		protected TelnetAndFtpAccessView myView;
		
		/**
		 * Delay in milliseconds between the progress updates sent by the save and cancel timers; a
		 * Swing Timer repeats by default, so one update goes out every 20 seconds until it is
		 * stopped.
		 */
		private final static int TIMEOUT_PERIOD = 20000;
		private Logger myLogger;
		/**
		 * Non-null from the start of a scenario until one of its status callbacks runs; it is the
		 * guard that refuses a second concurrent change.
		 */
		private Scenario myScenario;
		/**
		 * Requested or last known access state: inverted on a failed change, forced to false on
		 * connection interruption, and written into the snapshot.
		 */
		private boolean myEnableState;
		private ResourceBundle myRB;
		/**
		 * Holds one localized task name, handed out for every snapshot level.
		 */
		private ArrayList myTasks;

		private Timer myCancelTimer = null;
		private Timer mySaverTimer = null;
		private Thread myThreadSave = null;
                private Thread myThreadCancel = null;
                /**
                 * Set once the state file has been written; after that cancel() starts no thread.
                 */
                private boolean myEventsSaved = false;
                /**
                 * Loop flags for the save and cancel worker threads, cleared either by the workers
                 * themselves or by stopProcess.
                 */
                private boolean myThreadSaveAlive = false;
                private boolean myThreadCancelAlive = false;

	    
	   /**
	    * Constructor.
	    */
	    public TelnetAndFtpAccessController()
	    {
	    	myLogger = Logger.getLogger(getClass());
	    	myRB = I18n.getI18n().getBundle(getClass());
		myView = new TelnetAndFtpAccessView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), "BTS_BTSTelnetandFTPAccess");
		setView(myView);
		
		// Registration is undone in destroy().
		StatusListenerHandler.addConnectionListener(this);
	        
		myTasks = new ArrayList();		
		myTasks.add(new String(myRB.getString ("Snapshot_TelnetAndFtpAccessTask")));
	        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
		
		// When a snapshot is opening, the stored text is matched against the enable and disable
		// strings; if it matches neither, myEnableState keeps its default of false.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			setSnapshotTelnetAndFtpAccessState(readSnapshotTelnetAndFtpAccessState());
		
			myView.setAccessEnabled(myEnableState);
		}
	    }
	    
	    /**
	     * Is access change scenario ongoing.
	     * @return true if access change scenario is ongoing, else false.
	     */
	    public boolean isAccessOngoing () {
	    	return myScenario != null;
	    }
	    
	    /**
	     * Starts the scenario that enables or disables direct access.
	     */
	    public void changeDirectAccessStatus (boolean enableState) {
			// Only one scenario may run; a second request is logged and dropped without touching
			// the view.
			if (null != myScenario)
			{
				myLogger.warn("Scenario is under execution, multiple scenarios are not allowed.");
				return;
			}
		myEnableState = enableState;
	    	String text = myEnableState ? myRB.getString ("TelnetAndFtpAccessProgressEnablingAccess_Text")
	    							 : myRB.getString ("TelnetAndFtpAccessProgressDisablingAccess_Text");
	    	StaticInfo.addEvent(enableState ? "TelnetAndFtpAccessEnablingStartedEvent" : "TelnetAndFtpAccessDisablingStartedEvent", null, false);
	    	myView.setProgressText(text);
	    	myView.setProgressEnabled(true);
	    	// The scenario is stored before execute() so isAccessOngoing reports true while it
	    	// runs.
	    	myScenario = ManagerBundle.getScenarioManager().getChangeDirectAccessStatusScenario(this, myEnableState);
	    	myScenario.execute();
			myLogger.debug(myEnableState ? "Telnet And Ftp Access Enabling Started." : "Telnet And Ftp Access Disabling Started.");
	    }
	    
	   /**
	    * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener#statusChanged()
	    */
	    public synchronized void statusChanged() {
	    	// Cleared first so that a new change can be requested as soon as this one ends.
	    	myScenario = null;
	    	myLogger.debug ("Telnet and FTP state change finished. State is " + (myEnableState ? "enabled." : "disabled."));
			// View updates and the event are queued to the Swing event thread rather than run in
			// the caller's thread.
			SwingUtilities.invokeLater (new Runnable() {
				public void run() {			
	    			StaticInfo.addEvent(myEnableState ? "TelnetAndFtpAccessEnabledEvent" : "TelnetAndFtpAccessDisabledEvent", null, false);
					myView.setProgressText(myRB.getString ("TelnetAndFtpAccessProgressCompleted_Text"));
					myView.setAccessEnabled(myEnableState);
					myView.setProgressEnabled(false);
				}
			});
	    }

	   /**
	    * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener#statusChangeFailed(int)
	    */
	    public synchronized void statusChangeFailed(final int reason) {
		// The requested state is kept for messages, then myEnableState is inverted to the state
		// left in place; e.g. a failed enable leaves myEnableState false and the view showing
		// access disabled. The inversion happens for every reason, including ignored ones.
		final boolean enableState = myEnableState;
		myEnableState = !myEnableState;
		myScenario = null;
		// Reasons 27 to 31 are shown to the user; 85 is only logged as an error; 87 is silently
		// ignored; any other reason is logged as a warning.
		switch (reason) {
		    case 85:
			myLogger.error("Status change failed, snapshot not supported, reason " + reason);
			break;
			
		    // Failures reported to the user
		    case 27:
		    case 28:
		    case 29:
		    case 30:
		    case 31:
				SwingUtilities.invokeLater (new Runnable() {
					public void run() {
						myLogger.debug(enableState ? "Telnet And Ftp Access Enabling Failed." : "Telnet And Ftp Access Disabling Failed.");
						String text = enableState ? myRB.getString ("TelnetAndFtpAccessProgressEnablingFailed_Text")
												: myRB.getString ("TelnetAndFtpAccessProgressDisablingFailed_Text");
	    					StaticInfo.addEvent(enableState ? "TelnetAndFtpAccessEnabledFailedEvent" : "TelnetAndFtpAccessDisabledFailedEvent", null, false);
						myView.setProgressText (text);
						myView.setProgressEnabled(false);	
						// The error dialog appears only while the view is shown; progress text and
						// the access state are updated either way.
						if (isShown ()){
							myView.showStateChangeErrorDialog(enableState);
						}
						myView.setAccessEnabled(!enableState);
					}
				});
				myLogger.error("Status change failed, reason " + reason);
				break;

			case 87:
				break;
			
			default:
				myLogger.warn("Status change failed, unknown reason " + reason);
				break;
		}
	    }
	    
		/**
		 * Aborted connections need no handling here.
		 */
		public final void connectionAborted() {
		}
		
	   /**
	    * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
	    */
		public synchronized boolean connectionInterrupted(ConnectionProgressNotifier cpn) {
			// An interrupted connection resets the access state to disabled and greys out the
			// whole view; returning true reports the interruption as handled.
			myEnableState = false;
			myView.setProgressEnabled(false);
			myView.setProgressText(" ");
			myView.setComponentsEnabled(false);
			return true;
		}
		
	   /**
	    * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
	    */
		public void connectionResumed() {
			// Matches the reset done on interruption: controls come back with access shown as
			// disabled.
			myView.setComponentsEnabled(true);
			myView.setAccessEnabled(false);
		}
		
		public void showRequest() {
			myView.setVisible (true);
		}
		
		public boolean destroyRequestToView() {
			return false;
		}

		public void destroy () {
			StatusListenerHandler.removeConnectionListener(this);
			super.destroy();
		}

		/**
		 * The same single-task list is returned for every snapshot level.
		 */
		public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
			return myTasks;
		}

		/**
		 * Reports the task start, then writes the state on a new thread. Because
		 * handleTelnetAndFTPAccessStateSaving clears myThreadSaveAlive on every exit, the loop
		 * body runs once unless the flag is set again meanwhile.
		 */
		public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener listener) {
			listener.taskStarted(myRB.getString ("Snapshot_TelnetAndFtpAccessTask"), 7, 15000, false);
			
                        myThreadSave = new Thread() {
                           	public void run() {
                           		myThreadSaveAlive = true;
                           		myEventsSaved = false;
					
					// Sends a progress update every timeout period until the write finishes or
					// stopProcess stops it.
					mySaverTimer = new Timer (TIMEOUT_PERIOD, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							listener.taskUpdated (myRB.getString ("Snapshot_TelnetAndFtpAccessTask"), 
                                                                5, isLocalisationRequired());
						}
                               	    	});
					mySaverTimer.start();
                           		while(myThreadSaveAlive) {
				                	handleTelnetAndFTPAccessStateSaving( url, listener);
                           		}
                        	}
                    	};
                    	myThreadSave.start();
				}
 

		public void cancel(final SaverProgressListener listener) {
                    // Once the state is saved there is nothing to cancel, so no thread is started.
                    if(false == myEventsSaved) {
                        myThreadCancel = new Thread() {
                            public void run() {
                                myThreadCancelAlive = true;

				myCancelTimer = new Timer (TIMEOUT_PERIOD, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						listener.taskUpdated (myRB.getString ("Snapshot_TelnetAndFtpAccessTask"), 
                                    			5, isLocalisationRequired());
					}
                                });
				myCancelTimer.start();
                                // cancelSnapshotSaving clears myThreadCancelAlive, so this loop
                                // runs its body once.
                                while (myThreadCancelAlive) {
                                    cancelSnapshotSaving(listener);
                                }
                            }
                        };
                    myThreadCancel.start();
                    }
                }


		public int getSavingPriority() {
			return 2;
		}

		/**
		 * Reception of the stop event
		 */
		public void stopProcess(int type) {
		    // Type 13 ends the save loop and its timer; type 14 ends the cancel loop and its timer
		    // and also ends a running save and its timer; any other value is only logged.
		    if(type == 13) {
		       mySaverTimer.stop();
               myThreadSaveAlive = false;
		    } else if(type == 14) {
		       myCancelTimer.stop();
                       myThreadCancelAlive = false;
			
			if (myThreadSave != null && myThreadSave.isAlive()) {
                		myThreadSaveAlive = false;
		        }
			
			if (mySaverTimer != null && mySaverTimer.isRunning()) {
				mySaverTimer.stop();
			}
		    } else {
		      myLogger.debug("StopProcess Invalid value of process type "+type);
		    }
		}
		
		public boolean isLocalisationRequired() {
			// Localisation is not required for telnet/ftp.
			return false;	
		}

    		/**
    		 * Ends both workers and both timers, then reports the cancellation to the listener.
    		 */
    		private void cancelSnapshotSaving(SaverProgressListener listener) {
 			myThreadSaveAlive = false;
                        myThreadCancelAlive = false;
			mySaverTimer.stop();
			myCancelTimer.stop();
           		listener.saveCancelled(this);
    		}
		
		/**
		 * The file is written only if the save has not been stopped meanwhile. On success the save
		 * is marked done and completion reported with update code 3; on FileNotFoundException code
		 * 4 is sent but saveCompleted is still called.
		 */
		private void handleTelnetAndFTPAccessStateSaving(String url, SaverProgressListener listener) {
			try {
				if(myThreadSaveAlive) {
				    saveTelnetAndFTPAccessState(url, myEnableState);
				    myEventsSaved = true;
					    mySaverTimer.stop();
					    listener.taskUpdated (myRB.getString ("Snapshot_TelnetAndFtpAccessTask"), 
					                          3, isLocalisationRequired());
			 		    myLogger.debug("BTS Telnet and FTP Access Setting Snapshot Save is Completed");
					    listener.saveCompleted(this);
				}
			} catch ( FileNotFoundException e ) {
				myLogger.error("Failed to save BTS Telnet and FTP Access Setting", e);
				mySaverTimer.stop();
				listener.taskUpdated(myRB.getString ("Snapshot_TelnetAndFtpAccessTask"), 4, isLocalisationRequired());
				listener.saveCompleted(this);
			}
			// Cleared on every path so the save thread's loop ends.
			myThreadSaveAlive = false;
    		}
		
		private void saveTelnetAndFTPAccessState(String url, boolean telnetAndFTPAccess)throws FileNotFoundException {
			// The state file path is url, then a directory name, then a file name, both taken from
			// the resource bundle.
			String saveLocation = url + File.separator + myRB.getString ("Snapshot_TelnetAndFtpAccessDirectory");			
			File directory = new File (saveLocation);
        		// mkdir creates only the last directory level; if it already exists the call has
        		// no effect and writing goes on.
        		directory.mkdir();
        		
        		File createFile = new File (saveLocation + File.separator + myRB.getString ("Snapshot_TelnetAndFtpAccessFileName"));
        		FileOutputStream createFileStream = new FileOutputStream (createFile);
        		PrintWriter writer = new PrintWriter(createFileStream);
        		
        		// The localized enable or disable text is written, the same strings that
        		// setSnapshotTelnetAndFtpAccessState compares against when a snapshot is restored.
        		String currentAlarmStatus = telnetAndFTPAccess ? "TelnetAndFtpAccessCurrentStatusValueEnable_Text" : "TelnetAndFtpAccessCurrentStatusValueDisable_Text";
       			
       			writer.print(myRB.getString (currentAlarmStatus));
       			writer.flush();
       			writer.close();
       		}
		
		private String readSnapshotTelnetAndFtpAccessState() {
			// Defaults to the disable text, which stays in place if the file is missing or
			// unreadable; any exception is logged and not passed on.
			String st = myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text");
			
			BufferedReader reader = null;
			String telnetAndFtpAccessFileName = "";
			String FILE_SEPERATOR = System.getProperty ("file.separator");
			
			String snapShotLocation = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath();			
			telnetAndFtpAccessFileName = snapShotLocation + FILE_SEPERATOR + myRB.getString("Snapshot_TelnetAndFtpAccessDirectory") 
			    + FILE_SEPERATOR + myRB.getString("Snapshot_TelnetAndFtpAccessFileName");
			
			try {
				reader = new BufferedReader (new FileReader (new File (telnetAndFtpAccessFileName)));
				String line;				
				// The last line wins; a file with lines "A" and "B" yields "B", and an empty file
				// leaves the default.
				while ((line = reader.readLine()) != null) {
					st = line;
				}
				reader.close();
			}
			catch (Exception e) {
				myLogger.error ("Failed to read snapshot telnet and ftp access state.", e);
			}

			return st;
		}
		
		/**
		 * Returns true only when the text matches the enable or disable string; for null or any
		 * other text, myEnableState is left unchanged.
		 */
		private boolean setSnapshotTelnetAndFtpAccessState(String onOffState) {
			boolean state = false;
			
			if (onOffState != null) {
				if (onOffState.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text"))) {
					state = true;
					myEnableState = true;
				} else if (onOffState.equals(myRB.getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text"))) {
					state = true;
					myEnableState = false;
				}
			}

			return state;
		}
		
		/**
		 * Running this action only opens the dialog.
		 */
		public void execute() {
    		    showRequest();
 	        }
}
