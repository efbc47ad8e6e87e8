package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLoggingData;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LogCollectionController is the controller class for BTS logs collection.<br />
 */

public final class LogCollectionController extends LogCollectionAdapter

{
    /**
     * Shows the view to the user.
     */
    public void showRequest()
    {
        if (null == getView())
        {
            initView();
        }

        super.setVisible(true);
         
    }

    /**
     * Gets the logCollection view.
     */
    public LogCollectionView getMyView()
    {
        return (LogCollectionView) myView;
    }

    @Override
    public void destroy()
    {
        // Error dialogs are closed while the view still exists, before the scenarios are aborted
        // and the listener is removed.
        if (null != getMyView())
        {
            getMyView().closeErrorDialogs();
        }
        shutdown();
        super.destroy();
    }

    /**
    * Checks is there any on going log collection operation.
    * 
    * @return boolean True if there is otherwise false.
    */
    protected boolean hasOnGoingLogCollectionOperation()
    {
        // Reading and snapshot saving are not counted here; this decides whether incoming log file
        // updates are parked in the model. The TTI trace operations appear twice, which does not
        // change the result.
        return myOngoingOperations.contains(Operation.DELETING_LOG_FILES)
                || myOngoingOperations.contains(Operation.START_COLLECTING_AASYSLOG_FILES)
                || myOngoingOperations.contains(Operation.STOP_COLLECTING_AASYSLOG_FILES)
                || myOngoingOperations.contains(Operation.START_COLLECTING_AATRACELOG_FILES)
                || myOngoingOperations.contains(Operation.STOP_COLLECTING_AATRACELOG_FILES)
                || myOngoingOperations.contains(Operation.START_COLLECTING_TTITRACELOG_FILES)
                || myOngoingOperations.contains(Operation.STOP_COLLECTING_TTITRACELOG_FILES)
                || myOngoingOperations.contains(Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES)
                || myOngoingOperations.contains(Operation.STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES)
                || myOngoingOperations.contains(Operation.START_COLLECTING_TTITRACELOG_FILES)
                || myOngoingOperations.contains(Operation.STOP_COLLECTING_TTITRACELOG_FILES)
                || myOngoingOperations.contains(Operation.FETCHING_LOG_FILES);
    }

    /**
     * Read the BTS log collection through scenario.
     */
    protected void readLogStatusFromBTS()
    {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getMyView(),
                    myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"));
            return;
        }

        myOngoingOperations.add(Operation.READING_LOG_FILES);
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.READING);

        addEvent(getResourceString("BTS_LogCollection.Constant.Text.ReadLogCollection_Text"));

        myReadBTSLogCollectingScenario = ManagerBundle.getScenarioManager()
                .getReadBTSLogCollectingScenario(CoreUtils.spinOver(this));

        myReadBTSLogCollectingScenario.execute();
    }

    /**
     * Starts collecting log collection through scenario.
     * @param categoryList the start or stop logging category list
     */
    protected void startLogCollection(final List<LoggingCategory> categoryList)
    {
        // The category is resolved before the flags are reset, because the reset must happen for
        // every request, even one the snapshot check or the confirmation later cancels.
        String categoryToStart = checkCategoryToStartOrStop(categoryList);
        isStartOrStopBothCategory = false;
        myStartOrStopTtiTraceCategory = false;
        isStartButtonPressed = true;
        myAaSyslogSentStatus = null;
        myAaTracelogSentStatus = null;
        myTtiTracelogSentStatus = null;

        // Tracelog field values are captured only for AA requests; a TTI start leaves the values
        // from the previous request.
        if(!TTITRACELOG.equalsIgnoreCase(categoryToStart))
        {
            getCurrentTracelogComponentValue();
        }
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getMyView(),
                    myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"));
            return;
        }
        
        // The model state, the ongoing operation and the scenario change only after the user
        // confirms; cancelling leaves the table as it was.
        if (isStartLogCollectionAllowed(categoryToStart))
        {
            myLogCollectionTableModel.saveCheckedLogFileNames();
            updateStateBasedOnCategoryToBeStarted(categoryToStart);
            
            myStartOrStopBTSLogCollectionScenario = ManagerBundle.getScenarioManager()
                    .getExtendedLoggingSetScenario(CoreUtils.spinOver(this), categoryList);
            myStartOrStopBTSLogCollectionScenario.execute();
        }
    }

    /**
     * Stops collecting log collection through scenario.
     * @param categoryList the start or stop logging category list
     */
    protected void stopLogCollection(final List<LoggingCategory> categoryList)
    {
        String categoryToStop = checkCategoryToStartOrStop(categoryList);
        isStartOrStopBothCategory = false;
        myStartOrStopTtiTraceCategory = false;
        isStartButtonPressed = false;
        myAaSyslogSentStatus = null;
        myAaTracelogSentStatus = null;
        myTtiTracelogSentStatus = null;

        // stores the current values of hex range, heavy load filter and
        // time window size
        getCurrentTracelogComponentValue();

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getMyView(),
                    myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"));
            return;
        }

        myLogCollectionTableModel.saveCheckedLogFileNames();
        updateStateBasedOnCategoryToBeStopped(categoryToStop);
        myStartOrStopBTSLogCollectionScenario = ManagerBundle.getScenarioManager()
                .getExtendedLoggingSetScenario(CoreUtils.spinOver(this), categoryList);
        myStartOrStopBTSLogCollectionScenario.execute();
    }    

    /**
     * Delete the BTS log collection through scenario.
     */
    protected void deleteBTSLogs()
    {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getMyView(),
                    myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"));
            return;
        }

        // stores the current values of hex range, heavy load filter and
        // time window size
        getCurrentTracelogComponentValue();

        Operation operation = Operation.DELETING_LOG_FILES;

        myLogCollectionTableModel.saveCheckedLogFileNames();
        // The checkbox column is cleared as soon as the delete starts, after the checked names are
        // saved.
        myLogCollectionTableModel.clearCheckboxColumn();
        myOngoingOperations.add(operation);
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.DELETING);

        addEvent(myResourceBundle.getString("BTS_LogCollection.Constant.Text.DeleteLogCollection_Text"));

        myDeleteBTSLogFilesScenario = ManagerBundle.getScenarioManager()
                .getBTSLogDeletingScenario(CoreUtils.spinOver(this),
                        myLogCollectionTableModel.getFileIDs());
        myDeleteBTSLogFilesScenario.execute();
    }

    /**
     * Fetch the BTS log collection through scenario.
     */
    protected void fetchBTSLogs()
    {
        /*
         * Asks for confirmation first, as TTI Trace log files are deleted after fetching
         */
        if (myLogCollectionTableModel.hasTtiTraceLogs() && !confirmDeleteAndFetchTtiTraceLog())
        {
            return;
        }

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(getMyView(),
                    myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"));
            return;
        }

        // stores the current values of hex range, heavy load filter and
        // time window size
        getCurrentTracelogComponentValue();

        // The checked names are kept as the pending fetch queue, consumed head first by
        // filesetTransferFinished.
        myLogFileNames = myLogCollectionTableModel.saveCheckedLogFileNames();

        FolderBrowser browser = new FolderBrowser(getMyView(),
                getResourceString("BTS_LogCollection.View.Component.FolderBrowser_Text"));
        browser.setCanOpenReadOnlyFolder(false);
        browser.setVisible(true);

        // The fetch starts only when the user confirms a directory; a cancelled browser or a null
        // directory leaves no FETCHING_LOG_FILES operation behind.
        if (browser.isOKClicked())
        {
            myFilePath = browser.getSelectedDirectory();
            if (null == myFilePath)
            {
                return;
            }

            myOngoingOperations.add(Operation.FETCHING_LOG_FILES);
            myLogCollectionTableModel.setState(LogCollectionTableModel.State.FETCHING);

            addEvent(myResourceBundle.getString(
                    "BTS_LogCollection.Constant.Text.FetchLogCollection_Text"));

            fetchFirstElementInList();
        }
    }   
    
    /**
     * Prompts a confirmation dialog to ask user to confirm deletion of TTI Trace log if any exists
     * and fetching to begin.
     * @return True if user pressed Fetch otherwise returns false
     */
    private boolean confirmDeleteAndFetchTtiTraceLog()
    {
        boolean selection = false;
        String[] buttons={"BTS_LogCollection.View.PopFetchButton", "CancelButton"};
        String choice = StaticDialogs.getConfirmationDialog(getMyView(),
                myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
                myResourceBundle.getString(
                        "BTS_LogCollection.View.Message.LogFilesDeletedAfterFetching_Headline_Text"),
                myResourceBundle.getString(
                        "BTS_LogCollection.View.Message.LogFilesDeletedAfterFetching_Message_Text"),
                buttons, -1, null);
        
        if (buttons[0].equals(choice))
        {
            selection = true;
        }
         return selection;
    }
    
   
    /**
     * Returns the failed category set result from BTS.
     *
     * @return the failed category set result from BTS.
     */
    protected String getMyFailedCategory()
    {
        return myFailedCategory;
    }

    /**
     * Gets the state of Start Button.
     * @return True if Start Button is pressed otherwise return false.
     */
    protected boolean isStartButtonPressed()
    {
        return isStartButtonPressed;
    }
    
    private enum Operation
    {
        SAVING_SNAPSHOT,
        READING_LOG_FILES,
        DELETING_LOG_FILES,
        FETCHING_LOG_FILES,
        START_COLLECTING_AASYSLOG_FILES,
        STOP_COLLECTING_AASYSLOG_FILES,
        START_COLLECTING_AATRACELOG_FILES,
        STOP_COLLECTING_AATRACELOG_FILES,
        START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES,
        STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES,
        START_COLLECTING_TTITRACELOG_FILES,
        STOP_COLLECTING_TTITRACELOG_FILES
    };

    private static ResourceBundle myResourceBundle = I18n.getI18n()
            .getBundle(LogCollectionController.class);

    private LogCollectionTableModel myLogCollectionTableModel = new LogCollectionTableModel();

    private Scenario myStartOrStopBTSLogCollectionScenario;
    private GetFileFromBTSScenario myFetchBTSLogFileScenario;
    private Scenario myReadBTSLogCollectingScenario;
    private Scenario myDeleteBTSLogFilesScenario;

    /**
     * A List, not a Set: an operation added twice needs two removals, because remove drops only
     * the first match.
     */
    private List<Operation> myOngoingOperations = new ArrayList<Operation>();

    private Logger myLogger = Logger.getLogger(this.getClass());

    private File myFilePath;

    private boolean myCheckerIfAtLeastOneFTPTransferInfoFailed;

    private boolean isUpdateReceived;

    private List<String> myLogFileNames;

    private boolean isStartOrStopBothCategory;

    private boolean isStartButtonPressed;

    private LoggingCategory.Status myAaSyslogSentStatus;
    private LoggingCategory.Status myAaTracelogSentStatus;
    private LoggingCategory.Status myTtiTracelogSentStatus;

    private String myAaTracelogHexRange;
    private String myAaTracelogHeavyLoadFilter;
    private String myAaTracelogTimeWindowSize;

    private String myFailedCategory;

    private List<String> myLogFilesForRemovalList = new ArrayList<String>();
    private List<String> myFailedLogFiles = new ArrayList<String>();

    private boolean myStartOrStopTtiTraceCategory;

    private final static String SNAPSHOT_TASK = "LogCollection";
    private final static String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_LogCollection";

    // snapshot saving timeout, three minutes
    private static final int SNAPSHOT_TIMEOUT = 3 * 60 * 1000;

    private static final String EXTENDED_LOGGING_MODE_STATUS_RESPONSE = "ExtendedLoggingModeStatusResponse";

    private static final int THESUCCESSFUL = 36;

    /**
     * Constant for FILESNOTDELETED of Cause.
     */
    private static final int FILESNOTDELETED = 122;

    private static final String AATRACELOG = "AaTracelog";
    private static final String AASYSLOG = "AaSyslog";
    private static final String TTITRACELOG = "TtiTracelog";
    private static final String AASYSLOG_AND_AATRACELOG = "AASYSLOG_AND_AATRACELOG";
    /**
     * Initializes the logCollection view.
     */
    private void initView()
    {
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());

        setView(new LogCollectionView(this,
                PoseidonRuntime.getRuntime().getService(UserInterface.class)
                        .getFrame(),
                "BTS_BTSLogCollection", myLogCollectionTableModel));
        StatusListenerHandler.addPermanentConnectionStatusListener(LogCollectionController.this);
        initialize();
    }

    /**
     * When a snapshot is being opened, the table is filled from the saved XML instead of the BTS,
     * and this controller does not register as a snapshot saver.
     */
    private void initialize()
    {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            if (!isOpeningLogCollectionSuccessful())
            {
                // Show warning message, data missing
                getMyView().showSnapshotDataMissing();
                getMyView().destroyControllerAndObserver();
            }
        } else
        {
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);

            // The first read is deferred to the Swing event queue so it runs after the view setup
            // has finished.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    LogCollectionController.this.readLogStatusFromBTS();
                }
            });
        }
    }

    private String getResourceString(String key)
    {
        return myResourceBundle.getString(key);
    }

    private void saveLogCollectionData(String url, SaverProgressListener sp)
    {
        final SnapshotFileSaver fileSaving = new SnapshotFileSaver(SNAPSHOT_TASK_NAME,
                isLocalisationRequired());
        final SnapshotLoggingData logData = new SnapshotLoggingData(myLogger, "Log Collection");
        final SnapshotData data = new SnapshotData(SNAPSHOT_TASK, "LogCollection.xml",
                getSnapshotData());
        fileSaving.saveToUrl(url, sp, logData, data);
    }

    private String getSnapshotData()
    {
        StringBuilder sb = new StringBuilder("<LogCollection>");
        sb.append(myLogCollectionTableModel.getXMLData());
        sb.append("</LogCollection>");
        return sb.toString();
    }

    /**
     * Synchronized so that parallel destroys do not abort and deregister at the same time; only
     * the read scenario is aborted here.
     */
    private synchronized void shutdown()
    {
        abortScenarios();
        StatusListenerHandler.removePermanentConnectionStatusListener(LogCollectionController.this);
    }

    private void abortScenarios()
    {
        if (null != myReadBTSLogCollectingScenario)
        {
            myReadBTSLogCollectingScenario.abort();
            myReadBTSLogCollectingScenario = null;
        }
    }

    /**
     * Reads <snapshot dir>/LogCollection/LogCollection.xml; any parse exception returns false so
     * the caller shows the missing-data warning.
     */
    private boolean isOpeningLogCollectionSuccessful()
    {
        String logCollectionMessageFile = new StringBuilder()
                .append(CoreAsset.getSnapshotOpenLocation().getFile())
                .append(CoreAsset.FILE_SEPARATOR)
                .append(SNAPSHOT_TASK)
                .append(CoreAsset.FILE_SEPARATOR)
                .append(SNAPSHOT_TASK)
                .append(".xml")
                .toString();

        Element root = Tools.parseElement(logCollectionMessageFile);
        if (null == root)
        {
            myLogger.error("Cannot parse log collection snapshot or null file");
            return false;
        }
        try
        {
            NodeList rootNodes = root.getChildNodes();
            for (int i = 0; i < rootNodes.getLength(); i++)
            {
                Node node = rootNodes.item(i);

                String nodeName = node.getNodeName();

                // Only ExtendedLoggingModeStatusResponse children are used; the element written by
                // getSnapshotData is expected to hold one.
                if (nodeName.equals(EXTENDED_LOGGING_MODE_STATUS_RESPONSE))
                {

                    ExtendedLoggingModeStatusResponse response = new ExtendedLoggingModeStatusResponse(
                            0, node);

                    List<LoggingCategory> categories = response.getLoggingCategories();
                    // A response with null categories is skipped, and the table then stays in its
                    // previous state.
                    if (null != categories)
                    {
                        for (LoggingCategory loggingCategory : categories)
                        {
                            String category = loggingCategory.getCategory();

                            if (AASYSLOG.equalsIgnoreCase(category))
                            {
                                myLogCollectionTableModel
                                        .setAaSyslogStatus(loggingCategory.getStatus());
                            } else if (AATRACELOG.equalsIgnoreCase(category))
                            {
                                myLogCollectionTableModel
                                        .setAaTracelogStatus(loggingCategory.getStatus());
                                myLogCollectionTableModel
                                        .setHexValue(loggingCategory.getMessageIdFilter());
                                myLogCollectionTableModel.setHeavyLoadFilterValue(
                                        loggingCategory.getHeavyLoadFilter());
                                myLogCollectionTableModel
                                        .setTimeWindowSizeValue(loggingCategory.getTimeWindowSize());
                            } else if (TTITRACELOG.equalsIgnoreCase(category))
                            {
                                myLogCollectionTableModel
                                        .setTtiTracelogStatus(loggingCategory.getStatus());
                            }
                        }

                        myLogCollectionTableModel.setState(LogCollectionTableModel.State.OPENING_SNAPSHOT);
                        getLogFilesSuccessful(response.getLogFiles());
                    }
                }
            }
        } catch (Exception e)
        {
            myLogger.error("Cannot parse log collection data.", e);
            return false;
        }

        return true;
    }

    /**
     * Matching ignores case; returns the first match, or -1 when the category is not in the list.
     */
    private int getIndexOfCategory(final List<LoggingCategory> categories, final String logCategory)
    {
        int index = 0;

        for (LoggingCategory category : categories)
        {
            if (logCategory.equalsIgnoreCase(category.getCategory()))
            {
                return index;
            }
            ++index;
        }
        return -1;
    }

    private void updateAaSyslogStatusStopped()
    {
        myLogCollectionTableModel.setAaSyslogStatus(LoggingCategory.Status.INACTIVE);
        myOngoingOperations.remove(Operation.STOP_COLLECTING_AASYSLOG_FILES);

        // Per-category success events are suppressed during the initial read and for combined
        // requests, which report a single combined event instead.
        if (!(myOngoingOperations.contains(Operation.READING_LOG_FILES)
                || isStartOrStopBothCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaSyslogOk_Text"));
        }
    }

    private void updateAaSyslogStatusStarted()
    {

        // A successful AaSyslog start drops the old AaSyslog rows; the log type is matched in
        // upper case.
        myLogCollectionTableModel.removeLogFilesFromTableWithLogType(AASYSLOG.toUpperCase());
        myLogCollectionTableModel.setAaSyslogStatus(LoggingCategory.Status.ACTIVE);
        myOngoingOperations.remove(Operation.START_COLLECTING_AASYSLOG_FILES);

        if (!(myOngoingOperations.contains(Operation.READING_LOG_FILES)
                || isStartOrStopBothCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaSyslogOk_Text"));
        }
    }

    private void updateAaTracelogStatusStopped()
    {
        myLogCollectionTableModel.setAaTracelogStatus(LoggingCategory.Status.INACTIVE);
        myOngoingOperations.remove(Operation.STOP_COLLECTING_AATRACELOG_FILES);

        if (!(myOngoingOperations.contains(Operation.READING_LOG_FILES)
                || isStartOrStopBothCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaTracelogOk_Text"));
        }
    }

    private void updateAaTracelogStatusStarted()
    {
        myLogCollectionTableModel.removeLogFilesFromTableWithLogType(AATRACELOG.toUpperCase());
        myLogCollectionTableModel.setAaTracelogStatus(LoggingCategory.Status.ACTIVE);
        myOngoingOperations.remove(Operation.START_COLLECTING_AATRACELOG_FILES);

        if (!(myOngoingOperations.contains(Operation.READING_LOG_FILES)
                || isStartOrStopBothCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaTracelogOk_Text"));
        }
    }

    private void updateTtiTracelogStatusStopped()
    {
        myLogCollectionTableModel.setTtiTracelogStatus(LoggingCategory.Status.INACTIVE);
        myOngoingOperations.remove(Operation.STOP_COLLECTING_TTITRACELOG_FILES);

    }

    private void updateTtiTracelogStatusStarted()
    {
        myLogCollectionTableModel.setTtiTracelogStatus(LoggingCategory.Status.ACTIVE);
        myLogCollectionTableModel.removeLogFilesFromTableWithLogType(TTITRACELOG);
        myOngoingOperations.remove(Operation.START_COLLECTING_TTITRACELOG_FILES);

    }

    /**
     * Removes by value, so if the same name appears twice the first occurrence goes, which is
     * still the head.
     */
    private void removeFirstFileInTheList()
    {
        if (null != myLogFileNames && myLogFileNames.size() > 0)
        {
            String firstLogFileName = myLogFileNames.get(0);
            myLogFileNames.remove(firstLogFileName);
        }
    }

    private void refreshTableIfUpdateReceived()
    {
        // Only moves parked files into the table when an update arrived during an operation; the
        // flag is cleared so the same update is not applied twice.
        if (isUpdateReceived)
        {
            // During a delete, an update may list files that are being deleted, so the model
            // checks the update against the deleted files before refreshing.
            if (myOngoingOperations.contains(Operation.DELETING_LOG_FILES))
            {
                myLogCollectionTableModel.checkIfLogFileFromUpdateIsOneOfTheLogFilesDeleted();
            }

            myLogCollectionTableModel.moveLogFilesFromTempThenRefreshTable();

            isUpdateReceived = false;
        }
    }

    private void getLogFilesSuccessful(final List<LogFile> logFile)
    {
        myLogCollectionTableModel.setLogCollectionData(logFile);
        myLogCollectionTableModel.moveLogFilesFromTempThenRefreshTable();
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.COMPLETED);

        myLogger.debug("Successfully got log files from BTS");

        addEvent(getResourceString("BTS_LogCollection.Constant.Text.ReadLogCollectionOK_Text"));
    }

    private void fetchFirstElementInList()
    {
        // Requires a non-empty myLogFileNames; an empty list throws IndexOutOfBoundsException
        // here.
        String firstLogFileName = myLogFileNames.get(0);
        String logFileNameWithBackSlash = myLogCollectionTableModel.addSlashToLogFileName(
                firstLogFileName);

        myFetchBTSLogFileScenario = (GetFileFromBTSScenario) ManagerBundle.getScenarioManager()
                .getBTSLogFetchingScenario(CoreUtils.spinOver(this), logFileNameWithBackSlash,
                        myFilePath);
        myFetchBTSLogFileScenario.setIncludedFileTypeInFileLoadCompleted(true);

        myFetchBTSLogFileScenario.execute();
    }

    private void addEvent(final String text)
    {
        StaticInfo.addEvent(text, null, false);
    }

    private void initializeState(final LogCollectionTableModel.State state,
            final Operation operation, final String event)
    {
        addEvent(event);
        myOngoingOperations.add(operation);
        myLogCollectionTableModel.setState(state);
    }

    private void updatePartialFailedState()
    {

        if (isStartOrStopBothCategory)
        {
            if (isStartButtonPressed)
            {
                processStartPartialFailed();
            } else
            {
                processStopPartialFailed();
            }

            // The model is set to PARTIAL_FAILED only for combined requests; a single-category
            // request is left in its previous state here.
            myLogCollectionTableModel.setState(LogCollectionTableModel.State.PARTIAL_FAILED);
            isStartButtonPressed = false;
        }

        refreshTableIfUpdateReceived();

        if (null != myStartOrStopBTSLogCollectionScenario)
        {
            myStartOrStopBTSLogCollectionScenario.abort();
            myStartOrStopBTSLogCollectionScenario = null;
        }
    }

    private void processStopPartialFailed()
    {

        if (AASYSLOG.equalsIgnoreCase(myFailedCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaTracelogOk_Text"));
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaSyslogFailed_Text"));
        } else if (AATRACELOG.equalsIgnoreCase(myFailedCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaSyslogOk_Text"));
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaTracelogFailed_Text"));
        }

        myOngoingOperations.remove(Operation.STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);

    }

    private void processStartPartialFailed()
    {
        if (AASYSLOG.equalsIgnoreCase(myFailedCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaTracelogOk_Text"));
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaSyslogFailed_Text"));
        } else if (AATRACELOG.equalsIgnoreCase(myFailedCategory))
        {
            addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaSyslogOk_Text"));
            addEvent(
                    getResourceString("BTS_LogCollection.Constant.Text.StartAaTracelogFailed_Text"));
        }

        myOngoingOperations.remove(Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);

    }

    /**
     * Precondition: categoryList is non-null. TtiTracelog anywhere in the list wins at once;
     * otherwise both AA categories give the combined key. A list with neither AA category,
     * including an empty one, falls back to AATRACELOG.
     */
    private String checkCategoryToStartOrStop(final List<LoggingCategory> categoryList)
    {
        boolean hasAaSysLogCategory = false;
        boolean hasAaTraceLogCategory = false;

        List<String> categories = categoryList.stream().map(loggingCategory -> {
            return loggingCategory.getCategory();
        }).collect(Collectors.toList());

        for (String category : categories)
        {
            if (TTITRACELOG.equalsIgnoreCase(category))
            {
                return TTITRACELOG;
            }
            else if (AASYSLOG.equalsIgnoreCase(category))
            {
                hasAaSysLogCategory = true;

            }
            else if(AATRACELOG.equalsIgnoreCase(category))
            {
                hasAaTraceLogCategory = true;
            }
        }

        if(hasAaSysLogCategory && hasAaTraceLogCategory)
        {
            return AASYSLOG_AND_AATRACELOG;
        }
        else
        {
            return hasAaSysLogCategory? AASYSLOG: AATRACELOG;
        }
    }

    private void updateStateBasedOnCategoryToBeStarted(final String categoryToStart)
    {
        if (TTITRACELOG.equalsIgnoreCase(categoryToStart))
        {
            updateTtiTraceLogStateToStarted();
        } else if (AASYSLOG.equalsIgnoreCase(categoryToStart))
        {
            updateAaSysLogStateToStarted();
        } else if (AATRACELOG.equalsIgnoreCase(categoryToStart))
        {
            updateAaTraceLogStateToStarted();
        }
        else if(AASYSLOG_AND_AATRACELOG.equalsIgnoreCase(categoryToStart))
        {
            updateAaTraceAndAaSysLogStateToStarted();
        }
    }

    private void updateAaTraceAndAaSysLogStateToStarted()
    {
        isStartOrStopBothCategory = true;
        myAaSyslogSentStatus = LoggingCategory.Status.ACTIVE;
        myAaTracelogSentStatus = LoggingCategory.Status.ACTIVE;

        initializeState(LogCollectionTableModel.State.STARTING_AASYSLOG_AND_AATRACELOG,
                Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES,
                myResourceBundle.getString(
                        "BTS_LogCollection.View.Component.Progress.StartingAaSyslogAndAaTracelog_Text"));

        myLogger.debug("Starting AaSyslog and AaTracelog with range " + myAaTracelogHexRange +
                " ,heavy load filter of " + myAaTracelogHeavyLoadFilter +
                " , and time window size of " + myAaTracelogTimeWindowSize);

    }

    private void updateAaTraceLogStateToStarted()
    {

        myAaTracelogSentStatus = LoggingCategory.Status.ACTIVE;

        initializeState(LogCollectionTableModel.State.STARTING_AATRACELOG,
                Operation.START_COLLECTING_AATRACELOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StartAaTraceLog_Text"));

        myLogger.debug("Starting AaTracelog with range " + myAaTracelogHexRange +
                " ,heavy load filter of " + myAaTracelogHeavyLoadFilter +
                " , and time window size of " + myAaTracelogTimeWindowSize);

    }

    private void updateAaSysLogStateToStarted()
    {
        myAaSyslogSentStatus = LoggingCategory.Status.ACTIVE;
        
        initializeState(LogCollectionTableModel.State.STARTING_AASYSLOG,
                Operation.START_COLLECTING_AASYSLOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StartAaSyslog_Text"));

        myLogger.debug("Starting AaSyslog");

    }

    private void updateTtiTraceLogStateToStarted()
    {
        myStartOrStopTtiTraceCategory = true;

        myTtiTracelogSentStatus = LoggingCategory.Status.ACTIVE;

        initializeState(LogCollectionTableModel.State.STARTING_TTITRACELOG,
                Operation.START_COLLECTING_TTITRACELOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StartTtiTraceLog_Text"));

        myLogger.debug("Starting TtiTraceLog");

    }

    private void updateStateBasedOnCategoryToBeStopped(final String categoryToStop)
    {
        if (TTITRACELOG.equalsIgnoreCase(categoryToStop))
        {
            updateTtiTraceLogStateToStopped();
        }
        else if (AASYSLOG.equalsIgnoreCase(categoryToStop))
        {
            updateAaSysLogStateToStopped();
        }
        else if (AATRACELOG.equalsIgnoreCase(categoryToStop))
        {
            updateAaTraceLogStateToStopped();
        }
        else if(AASYSLOG_AND_AATRACELOG.equalsIgnoreCase(categoryToStop))
        {
            updateAaTraceAndAaSysLogToStopped();
        }
    }

    private void updateAaTraceAndAaSysLogToStopped()
    {
        isStartOrStopBothCategory = true;

        myAaSyslogSentStatus = LoggingCategory.Status.INACTIVE;
        myAaTracelogSentStatus = LoggingCategory.Status.INACTIVE;
        initializeState(LogCollectionTableModel.State.STOPPING_AASYSLOG_AND_AATRACELOG,
                Operation.STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES,
                myResourceBundle.getString(
                        "BTS_LogCollection.View.Component.Progress.StoppingAaSyslogAndAaTracelog_Text"));

        myLogger.debug("Stopping AaSyslog and AaTracelog");

    }

    private void updateAaTraceLogStateToStopped()
    {
        myAaTracelogSentStatus = LoggingCategory.Status.INACTIVE;

        initializeState(LogCollectionTableModel.State.STOPPING_AATRACELOG,
                Operation.STOP_COLLECTING_AATRACELOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StopAaTracelog_Text"));

        myLogger.debug("Stopping AaTracelog");

    }

    private void updateAaSysLogStateToStopped()
    {
        myAaSyslogSentStatus = LoggingCategory.Status.INACTIVE;

        initializeState(LogCollectionTableModel.State.STOPPING_AASYSLOG,
                Operation.STOP_COLLECTING_AASYSLOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StopAaSyslog_Text"));

        myLogger.debug("Stopping AaSyslog");

    }

    private void updateTtiTraceLogStateToStopped()
    {
        myStartOrStopTtiTraceCategory = true;

        myTtiTracelogSentStatus = LoggingCategory.Status.INACTIVE;

        initializeState(LogCollectionTableModel.State.STOPPING_TTITRACELOG,
                Operation.STOP_COLLECTING_TTITRACELOG_FILES,
                myResourceBundle.getString("BTS_LogCollection.Constant.Text.StopTtiTracelog_Text"));

        myLogger.debug("Stopping TtiTracelog");
    }

    /**
     * Check if start log collection can be allowed.
     * 
     * @return True if allowed
     */
    private boolean isStartLogCollectionAllowed(final String categoryToStart)
    {
        String aaSysAndTraceMessage = myResourceBundle
                .getString("BTS_LogCollection.View.Message.LogFilesAvailable_AaTraceAaSys_Message_Text");

        // Starting AA logging over existing files asks the user to confirm deletion of those files
        // first; the other dialog only warns about CPU load.
        if (AASYSLOG.equals(categoryToStart)
                && (myLogCollectionTableModel.hasAaSysLogs() || myLogCollectionTableModel.hasTtiTraceLogs()))
        {
            return showLogFilesAvailableConfirmationDialog(aaSysAndTraceMessage);
        } 
        else if (AATRACELOG.equals(categoryToStart)
                && (myLogCollectionTableModel.hasAaTraceLogs() || myLogCollectionTableModel.hasTtiTraceLogs()))
        {
            return showLogFilesAvailableConfirmationDialog(aaSysAndTraceMessage);
        }
        else if(AASYSLOG_AND_AATRACELOG.equals(categoryToStart)
                && myLogCollectionTableModel.hasExistingLogFile())
        {
            return showLogFilesAvailableConfirmationDialog(aaSysAndTraceMessage);
        }
        else if(TTITRACELOG.equals(categoryToStart)
                && myLogCollectionTableModel.hasExistingLogFile())
        {
            String ttiTraceMessage = myResourceBundle
                    .getString("BTS_LogCollection.View.Message.LogFilesAvailable_TtiTrace_Message_Text");
            return showLogFilesAvailableConfirmationDialog(ttiTraceMessage);
        }
        else
        {
            return showStartLogCollectionConfirmationDialog();
        }
    }

    /**
     * Shows a confirmation dialog which informs user that the existing log files in the table will
     * be deleted and then proceed with the Start log collection operation.
     * @param message A string which forms a part of the message in the Confirmation Dialog.
     * @return True if user has chosen to proceed with Start log collection operation.
     */
    private boolean showLogFilesAvailableConfirmationDialog(String message)
    {
        boolean selection = false;
        String[] buttons={"BTS_LogCollection.View.PopDeleteAndStartButton", "CancelButton"};
        String choice = StaticDialogs.getConfirmationDialog(getMyView(),
                        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
                        myResourceBundle.getString(
                        "BTS_LogCollection.View.Message.LogFilesAvailable_Headline_Text"),
                        message,
                        buttons, 0, null);
                
        if (buttons[0].equals(choice))
        {
            selection = true;
        }
        return selection;
    }

    /**
     * Shows a confirmation dialog to get the confirmation if the start log collection can be
     * initiated.
     * @return True if user has chosen to proceed with Start log collection operation.
     */
    private boolean showStartLogCollectionConfirmationDialog()
    {
        boolean selection = false;
        String [] buttons={"BTS_LogCollection.View.PopStartButton", "CancelButton"};
        String choice = StaticDialogs.getConfirmationDialog(getMyView(),
                        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
                        myResourceBundle.getString(
                        "BTS_LogCollection.View.Message.IncreaseCPUUsage_Headline_Text"),
                        myResourceBundle.getString(
                        "BTS_LogCollection.View.Message.IncreaseCPUUsage_Message_Text"),
                        buttons, 0, null);
        
        if (buttons[0].equals(choice))
        {
            selection = true;
        }
        return selection;
    }
    
    /**
     * Stores the current Tracelog values of hex range, heavy load filter and time window size
     * from the view.
     */
    private void getCurrentTracelogComponentValue()
    {
        // stores the current values of hex range , heavy load filter and time window size
        myAaTracelogHexRange = myLogCollectionTableModel.getHexRangeValidationSuccessful()?
                getMyView().getHexRangeField().getText() : "";
        myAaTracelogHeavyLoadFilter = myLogCollectionTableModel.getHeavyLoadFilterValidationSuccessful()?
                getMyView().getHeavyLoadFilterField().getText() : "";
        myAaTracelogTimeWindowSize = getMyView().getTimeWindowSizeField().getText();
        
    }

    /**
     * revert back the initial value of hex, heavy load filter and time window in GUI
     */
    private void setTracelogComponentValues()
    {
        myLogCollectionTableModel.setHexValue(myAaTracelogHexRange);
        myLogCollectionTableModel.setHeavyLoadFilterValue(myAaTracelogHeavyLoadFilter);
        myLogCollectionTableModel.setTimeWindowSizeValue(myAaTracelogTimeWindowSize);
    }
    
    /**
    * Returns the snapshot saving tasks of the log collection.
    */
    @Override
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(SNAPSHOT_TASK_NAME);

        return tasks;
    }

    /**
     * Closes the view and saves the log collection data into the snapshot.
     */
    @Override
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level,
            final SaverProgressListener spListner)
    {
        if (null != getMyView())
        {
            // The view is closed before saving, so no user action changes the table while its XML
            // is built.
            getMyView().closeView();
        }

        // SAVING_SNAPSHOT is added at most once and removed after the synchronous save, so
        // isAnyOperationOngoing reports true only while saving.
        if (!myOngoingOperations.contains(Operation.SAVING_SNAPSHOT))
        {
            myOngoingOperations.add(Operation.SAVING_SNAPSHOT);
        }

        // The task is announced with progress weight 7 and a three-minute timeout, in
        // milliseconds, before the data is written.
        spListner.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
        saveLogCollectionData(url, spListner);
        myOngoingOperations.remove(Operation.SAVING_SNAPSHOT);
        spListner.saveCompleted(LogCollectionController.this);

    }

    /**
     * Informs the listener that saving was cancelled.
     */
    @Override
    public void cancel(final SaverProgressListener sp)
    {   
        sp.saveCancelled(this);
    }

    /**
     * Returns the snapshot saving priority.
     */
    @Override
    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * Localisation is required for the snapshot saving.
     */
    @Override
    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * Returns true if any Log Collection operation is ongoing. False otherwise.
     * @return True if any operation like read log files, fetch operation are ongoing.
     */
    public boolean isAnyOperationOngoing()
    {
        // Unlike hasOnGoingLogCollectionOperation, this also counts READING_LOG_FILES and
        // SAVING_SNAPSHOT.
        return (null != myOngoingOperations) && (!myOngoingOperations.isEmpty());
    }

    /**
     * Closes the warning dialog and destroys the controller when the connection is interrupted.
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier)
            throws Exception
    {
        // Any open warning dialog is closed before destroy so it does not outlive the controller;
        // this requires the view to exist.
        getMyView().getCloseWarningDialogHandler().closeDialog();
        destroy();

        return true;
    }

    /**
     * Handles the successful setting of logging categories to BTS.
     */
    @Override
    public void setCategoriesSuccessful(final List<LoggingCategory> categories)
    {

        categoriesReceived(categories);
        refreshTableIfUpdateReceived();
        // The start/stop scenario ends once the categories are applied; unlike the failure paths,
        // the field is not set to null here.
        myStartOrStopBTSLogCollectionScenario.abort();
    }

    /**
     * Handles the failed setting of logging categories to BTS.
     */
    @Override
    public void setCategoriesFailed(final int failReason)
    {
        // Combined AA requests are reported as one combined failure; single-category failures are
        // resolved below from whichever operation is still recorded as ongoing.
        if (isStartOrStopBothCategory)
        {
            if (isStartButtonPressed)
            {
                myOngoingOperations
                        .remove(Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);
                this.addEvent(getResourceString(
                        "BTS_LogCollection.Constant.Text.StartAaSylogAndAaTracelogFailed_Text"));
            } else
            {
                myOngoingOperations.remove(Operation.STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);
                this.addEvent(getResourceString(
                        "BTS_LogCollection.Constant.Text.StopAaSylogAndAaTracelogFailed_Text"));
            }

            isStartButtonPressed = false;
        } 
        else if (myStartOrStopTtiTraceCategory)
        {
            if (isStartButtonPressed)
            {
                if (myOngoingOperations.contains(Operation.START_COLLECTING_TTITRACELOG_FILES))
                {
                    this.addEvent(getResourceString(
                            "BTS_LogCollection.Constant.Text.StartTtiTracelogFailed_Text"));

                    myOngoingOperations.remove(Operation.START_COLLECTING_TTITRACELOG_FILES);
                }
            }
            else if (myStartOrStopTtiTraceCategory
                    && myOngoingOperations.contains(Operation.STOP_COLLECTING_TTITRACELOG_FILES))
            {
                this.addEvent(getResourceString(
                        "BTS_LogCollection.Constant.Text.StopTtiTracelogFailed_Text"));

                myOngoingOperations.remove(Operation.STOP_COLLECTING_TTITRACELOG_FILES);
            }

            isStartButtonPressed = false;
        }


        // Only one single-category AA operation is expected at a time, so the first one found is
        // reported and removed.
        if (myOngoingOperations.contains(Operation.START_COLLECTING_AASYSLOG_FILES))
        {
            this.addEvent(getResourceString("BTS_LogCollection.Constant.Text.StartAaSyslogFailed_Text"));
            myOngoingOperations.remove(Operation.START_COLLECTING_AASYSLOG_FILES);
        } else if (myOngoingOperations.contains(Operation.STOP_COLLECTING_AASYSLOG_FILES))
        {
            this.addEvent(getResourceString("BTS_LogCollection.Constant.Text.StopAaSyslogFailed_Text"));
            myOngoingOperations.remove(Operation.STOP_COLLECTING_AASYSLOG_FILES);
        } else if (myOngoingOperations.contains(Operation.START_COLLECTING_AATRACELOG_FILES))
        {
            this.addEvent(getResourceString(
                    "BTS_LogCollection.Constant.Text.StartAaTracelogFailed_Text"));
            myOngoingOperations.remove(Operation.START_COLLECTING_AATRACELOG_FILES);
        } else if (myOngoingOperations.contains(Operation.STOP_COLLECTING_AATRACELOG_FILES))
        {
            this.addEvent(getResourceString(
                    "BTS_LogCollection.Constant.Text.StopAaTracelogFailed_Text"));
            myOngoingOperations.remove(Operation.STOP_COLLECTING_AATRACELOG_FILES);
        }

        refreshTableIfUpdateReceived();

        // fail reason 68 is a timeout
        LogCollectionTableModel.State modelState = (68
                == failReason)? LogCollectionTableModel.State.TIMEOUT
                        : LogCollectionTableModel.State.FAILED;


        myLogCollectionTableModel.setState(modelState);
        
        //abort scenario 
        if (null != myStartOrStopBTSLogCollectionScenario)
        {
            myStartOrStopBTSLogCollectionScenario.abort();
            myStartOrStopBTSLogCollectionScenario = null;
        }

        myLogger.error("Failed to set categories to BTS");
    }

    /**
     * Handles the logging categories received from BTS.
     */
    @Override
    public void categoriesReceived(final List<LoggingCategory> categories)
    {
        // When both AA categories were requested together, a single combined event is logged here
        // and the per-category events stay silent because isStartOrStopBothCategory is set.
        if (isStartOrStopBothCategory)
        {
            if (myOngoingOperations.contains(Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES))
            {
                // A successful combined start clears the whole table, as the user was warned that
                // existing log files would be deleted.
                myLogCollectionTableModel.clearLogCollectionTable();
                myOngoingOperations.remove(Operation.START_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);
                this.addEvent(myResourceBundle.getString(
                        "BTS_LogCollection.Constant.Text.StartAaSylogAndAaTracelogOk_Text"));
            } 
            else
            {
                myOngoingOperations.remove(Operation.STOP_COLLECTING_AATRACELOG_AND_AASYSLOG_FILES);
                this.addEvent(myResourceBundle.getString(
                        "BTS_LogCollection.Constant.Text.StopAaSylogAndAaTracelogOk_Text"));
            }
        }
        
        if (myStartOrStopTtiTraceCategory)
        {
            if (myOngoingOperations.contains(Operation.START_COLLECTING_TTITRACELOG_FILES))
            {
                myOngoingOperations.remove(Operation.START_COLLECTING_TTITRACELOG_FILES);
                this.addEvent(myResourceBundle.getString(
                        "BTS_LogCollection.Constant.Text.StartTtiTracelogOk_Text"));
            } 
            else if (myOngoingOperations.contains(Operation.STOP_COLLECTING_TTITRACELOG_FILES))
            {
                myOngoingOperations.remove(Operation.STOP_COLLECTING_TTITRACELOG_FILES);
                this.addEvent(myResourceBundle.getString(
                        "BTS_LogCollection.Constant.Text.StopTtiTracelogOk_Text"));
            }
        }

        // During the initial read the statuses reported by the BTS are applied; outside a read
        // only the requested statuses below are applied.
        if(myOngoingOperations.contains(Operation.READING_LOG_FILES))
        {
            updateReceivedStatus(categories);
        }

        // A non-null sent status means a start or stop was requested for that category in this
        // round; the requested value is applied, not the value echoed by the BTS. A null status
        // means the category was not part of the request.
        if (null != myAaSyslogSentStatus)
        {
            updateAaSyslogStatus(myAaSyslogSentStatus);
        }
        // The hex range, heavy load filter and time window values captured before the request are
        // put back into the model before the tracelog status is applied.
        if (null != myAaTracelogSentStatus)
        {
            setTracelogComponentValues();
            updateAaTraceLogStatus(myAaTracelogSentStatus);
        }
        if(null != myTtiTracelogSentStatus)
        {
            updateTtiTraceLogStatus(myTtiTracelogSentStatus);
        }

        // The start flag is reset after every response so that a later stop is not read as a start
        // in the failure handlers.
        isStartButtonPressed = false;

        myLogCollectionTableModel.setState(LogCollectionTableModel.State.COMPLETED);
    }

    private void updateReceivedStatus(List<LoggingCategory> categories)
    {
        // categoriesReceived case
        for (LoggingCategory loggingCategory : categories)
        {
            if (TTITRACELOG.equalsIgnoreCase(loggingCategory.getCategory()))
            {
                updateTtiTraceLogStatus(loggingCategory.getStatus());
            }
            else if (AASYSLOG.equalsIgnoreCase(loggingCategory.getCategory()))
            {
                updateAaSyslogStatus(loggingCategory.getStatus());
            }
            else if (AATRACELOG.equalsIgnoreCase(loggingCategory.getCategory()))
            {
                myLogCollectionTableModel.setHexValue(loggingCategory.getMessageIdFilter());
                myLogCollectionTableModel.setHeavyLoadFilterValue(loggingCategory.getHeavyLoadFilter());
                myLogCollectionTableModel.setTimeWindowSizeValue(loggingCategory.getTimeWindowSize());
                updateAaTraceLogStatus(loggingCategory.getStatus());
            }
        }
    }

    private void updateAaTraceLogStatus(final LoggingCategory.Status status)
    {
        if (LoggingCategory.Status.ACTIVE.equals(status))
        {
            updateAaTracelogStatusStarted();
        } else if (LoggingCategory.Status.INACTIVE.equals(status))
        {
            updateAaTracelogStatusStopped();
        }
    }

    private void updateAaSyslogStatus(final LoggingCategory.Status status)
    {
        if (LoggingCategory.Status.ACTIVE.equals(status))
        {
            updateAaSyslogStatusStarted();
        } else if (LoggingCategory.Status.INACTIVE.equals(status))
        {
            updateAaSyslogStatusStopped();
        }
    }

    private void updateTtiTraceLogStatus(final LoggingCategory.Status status)
    {
        if (LoggingCategory.Status.ACTIVE.equals(status))
        {
            updateTtiTracelogStatusStarted();
        } else if (LoggingCategory.Status.INACTIVE.equals(status))
        {
            updateTtiTracelogStatusStopped();
        }
    }

    /**
     * Handles the log files received from BTS.
     */
    @Override
    public void logFilesReceived(final List<LogFile> files)
    {
        String event = "BTS_LogCollection.Constant.Text.UpdateLogCollection_Text";
        myLogCollectionTableModel.setLogCollectionData(files);

        // An initial read completes here: the files are shown at once and READING_LOG_FILES is
        // cleared, which also stops later status-update events from being suppressed.
        if (myOngoingOperations.contains(Operation.READING_LOG_FILES))
        {
            myLogCollectionTableModel.moveLogFilesFromTempThenRefreshTable();
            myOngoingOperations.remove(Operation.READING_LOG_FILES);
            myLogCollectionTableModel.setState(LogCollectionTableModel.State.COMPLETED);

            event = "BTS_LogCollection.Constant.Text.ReadLogCollectionOK_Text";
        } else if (myOngoingOperations.isEmpty())
        {
            myLogCollectionTableModel.moveLogFilesFromTempThenRefreshTable();
        }
        // While a start, stop, delete or fetch is running, incoming files are only parked in the
        // model; the flag makes the handler that ends that operation move them into the table
        // afterwards through refreshTableIfUpdateReceived.
        isUpdateReceived = hasOnGoingLogCollectionOperation();

        addEvent(getResourceString(event));

    }

    /**
     * Handles the failed reading of log files from BTS.
     */
    @Override
    public void logFilesReceiveFailed(final int reason)
    {
        // The failure event is logged only if a read was in progress; the read operation is
        // removed in every case.
        if (myOngoingOperations.contains(Operation.READING_LOG_FILES))
        {
            addEvent(getResourceString(
                    "BTS_LogCollection.Constant.Text.ReadLogCollectionFailed_Text"));
        }

        if(null != myReadBTSLogCollectingScenario)
        {
            myReadBTSLogCollectingScenario.abort();
        }

        myOngoingOperations.remove(Operation.READING_LOG_FILES);

        // reason 68 is a timeout
        LogCollectionTableModel.State modelState = (68
                == reason)? LogCollectionTableModel.State.TIMEOUT
                        : LogCollectionTableModel.State.FAILED;

        myLogCollectionTableModel.setState(modelState);
    }

    /**
     * Handles the failed fetching of the log files.
     */
    @Override
    public void filesetTransferFailed(final int reason)
    {
        setTracelogComponentValues();
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.FAILED);
        myOngoingOperations.remove(Operation.FETCHING_LOG_FILES);
        addEvent(getResourceString("BTS_LogCollection.Constant.Text.FetchLogCollectionFailed_Text"));

    }

    /**
     * Handles the finished fetching of one log file and fetches the next one, if any.
     */
    @Override
    public void filesetTransferFinished()
    {
        setTracelogComponentValues();
        String event = "BTS_LogCollection.Constant.Text.FetchLogCollectionOk_Text";
        // The head file is recorded for removal before it is popped from the pending list;
        // swapping these two calls would record the next file instead of the one just transferred.
        addFirstFileToRemovalList();
        removeFirstFileInTheList();

        // Each finished transfer pops the head of myLogFileNames, so files are fetched strictly
        // one at a time in table order; an empty list means the batch is done, otherwise the next
        // head is requested. Example: with three checked files, this handler runs three times and
        // only the third call reaches the completion branch.
        if (myLogFileNames.isEmpty())
        {
            LogCollectionTableModel.State state = LogCollectionTableModel.State.FAILED;
            // A single failed transfer anywhere in the batch marks the whole fetch as FAILED; the
            // flag is reset here so the next batch starts clean.
            if (myCheckerIfAtLeastOneFTPTransferInfoFailed)
            {
                myCheckerIfAtLeastOneFTPTransferInfoFailed = false;
                event = "BTS_LogCollection.Constant.Text.FetchLogCollectionFailed_Text";
            } else
            {
                state = LogCollectionTableModel.State.COMPLETED;
                myLogCollectionTableModel.clearCheckboxColumn();
            }

            checkAndRemoveFilesFromTable();
            
            myOngoingOperations.remove(Operation.FETCHING_LOG_FILES);
            myLogCollectionTableModel.setState(state);
            refreshTableIfUpdateReceived();
            // Clearing the pending list ends the batch; a later removeFirstFileInTheList sees null
            // and does nothing.
            myLogFileNames = null;
            addEvent(getResourceString(event));
        } 
        else
        {
            fetchFirstElementInList();
        }

    }
    
    private void addFirstFileToRemovalList()
    {
       myLogFilesForRemovalList.add(myLogFileNames.get(0));
    }
    /**
     * When TTI Trace logs are present, removes the successfully fetched log files from the table;
     * the log files whose transfer failed stay in the table.
     */
    private void checkAndRemoveFilesFromTable()
    {
        // Removal only happens when TTI Trace logs are in the table, matching the confirmation
        // asked in fetchBTSLogs that those files are deleted after fetching; otherwise both lists
        // keep their entries into the next batch.
        if (myLogCollectionTableModel.hasTtiTraceLogs())
        {
            // Failed files are taken out of the removal list first, so only the files that were
            // actually transferred leave the table and the failed ones stay visible.
            myFailedLogFiles.forEach(logFile -> myLogFilesForRemovalList.remove(logFile));
            myLogCollectionTableModel.removeLogFilesFromTable(myLogFilesForRemovalList);
            myLogFilesForRemovalList.clear();
            myFailedLogFiles.clear();
        }
    }

    /**
     * Marks the currently fetched log file as failed.
     */
    @Override
    public void fileTransferFailed(final String logFile)
    {
        myCheckerIfAtLeastOneFTPTransferInfoFailed = true;
        addFirstFileToFailedList();
    }
    
    private void addFirstFileToFailedList()
    {
        // The failed file is taken as the head of the pending list, not from the logFile argument,
        // because the head is the file whose transfer is in progress; with an empty list nothing
        // is recorded.
        if (myLogFileNames.size() > 0)
        {
            myFailedLogFiles.add(myLogFileNames.get(0));
        }
    }

    /**
     * Handles the failed deletion of the log files.
     */
    @Override
    public void fileDeleteFailed(final int failReason)
    {
        setTracelogComponentValues();
        // fail reason 68 is a timeout
        if(68 == failReason)
        {
            myLogCollectionTableModel.setState(LogCollectionTableModel.State.TIMEOUT);
        }
        else
        {
            myLogCollectionTableModel.setState(LogCollectionTableModel.State.FAILED);
        }
        myOngoingOperations.remove(Operation.DELETING_LOG_FILES);
        refreshTableIfUpdateReceived();

        // Precondition: the delete scenario is non-null, meaning deleteBTSLogs ran first; a second
        // callback would throw NullPointerException.
        myDeleteBTSLogFilesScenario.abort();
        myDeleteBTSLogFilesScenario = null;

        addEvent(getResourceString(
                "BTS_LogCollection.Constant.Text.DeleteLogCollectionFailed_Text"));

    }

    /**
     * Handles the successful deletion of the log files.
     */
    @Override
    public void fileDeleteSucceeded()
    {
        setTracelogComponentValues();
        myLogCollectionTableModel.clearLogCollectionTable();
        // Without a pending update the model's file list is emptied too; with one, the newer files
        // from the update replace the table instead of being lost.
        if (!isUpdateReceived)
        {
            myLogCollectionTableModel.clearMyLogFiles();
        } 
        else
        {
            refreshTableIfUpdateReceived();
        }

        myDeleteBTSLogFilesScenario.abort();
        myDeleteBTSLogFilesScenario = null;

        addEvent(getResourceString("BTS_LogCollection.Constant.Text.DeleteLogCollectionOk_Text"));

        myOngoingOperations.remove(Operation.DELETING_LOG_FILES);
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.COMPLETED);
    }
    
    /**
     * Overload taking the per-category response: only TtiTracelog entries change the table and the
     * event log; the model always ends FAILED and the start/stop scenario is aborted.
     */
    public void setCategoriesFailed(final List<LoggingCategory> loggingCategories)
    {
        for (LoggingCategory category : loggingCategories)
        {
            if (TTITRACELOG.equalsIgnoreCase(category.getCategory()))
            {
                removeLogFilesBasedOnLogType(category.getCause(), TTITRACELOG.toUpperCase());

                if (myOngoingOperations.contains(Operation.STOP_COLLECTING_TTITRACELOG_FILES))
                {
                    this.addEvent(getResourceString(
                            "BTS_LogCollection.Constant.Text.StopTtiTracelogFailed_Text"));

                    myOngoingOperations.remove(Operation.STOP_COLLECTING_TTITRACELOG_FILES);
                }
                else if (myOngoingOperations.contains(Operation.START_COLLECTING_TTITRACELOG_FILES))
                {
                    this.addEvent(getResourceString(
                            "BTS_LogCollection.Constant.Text.StartTtiTracelogFailed_Text"));

                    myOngoingOperations.remove(Operation.START_COLLECTING_TTITRACELOG_FILES);
                }
            }
        }
        
        refreshTableIfUpdateReceived();
        
        myLogCollectionTableModel.setState(LogCollectionTableModel.State.FAILED);
        
        if (null != myStartOrStopBTSLogCollectionScenario)
        {
            myStartOrStopBTSLogCollectionScenario.abort();
            myStartOrStopBTSLogCollectionScenario = null;
        }

        myLogger.error("Failed to set categories to BTS");
    }

    public void setCategoriesPartialFailed(final List<LoggingCategory> categories)
    {
        int indexOfAaSyslog = getIndexOfCategory(categories, AASYSLOG);
        int indexOfAaTracelog = getIndexOfCategory(categories, AATRACELOG);

        // re-display the value entered by the user on hex range
        // before the operation has been initialized
        setTracelogComponentValues();

        // Both AA categories present means a combined request; if either cause equals
        // THESUCCESSFUL, the succeeded one is applied and the other is reported as failed.
        if (indexOfAaSyslog != -1 && indexOfAaTracelog != -1)
        {
            LoggingCategory aaSyslogCategory = categories.get(indexOfAaSyslog);
            LoggingCategory aaTracelogCategory = categories.get(indexOfAaTracelog);

            // at least one of aaSyslog and aaTracelog succeeded
            if (aaSyslogCategory.getCause() == THESUCCESSFUL
                    || aaTracelogCategory.getCause() == THESUCCESSFUL)
            {

                // aaSyslog success aaTracelog failed
                if (aaSyslogCategory.getCause() == THESUCCESSFUL)
                {
                    myFailedCategory = AATRACELOG;
                    updateAaSyslogStatus(myAaSyslogSentStatus);
                    updatePartialFailedState();
                }

                // aaTracelog success aaSyslog failed
                else
                {
                    myFailedCategory = AASYSLOG;
                    updateAaTraceLogStatus(myAaTracelogSentStatus);
                    updatePartialFailedState();
                }

            } 
            else
            {
                // Both causes are unsuccessful, so the whole request is handled as a plain failure
                // with the AaSyslog cause.
                setCategoriesFailed(aaSyslogCategory.getCause());
            }

            // Log files of each category are dropped from the table unless its cause is
            // FILESNOTDELETED, in which case the BTS kept them and the rows stay.
            removeLogFilesBasedOnLogType(aaSyslogCategory.getCause(), AASYSLOG.toUpperCase());
            removeLogFilesBasedOnLogType(aaTracelogCategory.getCause(), AATRACELOG.toUpperCase());
        }
        else if (indexOfAaSyslog != -1)
        {
            LoggingCategory aaSyslogCategory = categories.get(indexOfAaSyslog);
            setCategoriesFailed(aaSyslogCategory.getCause());
            removeLogFilesBasedOnLogType(aaSyslogCategory.getCause(), AASYSLOG.toUpperCase());
        }
        else if (indexOfAaTracelog != -1)
        {
            LoggingCategory aaTracelogCategory = categories.get(indexOfAaTracelog);
            setCategoriesFailed(aaTracelogCategory.getCause());
            removeLogFilesBasedOnLogType(aaTracelogCategory.getCause(), AATRACELOG.toUpperCase());
        }
        else
        {
            // Neither AA category is in the response, so the request fails with fixed reason 28
            // and a logged error.
            setCategoriesFailed(28);
            myLogger.error("Invalid message for logging category");
        }

    }
    
    private void removeLogFilesBasedOnLogType(final int cause, final String logType)
    {
        // FILESNOTDELETED means the BTS kept the old files, so the table rows for that log type
        // are left in place.
        if (cause != FILESNOTDELETED)
        {
            myLogCollectionTableModel.removeLogFilesFromTableWithLogType(logType);
        }
    }

}
