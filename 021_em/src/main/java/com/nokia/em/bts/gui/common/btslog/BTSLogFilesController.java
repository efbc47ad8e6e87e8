package com.nokia.em.bts.gui.common.btslog;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.factory.BTSLogHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Coordinates BTSLog file fetching for the export dialog (GUI_MODE) and for snapshot saving
 * (SNAPSHOT_MODE), and restores the "autodiscon" setting when a fetch ends.
 */
public class BTSLogFilesController extends ControllerBase implements
		SnapshotSaver, ConnectionStatusListener
{

	private BTSLogFilesView						myView				= null;
	private LogTransferListener					myLogListener		= null;
	private BTSLogListener						myCompListener		= null;
	private String								siteName			= null;
	private ResourceBundle						myRB;
	private ArrayList							myTasks				= null;
	private Timer								mySaverTimer		= null;
	private Timer								myCancelTimer		= null;
	private Thread								myThreadSave;
	private Thread								myThreadCancel;
	private SaverProgressListener				mySnapshotSaverListener	= null;
	private boolean								myBTSLogFilesSaved	= false;
	private String								fileNameofLastSavedFile = null;
	private static final int					TIMEOUT_PERIOD		= 60000;

	private Logger								myLogger;

	/**
	 * Defines the BTSLogFiles operation mode when using Snapshot. BTSLog files
	 * forwarded to Snapshot creator.
	 */
	public static final int						SNAPSHOT_MODE		= 1;

	/**
	 * Defines the BTSLogFiles operation mode when using Common GUI BTSLog files
	 * are compressed automatically into ZIP format.
	 */
	public static final int						GUI_MODE			= 2;

	private boolean								myThreadSaveAlive	= false;
	private boolean								myThreadCancelAlive	= false;

	private int									myFileNumber		= 0;
	private int									myMode				= GUI_MODE;

	private Scenario							myLogFetchScenario	= null;
	private boolean								autoDisconnectEnabled = false;

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            Parent window
	 * @param siteName
	 *            Site name
	 * @param lParent
	 *            BTSLogHandler.
	 */
	public BTSLogFilesController(BTSLogHandler lParent, String siteName,
			JFrame frame)
	{
		super(lParent);
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		this.siteName = siteName;

		myView = new BTSLogFilesView(this, frame);
		setView(myView);
		myLogListener = new LogTransferListener(myView, this);

		myTasks = new ArrayList();
		myTasks.add(new String(myRB.getString("Snapshot_BTSLogFilesTask")));
		StatusListenerHandler.addConnectionListener((ConnectionStatusListener)this);
		myView.hideRequest();
	}

	/**
	 * Show BTSLog export dialog.
	 * 
	 * @param component
	 *            Dialog is relative to this component.
	 */
	public final void showDialog(java.awt.Component component)
	{
		// A location of (0,0) is taken to mean the dialog was never placed, so it is centred on
		// the component; otherwise the last position is kept.
		java.awt.Point lLocation = myView.getLocation();
		if (lLocation.getX() == 0.0 && lLocation.getY() == 0.0)
		{
			myView.setLocationRelativeTo(component);
		}
		// Save setting to avoid resetting during log file transfer
		autoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
		myView.showRequest();
	}

	protected void setThreadSave(boolean setValue)
	{
		myThreadSaveAlive = setValue;
	}

	protected void setThreadcancel(boolean setValue)
	{
		myThreadCancelAlive = setValue;
	}

	protected boolean getThreadSaveStatus()
	{
		return myThreadSaveAlive;
	}

	protected boolean getThreadCancelStatus()
	{
		return myThreadCancelAlive;
	}

	protected boolean isBTSLogfFileSaved()
	{
		return myBTSLogFilesSaved;
	}

	public void setFileNameToField(final String fileName)
	{
		myView.setFileNameToField(fileName);
		return;
	}

	public String getLogFileName()
	{
		return myView.getLogFileName();
	}

	/*
	 * Begin export.
	 * 
	 * @param fileName Target file name.
	 */
	protected final void startFetch(String fetchType, String fileName, int mode)
	{
		myLogger.debug("Starting to fetch files: " + fileName);

		myLogListener.resetFlags();
		myLogListener.setMode(mode);
		myMode = mode;
		if (mode == GUI_MODE)
		{
			// GUI mode shows compression progress and marks the files saved up front. Snapshot
			// mode ignores compression events.
			myCompListener = new LogCompressionListener(myView);
			setFilesSaved(true);
		} else
		{
			myCompListener = new BTSLogAdapter()
			{
				/* Dummy implementation */
			};
		}

		fileNameofLastSavedFile = fileName;
		myLogFetchScenario = ManagerBundle.getScenarioManager().getRequestTechLogFilesScenario(
				myCompListener, CoreUtils.spinOver(myLogListener), fetchType, fileName,
				true);

		// Disable "autodiscon" during scenario execution
		if (autoDisconnectEnabled)
		{
			PSettings.getInstance().set("autodiscon", false);
		}
		myLogFetchScenario.execute();
	}

	protected final void fileSetTransferFailed()
	{
		myLogger.debug("File " + getFileNumber() + " transfer failed");
		myLogFetchScenario = null;
		setThreadSave(false);
		setFileNumber(0);
		if (autoDisconnectEnabled)
		{
			PSettings.getInstance().set("autodiscon", true);
		}
		if (myMode == SNAPSHOT_MODE)
		{
			// Snapshot mode only. Assumes save() has already created mySaverTimer.
			mySaverTimer.stop();
			if (myThreadCancel != null && myThreadCancel.isAlive())
			{
				setThreadcancel(false);
			}
			if (myCancelTimer != null && myCancelTimer.isRunning())
			{
				myCancelTimer.stop();
			}
			// Notifies to SnapshotMaker that saving was completed
			mySnapshotSaverListener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
					4, isLocalisationRequired());
			mySnapshotSaverListener.saveCompleted(this);
		}
	}

	protected final void fileTransferSucceeded(String fileName)
	{
		myLogger.debug("File " + getFileNumber() + " fetching succeeded");
		// Counts files handled, successful or failed; the number is used only in the task label
		// shown to the user.
		myFileNumber++;
		setFileNumber(myFileNumber);
		String taskName = myRB.getString("Snapshot_BTSLogFilesTask");
		taskName += " "
				+ TextUtils.format("Snapshot_BTSLogFilesFileNumber", String
						.valueOf(getFileNumber()));
		myLogger.debug("New task '" + taskName + "' starting");

		if (myMode == SNAPSHOT_MODE)
		{
			mySnapshotSaverListener.taskNameUpdateforUI(myRB
					.getString("Snapshot_BTSLogFilesTask"), taskName);
		}
	}

	protected final void fileTransferFailed(String fileName)
	{
		myLogger.debug("File " + getFileNumber() + " fetching failed");
		myFileNumber++;
		setFileNumber(myFileNumber);
		String taskName = myRB.getString("Snapshot_BTSLogFilesTask");
		taskName += " "
				+ TextUtils.format("Snapshot_BTSLogFilesFileNumber", String
						.valueOf(getFileNumber()));
		myLogger.debug("New task '" + taskName + "' starting");
		if (myMode == SNAPSHOT_MODE)
		{
			mySnapshotSaverListener.taskNameUpdateforUI(myRB
					.getString("Snapshot_BTSLogFilesTask"), taskName);
		}
	}

	protected final void fileSetTransferSuccessful()
	{
		myLogger.debug("File transfer successful, ending Snapshot saving compeleted");
		myLogFetchScenario = null;
		myBTSLogFilesSaved = true;
		setFileNumber(0);
		if (autoDisconnectEnabled)
		{
			PSettings.getInstance().set("autodiscon", true);
		}
		if (myMode == SNAPSHOT_MODE)
		{
			mySaverTimer.stop();
			setThreadSave(false);
			// Notifies to SnapshotMaker that saving was completed
			mySnapshotSaverListener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
					3, isLocalisationRequired());
			mySnapshotSaverListener.saveCompleted(this);
		}
	}

	/**
	 * Abort sending of request.
	 */
	protected final void stopFetch()
	{
		// Nothing to abort. This is also reached after a completion handler has already cleared
		// the scenario.
		if (myLogFetchScenario == null)
		{
			myLogger.error("myLogFetchScenario was NULL");
			return;
		}
		(new Thread()
		{
			@Override
			public void run()
			{
				if (myLogFetchScenario != null)
				{
					myLogFetchScenario.abort();
					myLogFetchScenario = null;
				}
			}
		}).start();
	}

	/*
	 * Get site name.
	 * 
	 * @return Site Name.
	 */
	protected final String getSiteName()
	{
		return siteName;
	}

	/*
	 * Is request ongoing.
	 * 
	 * @return Status of request sending process.
	 */
	protected final boolean isFetchingOnGoing()
	{
		return myLogListener.isFetchingOnGoing();
	}

	/*
	 * Set Requested logs status to saved.
	 * 
	 * @param saved Saving status.
	 */
	protected final void setFilesSaved(boolean saved)
	{
		myLogListener.setFilesSaved(saved);
	}

	/**
	 * Save BTSLog fies for snapshot
	 * 
	 * @param saveDirectory
	 *            Snapshot directory to save the files into
	 * @param listener
	 *            The listener that follows the progress
	 * @param level
	 *            Snapshot level deciding which files are saved
	 */
	final void saveBTSLogFilesforSnapshot(String saveDirectory, SaverProgressListener listener,
			PSnapshotConst.SNAPSHOT_LEVEL level)
	{
		File lastFile = null;
		boolean copyFailed = false;
		myLogger.debug("Saving BTS Log files Snapshot task starting");

		String separator = System.getProperty("file.separator");

		String btsLogFolderName = saveDirectory + separator
				+ myRB.getString("Snapshot_BTSLogFilesDirectory");

		// Set before startFetch so the completion callbacks take the snapshot branch. startFetch
		// assigns it again from its mode argument.
		myMode = SNAPSHOT_MODE;
		if (level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA)
		{
			if (myLogListener.areFilesFetched())
			{
				// Both operands test the same separator, so a name containing no platform
				// separator counts as relative.
				if (!fileNameofLastSavedFile.contains(separator)
						&& !fileNameofLastSavedFile.contains(separator))
				{
					// relative path is given, add current directory
					fileNameofLastSavedFile = System.getProperty("user.dir") + separator
							+ fileNameofLastSavedFile;
				}
				lastFile = new File(fileNameofLastSavedFile);
				if (lastFile.exists())
				{
					try
					{
						// create a backup copy of last saved BTSLog in the
						// snapshot directory
						File tempFile = createBTSLogFile(btsLogFolderName);
						// tempFile is opened twice, here and as copiedfile below. The bytes come
						// from the channel copy, and this buffered stream writes nothing.
						OutputStream lBosTo = new BufferedOutputStream(new FileOutputStream(
								tempFile));
						FileInputStream srcFile = new FileInputStream(lastFile);
						FileOutputStream copiedfile = new FileOutputStream(tempFile);

						try
						{
							FileChannel fcSrc = srcFile.getChannel();
							FileChannel fcCopy = copiedfile.getChannel();
							// Copies the whole source in one call, from position 0 through its
							// current size.
							fcCopy.transferFrom(fcSrc, 0, fcSrc.size());
							fcSrc.close();
							fcCopy.close();
							// CHECKSTYLE:OFF
						}
						catch (IOException e)
						{
							throw e;
						}
						// CHECKSTYLE:ON

						lBosTo.close();
					} catch (Exception e)
					{
						e.printStackTrace();
						myLogger.error("Failed to save BTS Log files");
						copyFailed = true;
						// Notify to SnapshotMaker that saving failed
						if (myMode == SNAPSHOT_MODE)
						{
							mySaverTimer.stop();
							listener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
									4, isLocalisationRequired());
							listener.saveCompleted(this);
						}
					}
				}
			} else
			{
				// BTSLogs not available
				myLogger.debug("BTSLogFiles are not available yet");
			}
			// A copied file, or nothing to copy, counts as saved, which ends the loop in save().
			if (!copyFailed)
			{
				myBTSLogFilesSaved = true;
				if (myMode == SNAPSHOT_MODE)
				{
					mySaverTimer.stop();
					listener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
							3, isLocalisationRequired());
					listener.saveCompleted(this);
				}
			}

		} else if (level == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA)
		{
			// "full" and "minor" choose the fetch type. The result is written inside the
			// snapshot's BTSLog folder, and completion is reported later through the transfer
			// callbacks.
			startFetch("full", btsLogFolderName + File.separator
					+ myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
		} else if (level == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA)
		{
			startFetch("minor", btsLogFolderName + File.separator
					+ myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
		}
		// Clears the flag on every level, so the caller's loop stops after this pass unless the
		// flag is set again.
		setThreadSave(false);
	}

	/**
	 * Abort Cancel operation.
	 */
	final void stopFetchLogFiles(SaverProgressListener listener)
	{
		myLogger.debug("Saving BTS Log files stopped");
		stopFetch();
		setThreadSave(false);
		setThreadcancel(false);
		setFileNumber(0);
		if (myMode == SNAPSHOT_MODE)
		{
			mySaverTimer.stop();
			if (myCancelTimer != null)
			{
				myCancelTimer.stop();
			}
			// Notify to SnapshotMaker that saving was cancelled
			listener.saveCancelled(this);
		}
	}

	/**
	 * Gets the list of tasks
	 * 
	 * @return ArrayList containing the names of the tasks
	 */
	@Override
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
	{
		return myTasks;
	}

	/**
	 * Saves the BTSLog files to disk in Snapshot format.
	 * 
	 * @param url
	 *            URL directory to save the file(s)
	 * @param listener
	 *            The listener that follows the progress
	 */
	@Override
	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL zipSize,
			final SaverProgressListener listener)
	{
		myLogger.debug("Save Snapshot called");
		// Task state 7 with a 90000 ms value is announced before the worker thread starts.
		listener.taskStarted(myRB.getString("Snapshot_BTSLogFilesTask"),
				7,
				90000, false);
		myThreadSave = new Thread()
		{
			@Override
			public void run()
			{
				myThreadSaveAlive = true;
				myBTSLogFilesSaved = false;
				// Checking whether previous Snapshot cancellation timer is
				// running
				if ((myCancelTimer != null) && (myCancelTimer.isRunning()))
				{
					myCancelTimer.stop();
					setThreadcancel(false);
				}
				// Start a timer to keep the Snapshot Saving process alive
				// Timer is stopped when the save is completed
				mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent actionEvent)
					{
						myLogger.debug("Keep Snapshot Alive timer event called");
						listener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
								5, isLocalisationRequired());
					}
				});
				mySaverTimer.start();
				// Must be assigned before the fetch can finish, because fileSetTransferFailed and
				// fileSetTransferSuccessful report through this listener in SNAPSHOT_MODE.
				mySnapshotSaverListener = listener;
				// Loops while the save flag is set and nothing is saved yet.
				// saveBTSLogFilesforSnapshot clears the flag at its end, so a normal run makes one
				// pass; a second pass only happens if another thread sets the flag back to true in
				// between.
				while (getThreadSaveStatus() && !myBTSLogFilesSaved)
				{
					saveBTSLogFilesforSnapshot(url, listener, zipSize);
				}
			}
		};
		myThreadSave.start();
	}

	/**
	 * Cancels the snapshot saving process. This method will be called if some
	 * other module is having a problem doing the save. Priority can change but
	 * not preconfigured priority.
	 * 
	 * @param listener
	 *            The listener that follows the progress
	 */
	@Override
	public void cancel(SaverProgressListener listener)
	{
		myLogger.debug("Cancel Snapshot called");
		// Cancel save only if Snapshot saving is not completed
		if (!isBTSLogfFileSaved())
		{
			myThreadCancel = new Thread()
			{
				@Override
				public void run()
				{
					myThreadCancelAlive = true;
					// Start a timer to keep the Snapshot canceling thread alive
					// Timer is stopped when the cancellation is completed
					myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent actionEvent)
						{
							myLogger
									.debug("Cancels keep Snapshot Alive timer event called");
							listener.taskUpdated(myRB.getString("Snapshot_BTSLogFilesTask"),
									5,
									isLocalisationRequired());
						}
					});
					myCancelTimer.start();
					// stopFetchLogFiles clears the cancel flag itself, so this loop normally runs
					// once.
					while (getThreadCancelStatus())
					{
						stopFetchLogFiles(listener);
					}
				}
			};
			myThreadCancel.start();
		}
	}

	/**
	 * Gets the default priority that will be used to serialize the save
	 * operations.
	 * 
	 * @return Priority
	 */
	@Override
	public int getSavingPriority()
	{
		// Returns 0 for every snapshot level and every call.
		return 0;
	}

	/**
	 * Gets the localization state. Is it possible to localize this item.
	 * 
	 * @return false
	 */
	@Override
	public boolean isLocalisationRequired()
	{
		return false;
	}

	/**
	 * Sets the Keep-Alive status for BTSLog files.
	 * 
	 * @param state
	 *            : This variable represents the state from which keep-Alive
	 *            status should be set to stop. It can have two values:
	 * <ul>
	 * <li>13 (saving state)
	 * <li>14 (canceling state)
	 * </ul>
	 */
	@Override
	public void stopProcess(int state)
	{
		setFileNumber(0);
		// State 13 means saving and 14 means canceling. The timer for that state is stopped
		// directly and must already exist, while the other one is stopped only if it is running.
		if (state == 13)
		{
			myLogger.debug("Stop process called for Snapshot saving");
			mySaverTimer.stop();
			setThreadSave(false);
			if (myThreadSave != null && myThreadSave.isAlive())
			{
				setThreadSave(false);
			}
			if (myCancelTimer != null && myCancelTimer.isRunning())
			{
				myCancelTimer.stop();
			}
		} else if (state == 14)
		{
			myLogger.debug("Stop process called for Snapshot canceling");
			// Assumes cancel() has already created this timer.
			myCancelTimer.stop();
			setThreadcancel(false);
			if (myThreadSave != null && myThreadSave.isAlive())
			{
				setThreadSave(false);
			}
			if (mySaverTimer != null && mySaverTimer.isRunning())
			{
				mySaverTimer.stop();
			}
		} else
		{
			myLogger.debug("BTSLogFiles : StopProcess Invalid value of process type " + state);
		}
	}

	@Override
	public final void connectionAborted()
	{
	}

	/*
	 * Stop ongoing LogFile fetching.
	 * 
	 * @param aProgressNotifier Connection progress notifier.
	 */
	@Override
	public final boolean connectionInterrupted(ConnectionProgressNotifier aProgressNotifier)
	{
		// The view is reset even when no fetch is running.
		if (isFetchingOnGoing())
		{
			stopFetch();
		}
		myView.stopFetch();
		setFileNumber(0);
		return true;
	}

	/*
	 * Reset view to initial state.
	 */
	@Override
	public final void connectionResumed()
	{
		myView.setDisposed(false);
		myView.addWindowListener();
	}

	/**
	 * Creates the file only when it is absent. An existing file is returned unchanged and is then
	 * overwritten by the copy.
	 */
	private File createBTSLogFile(String folderName) throws Exception
	{
		File f = new File(folderName + File.separator
				+ myRB.getString("Snapshot_BTSLogFileName"));
		try
		{
			if (!f.exists())
			{
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
		} catch (Exception e)
		{
			throw e;
		}
		return f;
	}

	private void setFileNumber(int fileNumber)
	{
		myFileNumber = fileNumber;
	}

	private int getFileNumber()
	{
		return myFileNumber;
	}

}
