package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CreateTroubleShootingDataScenarioInfo;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * 
 * This class handles BTS technical files fetching controller part
 */
public class BTSLogFilesController extends ControllerBase implements SnapshotSaver, ConnectionStatusListener {
    private static final int HUNDRED_PERCENT = 100;
    private BTSLogFilesView myBTSLogFilesView = null;
    private DefaultFileTransferListener myLogListener = null;
    private BTSLogListener myCompListener = null;
    private String siteName = null;
    private ResourceBundle myRB;
    private List myTasks = null;
    private ScheduledExecutorService mySaverScheduler;
    private ScheduledFuture<?> mySaverSchedulerHandler;
    private ScheduledExecutorService myCancelScheduler;
    private ScheduledFuture<?> myCancelSchedulerHandler;
    private Thread myThreadSave;
    private SaverProgressListener mySnapshotSaverListener = null;
    private boolean myBTSLogFilesSaved = false;
    private String fileNameofLastSavedFile = null;
    private static final int TIMEOUT_PERIOD = 60000; // 1 minute in ms;
    private Logger myLogger;
    public static final int SNAPSHOT_MODE = 1;
    public static final int GUI_MODE = 2;

    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;
    private int myFileNumber = 0;
    private static final int INIT_FILE_TOTAL = -1;
    private int myFileTotal = INIT_FILE_TOTAL;
    private int myProgress;

    private int myMode = GUI_MODE;

    private Scenario myLogFetchScenario = null; // scenario currently fetching the log files
    private boolean hasFileFetchingFailue = false;

    /**
     * creates BTS Logs files
     * 
     * @param absoluteDir
     *            directory in which the file is created
     * @return file object
     * @throws Exception
     */
    private File createBTSLogFile(String absoluteDir) throws Exception {
        File file = new File(absoluteDir + File.separator + myRB.getString("Snapshot_BTSLogFileName"));
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        }
        catch (Exception e) {
            throw e;
        }
        return file;
    }

    /**
     * 
     * @param currentFileNumber
     *            the currentFileNumber to set
     */
    private void setFileNumber(int currentFileNumber) {
        myFileNumber = currentFileNumber;
    }

    /**
     * 
     * @return the currentFileNumber
     */
    private int getFileNumber() {
        return myFileNumber;
    }

    /**
     * Binds view and model
     * 
     * @param filenamePrefix
     *            the text that is added to name of zip file
     * @param frame
     */
    public BTSLogFilesController(String filenamePrefix, JFrame frame) {
        // The single-argument constructor registers this instance as a connection listener, so
        // every controller stays registered with StatusListenerHandler.
        this(filenamePrefix);
        myBTSLogFilesView = new BTSLogFilesView(this, frame);
        setView(myBTSLogFilesView);
        // The controller-only constructor installs a default listener first. This replaces it with
        // a view-aware listener before any fetch can start.
        myLogListener = new LogTransferListener(myBTSLogFilesView, this);
        // Hide the request window. So we can start it when the request is sent.
        myBTSLogFilesView.hideRequest();
    }

    /**
     * This is used when no MVC view is needed
     * 
     * @param filenamePrefix
     *            the text that is added to name of zip file
     */
    public BTSLogFilesController(String filenamePrefix) {
        myRB = I18n.getI18n().getBundle(getClass());
        init(filenamePrefix);
    }

    /**
     * This is used to place Fetch progress to Status line in hidden mode when Snapshot is saved
     * 
     */
    public BTSLogFilesController() {
        myRB = I18n.getI18n().getBundle(getClass());
        init(getFileNamePrefix());
    }

    /**
     * Initialization
     * 
     */
    private void init(String filenamePrefix) {
        myLogger = Logger.getLogger(getClass());
        this.siteName = filenamePrefix;
        myLogListener = new DefaultFileTransferListener(this);
        myTasks = new ArrayList();
        myTasks.add(getTaskName());
        // register this class as loseConnection listener of StatusListenerHandler
        StatusListenerHandler.addConnectionListener(this);
    }

    /**
     * Method to get prefix to be used in file name of zip file. Name of currently active site is returned as prefix.
     * 
     * @return active site name
     */
    private String getFileNamePrefix() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class);
        ObjectModel site = hwService.getSiteModel(ObjectModel.class);
        // If the site model has an empty instance name, the localised "unknown" text is used as
        // the zip file prefix.
        if (site.getInstanceName().isEmpty()) {
            return myRB.getString("unknown_Text");
        }
        return site.getInstanceName();
    }
    
    /**
    * Shows the view.
    */
   public final void showDialog(Component parentView)
   {
      Point p = myBTSLogFilesView.getLocation();
      // The dialog is centred on the parent only while it is still at the origin, so a position
      // the user has set is kept.
      if (p.x == 0 && p.y == 0) {
          myBTSLogFilesView.setLocationRelativeTo(parentView);
      }     
      myBTSLogFilesView.showRequest();
   }

    /**
     * 
     * @param ThreadSaveStatus
     *            to set
     */
    protected void setThreadSave(boolean ThreadSaveStatus) {
        myThreadSaveAlive = ThreadSaveStatus;
    }

    /**
     * 
     * @param ThreadSaveStatus
     *            to set
     */
    protected void setThreadcancel(boolean ThreadSaveStatus) {
        myThreadCancelAlive = ThreadSaveStatus;
    }

    /**
     * 
     * Returns the status of threadSave
     */
    protected boolean getThreadSaveStatus() {
        return myThreadSaveAlive;
    }

    /**
     * 
     * Returns the status of threadCancel
     */
    protected boolean getThreadCancelStatus() {
        return myThreadCancelAlive;
    }

    /**
     * 
     * @return true/false
     */
    protected boolean isBTSLogfFileSaved() {
        return myBTSLogFilesSaved;
    }

    /**
     * Starts BTS technical files fetching
     * 
     * @param coverage
     *            coverage level, "minor" for most important data, "full" for all technical files
     * @param fileName
     *            filename of the zip file containing technical files
     * @param mode
     *            Progress mode--> Snapshot = 1 or GUI=2
         */
    protected final void startFetch(String coverage, String fileName, int mode) {
        myLogger.debug("Starting to fetch files: " + fileName);
        hasFileFetchingFailue = false;
        myLogListener.resetFlags();
        myLogListener.setMode(mode);
        myMode = mode;
        if (mode == GUI_MODE) {
            // Compression progress goes to the view only in GUI mode. Snapshot mode uses an
            // adapter that ignores these events.
            myCompListener = new LogCompressionListener(myBTSLogFilesView);
        }
        else {
            myCompListener = new BTSLogAdapter() {};
        }
        // The saved flag is set before the fetch starts. This means a cancel during this fetch
        // does not trigger deletion of the zip in the listener.
        setFilesSaved(true);
        fileNameofLastSavedFile = fileName;

        PSnapshotServiceImpl snapshotServiceImpl = PoseidonRuntime.getRuntime().getService(PSnapshotServiceImpl.class);
        List<String> modules = snapshotServiceImpl.getSnapshotModules();

        // Files are zipped only for non-LTE products.
        boolean willZipFiles = !ProductInfo.isLTEBased();

        CreateTroubleShootingDataScenarioInfo scenarioData = 
                new CreateTroubleShootingDataScenarioInfo(CoreUtils.spinOver(myCompListener),
                CoreUtils.spinOver(myLogListener), coverage, fileName, modules, willZipFiles);

        // Only LTE macro products use the parallel scenario, which uses willSkipFile to filter
        // separately transferred files.
        if (ProductInfo.isLTEMacro())
        {
            myLogFetchScenario = ManagerBundle.getScenarioManager()
                    .getCreateTroubleShootingDataParallelScenario(scenarioData, this::willSkipFile);
        }
        else
        {
            myLogFetchScenario = ManagerBundle.getScenarioManager()
                    .getCreateTroubleShootingDataScenario(scenarioData);
        }
        myLogFetchScenario.execute();
    }

    /**
     * Method to check whether the type of file specified with the name fileName will be skipped, when transferred
     * separately due to sanity check failure
     *
     * The supplied filename will be skipped if it doesn't match the pattern containing BTSID, which will allow single
     * files matching other names. This is used to make sure the specific zip file containing all required log files is
     * only once used in creating the snapshot.
     *
     * @param fileName
     *            Name of file to check for skipping
     * @param btsId
     *            ID of BTS
     *
     * @return true if btsId is given and the file matches none of the patterns, so it is to be skipped, otherwise false
     */
    private Boolean willSkipFile(final String fileName, final Integer btsId)
    {
        // btsId is concatenated into the patterns before the null check, so a null id builds
        // patterns around the text "null". The result is still false for a null id because of the
        // final check.
        boolean doesNotMatchNewPatterns = !fileName.matches("BTS" + btsId + "_(.+)_PART_(.+)")
                && !fileName.matches("(.+)_PART_(.+)");
        // The old naming accepts "BTS<id>_PART" followed by at least one character, or exactly
        // "BTS<id>.ZIP". Matching is case-sensitive, so "bts12.zip" does not count as the old
        // name.
        boolean doesNotMatchOldPatterns = !fileName.matches("BTS" + btsId + "_PART(..*)")
                && !fileName.equals("BTS" + btsId + ".ZIP");
        boolean doesNotMatchAnyPatternAtAll = doesNotMatchNewPatterns && doesNotMatchOldPatterns;

        // A file is skipped only when an id is present and the name fits none of the four
        // patterns. For example, with id 12, "BTS12_A_PART_1" and "X_PART_Y" are kept, while
        // "syslog.txt" is skipped.
        return (btsId != null) && doesNotMatchAnyPatternAtAll;
    }

    /**
     * This method will be called when file transfer starts on log(zip file) file level
     */
    public void fileSetTransferStarted() {
        if (myMode == SNAPSHOT_MODE) {
            myProgress = 0;
            updateProgressInUI(getTaskName());
        }
    }

    /**
     * Upon failed File transfer, display error message, update text field and cleanup.
     * 
     */
    protected void fileSetTransferFailed() {
        myLogger.debug("File " + getFileNumber() + " transfer failed");
        myLogFetchScenario = null;
        setThreadSave(false);
        setFileNumber(0);
        if (myMode == SNAPSHOT_MODE) {
            // mySaverSchedulerHandler is set only by save(), so snapshot mode must have been
            // entered through save() to avoid a NullPointerException here.
            mySaverSchedulerHandler.cancel(true);
            checkAliveScheduler(myCancelSchedulerHandler);
            // Status 4 reports failure to the snapshot listener, and 8 reports success, matching
            // the codes used in saveCompleteListener.
            mySnapshotSaverListener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
            mySnapshotSaverListener.saveCompleted(this);
        }
    }

    /**
     * After success file transfer, display success(text field status) message
     */
    protected void fileTransferSucceeded() {
        myLogger.debug("File " + getFileNumber() + " fetching succeeded");
        // The pre-increment assigns the field, and the setter then writes the same value, so the
        // count rises by exactly one per file.
        setFileNumber(++myFileNumber);
        String orignalTaskName = getTaskName();
        String newTaskName = orignalTaskName + " "
                + TextUtils.format("Snapshot_BTSLogFilesFileNumber", String.valueOf(getFileNumber()));
        myLogger.debug("New task '" + newTaskName + "' starting");
        if (myMode == SNAPSHOT_MODE) {
            updateProgressInUI(newTaskName);
        }
    }
    
    /**
     * In the case of single file fetch failed, do update the task name.
     * 
     */
    protected void fileTransferFailed() {
        myLogger.debug("File " + getFileNumber() + " fetching failed");
        hasFileFetchingFailue = true;
        setFileNumber(++myFileNumber);
        String orignalTaskName = getTaskName();
        String newTaskName = orignalTaskName + " "
                + TextUtils.format("Snapshot_BTSLogFilesFileNumber", String.valueOf(getFileNumber()));
        myLogger.debug("New task '" + newTaskName + "' starting");
        if (myMode == SNAPSHOT_MODE) {
            updateProgressInUI(newTaskName);
        }
    }
     
    /**
     * Upon successful File transfer, display success(text field status) message and cleanup
     *
     */
    protected void fileSetTransferSuccessful() {
        myLogger.debug("File transfer successful, ending Snapshot saving compeleted");
        myLogFetchScenario = null;
        myBTSLogFilesSaved = true;
        setFileNumber(0);
        if (myMode == SNAPSHOT_MODE) {
            mySaverSchedulerHandler.cancel(true);
            myProgress = HUNDRED_PERCENT;
            updateProgressInUI(getTaskName());
            // A set that finished with any single-file failure is reported with failure status 4
            // even though it completed.
            if (hasFileFetchingFailue) {
            mySnapshotSaverListener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
            }
            else {
            mySnapshotSaverListener.taskUpdated(getTaskName(), 8, isLocalisationRequired());
            }
            mySnapshotSaverListener.saveCompleted(this);
        }
    }

    private String getTaskName() {
        return myRB.getString("Snapshot_BTSLogFilesTask");
    }

    /**
     * Aborts the fetching
     * 
     * 
     */
    protected final void stopFetch() {
        // Stopping with no active scenario is logged as an error and ignored, so repeated stops
        // are harmless.
        if (myLogFetchScenario == null) {
            myLogger.error("myLogFetchScenario was NULL");
            return;
        }
        myLogFetchScenario.abort();
        myLogFetchScenario = null;
        myLogger.debug("BTS Log files fetch stopped.");
    }

    /**
     * 
     * returns sitename
     */
    protected final String getSiteName() {
        return siteName;
    }

    /**
     * Tells if the selected files are being fetched adn saved.
     * 
     * @return boolean
     */
    protected final boolean isFetchingOnGoing() {
        return myLogListener.isFetchingOnGoing();
    }

    /**
     * Sets the saving completed.
     * 
     * @param saved
     */
    protected final void setFilesSaved(boolean saved) {
        myLogListener.setFilesSaved(saved);
    }

    /**
     * BTS log file saving
     * 
     * @param url
     *            --> the path to save the file
     * @param listener
     *            -- > the object that is used to inform UI
     * @param snapshotLevel
     *            ---> the level of the Snapshot to be saved.
     */
    final void saveBTSLogFilesforSnapshot(String url, SaverProgressListener listener, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
        myLogger.debug("Saving BTS Log files Snapshot task starting");
        String fileSeparator = System.getProperty("file.separator");
        String separator = "";
        if (!url.endsWith("\\") && !url.endsWith("/")) {
            separator = fileSeparator;
        }
        String absoluteDir = url + separator + myRB.getString("Snapshot_BTSLogFilesDirectory");
        myMode = SNAPSHOT_MODE;
        // AVAILABLE_DATA reuses the last file fetched through the GUI instead of starting a new
        // fetch. The other two levels start a fetch with "full" or "minor" coverage into the
        // snapshot directory.
        if (snapshotLevel == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
            if (myLogListener.areFilesFetched()) {
                // A bare file name is resolved against the working directory. If no fetch has set
                // fileNameofLastSavedFile, this line throws NullPointerException.
                if (!fileNameofLastSavedFile.contains(fileSeparator)) {
                    fileNameofLastSavedFile = System.getProperty("user.dir") + fileSeparator + fileNameofLastSavedFile;
                }
                File myFileObject = new File(fileNameofLastSavedFile);
                // When the fetched file has vanished, there is nothing to copy and the save counts
                // as completed.
                if (myFileObject.exists()) {
                    try {
                        PFileUtils.copyFile(createBTSLogFile(absoluteDir), myFileObject);
                        myBTSLogFilesSaved = true;
                        saveCompleteListener(listener, 8);
                    }
                    catch (Exception exp) {
                        myLogger.error("Failed to save BTS Log files", exp);
                        saveCompleteListener(listener, 4);
                    }
                }
                else {
                    myBTSLogFilesSaved = true;
                    saveCompleteListener(listener, 8);
                }
            }
            else {
                myLogger.debug("BTSLogFiles are not available yet");
                // Marking files saved to prevent subsequent call from doing any processing
                myBTSLogFilesSaved = true;
                saveCompleteListener(listener, 8);
            }
        }
        else if (snapshotLevel == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA) {
            startFetch("full", absoluteDir + File.separator + myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
        }
        else if (snapshotLevel == PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA) {
            startFetch("minor", absoluteDir + File.separator + myRB.getString("Snapshot_BTSLogFileName"), SNAPSHOT_MODE);
        }
        // Clearing this flag lets the save loop in save() exit after one pass. Completion is then
        // reported by the transfer callbacks.
        setThreadSave(false);
    }

    /**
     * Save task complete listener action.
     * 
     * @param listener
     * @param status
     *            Either completed or failed.
     */
    protected void saveCompleteListener(SaverProgressListener listener, int status) {
        // Results go to the listener only in snapshot mode. The keep-alive timer must already
        // exist, which save() ensures before this is called.
        if (myMode == SNAPSHOT_MODE) {
            mySaverSchedulerHandler.cancel(true);
            listener.taskUpdated(getTaskName(), status, isLocalisationRequired());
            listener.saveCompleted(this);
        }
    }

    /**
     * BTS log file canceling
     * 
     * @param listener
     *            -- > the object that is used to inform UI
     */
    void stopFetchLogFiles(SaverProgressListener listener) {
        myLogger.debug("Saving BTS Log files stopped");

        stopFetch(); // Stopping current file fetching
        setThreadSave(false);
        setThreadcancel(false);
        setFileNumber(0);
        if (myMode == SNAPSHOT_MODE) {
            mySaverSchedulerHandler.cancel(true);
            checkAliveScheduler(myCancelSchedulerHandler);
            listener.saveCancelled(this);
        }
    }

    /**
     * Get saving tasks
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return myTasks;
    }

    /**
     * Save file and notify.
     */
    @Override
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener listener) {
        myLogger.debug("Save Snapshot called");

        // This announces the task before the worker thread starts, so the listener knows the task
        // name before any taskUpdated call.
        listener.taskStarted(getTaskName(), 7, 90000, false);
        myThreadSave = new Thread() {
            @Override
            public void run() {
                // Both flags are set on the worker thread, not in save(), so a cancel arriving
                // right after save() may still see the previous values.
                myThreadSaveAlive = true;
                myBTSLogFilesSaved = false;
                // Any earlier keep-alive timer is cancelled before a new one is scheduled. The
                // executor is created once and reused; only its task is cancelled.
                checkAliveScheduler(mySaverSchedulerHandler);
                if (mySaverScheduler == null) {
                    mySaverScheduler = Executors.newSingleThreadScheduledExecutor();
                }
                // This keep-alive timer sends status 5 every minute until the files are marked
                // saved. All finish, fail and cancel paths cancel it through
                // mySaverSchedulerHandler.
                mySaverSchedulerHandler = mySaverScheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (!myBTSLogFilesSaved) {
                            myLogger.debug("Save Keep Snapshot Alive timer event called");
                            listener.taskUpdated(getTaskName(), 5, isLocalisationRequired());
                        }
                    }
                }, 60000, 60000, TimeUnit.MILLISECONDS);
                mySnapshotSaverListener = listener;
                // saveBTSLogFilesforSnapshot clears the thread-save flag at its end, so this loop
                // normally runs once. It repeats only if something sets the flag again before
                // myBTSLogFilesSaved becomes true.
                while (getThreadSaveStatus() && !myBTSLogFilesSaved) {
                    saveBTSLogFilesforSnapshot(url, listener, snapshotLevel);
                }
            }
        };
        myThreadSave.start();
    }

    /**
     * Cancel file and notify.
     */
    @Override
    public void cancel(final SaverProgressListener listener) {
        myLogger.debug("Cancel Snapshot called");

        // Cancelling is skipped when the files are already saved, so a finished snapshot is not
        // reported as cancelled.
        if (!isBTSLogfFileSaved()) {
            myThreadCancelAlive = true;
            // The previous cancel timer is cancelled first, so repeated cancel calls never leave
            // two keep-alive timers running.
            checkAliveScheduler(myCancelSchedulerHandler);
            if (myCancelScheduler == null) {
                myCancelScheduler = Executors.newSingleThreadScheduledExecutor();
            }
            myCancelSchedulerHandler = myCancelScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (getThreadCancelStatus()) {
                        myLogger.debug("Cancels keep Snapshot Alive timer event called");
                        listener.taskUpdated(getTaskName(), 5, isLocalisationRequired());
                    }
                }
            }, 60000, 60000, TimeUnit.MILLISECONDS);
            // stopFetchLogFiles clears the cancel flag, so this loop normally runs once and blocks
            // the caller only for that pass.
            while (getThreadCancelStatus()) {
                stopFetchLogFiles(listener);
            }
        }
    }

    /**
     * Cancels the given scheduled task if there is one
     * 
     * @param schedulerHandler
     */
    private void checkAliveScheduler(ScheduledFuture<?> schedulerHandler) {
        if (null != schedulerHandler) {
            schedulerHandler.cancel(true);
            myLogger.debug("schedulerHandler cancelled.");
        }
    }

    /**
     * Method is used to prioritize save/load activity for thread
     * 
     * @return priority level
     */
    @Override
    public int getSavingPriority() {
        return 0;
    }

    /**
     * Return the value that Whether Localisation required or not.
     * 
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Method is used to stop save/load activity for thread
     * 
     * @param currentProcess
     * 
     */
    @Override
    public void stopProcess(int currentProcess) {
        // 13 stops snapshot saving and 14 stops snapshot cancelling. Any other value is only
        // logged.
        if (currentProcess == 13) {
            myLogger.debug("Stop process called for Snapshot saving");
            if (mySaverSchedulerHandler != null) {
                mySaverSchedulerHandler.cancel(true);
            }
            setThreadSave(false);
        }
        else if (currentProcess == 14) {
            myLogger.debug("Stop process called for Snapshot canceling");
            checkAliveScheduler(myCancelSchedulerHandler);
            setThreadcancel(false);
            // The save flag is cleared only while the save thread is still running, which ends its
            // loop without touching a finished run.
            if (myThreadSave != null && myThreadSave.isAlive()) {
                setThreadSave(false);
            }
            checkAliveScheduler(mySaverSchedulerHandler);
        }
        else {
            myLogger.debug("BTSLogFiles : StopProcess Invalid value of process type " + currentProcess);
        }
    }
    
    /**
     * Upon connection abortion do nothing.
     */
    @Override
    public final void connectionAborted()
    {
    }
    
    /**
     * Upon connection interruption, stop the fetching if it is in progress.
     * 
     * @return true
     */
    @Override
    public final boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
    {
        // The fetch is stopped only while the listener reports it is running. The view is told to
        // stop whenever one exists.
        if (isFetchingOnGoing())
        {
            stopFetch();
        }
        if (myBTSLogFilesView != null)
        {
            myBTSLogFilesView.stopFetch();
        }
        return true;
    }
    
    /**
     * Upon connection resumption, do nothing.
     */
    @Override
    public final void connectionResumed()
    {
    }
    
    /**
     * Updates list of transferred files to update progress bar
     * 
     * @param fileTotal
     *            Total amount of files at the beginning of transfer
     * @param fileRemaining
     *            How many files still remain to be transferred
     */
    public void fileTransferCountUpdated(int fileTotal, int fileRemaining) {
        // A negative total leaves the last known total in place. A total of 0 is accepted and will
        // make the next progress calculation divide by zero.
        if (fileTotal > INIT_FILE_TOTAL) {
            myFileTotal = fileTotal;
        }

        calculateProgress(fileRemaining);
    }

    /**
     * Calculates updated progress for transfer
     * 
     * @param fileRemaining
     *            How many files still remain to be transferred
     */
    private void calculateProgress(int fileRemaining) {
             
        int filesBeingSent = myFileTotal - fileRemaining;
        // myFileTotal starts at INIT_FILE_TOTAL (-1), so a count update sent before any total
        // gives a negative divisor. A total of 0 throws ArithmeticException. With a total of 20
        // and 5 remaining, progress is 15 * 100 / 20 = 75.
        int currentProgress = filesBeingSent * HUNDRED_PERCENT / myFileTotal;
        
        // Progress only increases within a fetch, so a late or reordered count update cannot move
        // the bar back. It is reset to 0 only when a file set starts in snapshot mode.
        if (currentProgress > myProgress) {
            myProgress = currentProgress;
        }
    }

    /**
     * Method to update current progress to UI
     * 
     * @param taskName
     */
    protected void updateProgressInUI(String taskName) {
        // While a snapshot is being saved, the progress text is not pushed to the UI.
        if (StaticInfo.isSaveSnapshotMode()) {
            return;
        }
        String newTaskName = taskName;
        // A percentage is shown in the task name only for WCDMA products on FSM release 2 or
        // later.
        if (StaticInfo.isFSMReleaseBiggerOREqual2() && ProductInfo.isWCDMABased()) {
            newTaskName = getTaskName() + " (" + myProgress + "%)";
        }
        mySnapshotSaverListener.taskNameUpdateforUI(getTaskName(), newTaskName);
    }

    /**
     * Set new log listener that will handle progress of transfer
     */
    protected void setLogListener(LogTransferListener listener) {
        myLogListener = listener;
    }

    /**
     * Return current progress of transfer
     */
    protected int getProgress() {
        return myProgress;
    }

    public DefaultFileTransferListener getListener() {
        return myLogListener;
    }
}
