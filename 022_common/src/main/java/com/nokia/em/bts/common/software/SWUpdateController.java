/*
 * Drives software package download, stop and rollback for the connected BTS, and keeps
 * SWUpdateModel, the lazily created SWUpdateView and registered property listeners in step.
 * startUpdate and startRollback build scenarios that call back into the inner
 * SWUpdateFileTransferListener, the rollback methods and resetting. Those callbacks move the model
 * between states such as LOADING, STOPPING and WAIT_RESUME. connectionInterrupted and
 * connectionResumed read these states to finish or fail the work when the link drops and comes
 * back. A single instance, built at class load, holds the current scenario and reset coverage that
 * all these paths share, and it also fetches the SW download report and saves it into snapshots.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersions;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.DownloadProgressNotif;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackListener;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationListenerAdapter;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.bts.common.view.event.EventExtraInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class controls software package download to BTS, abort download, and
 * start BTS SW update
 * 
 * This class is used by SWUpdateView and SWUpdateModel
 */
public final class SWUpdateController extends ControllerBase implements ResetCoverageListener, ConnectionStatusListener,
        SnapshotSaver, BTSNotificationListener, SWRollbackListener {
    /**
     * Property change that is fired when the software update state changes
     * between stopped and ongoing.
     */
    public static final String PROPERTY_SWUPDATE_ONGOING = "PROPERTY_SWUPDATE_ONGOING";
    public static final String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";
    /**
     * Fired as true when a stop is requested or a finished download waits for the site reset. It
     * goes back to false when the stop ends, when the stop fails, or when the connection resumes
     * after the reset.
     */
    public static final String PROPERTY_STOPPING_PREVENTED = "PROPERTY_STOPPING_PREVENTED";
    /**
     * Empty path passed to showReport when no report could be fetched.
     */
    public static final String S_NO_REPORT = "";

    /**
     * State of SW package
     */
    protected static final int I_SW_UPTODATE = 0;
    /**
     * Returned by compareSWVersions when the new package differs from the running one, or when the
     * two cannot be compared.
     */
    protected static final int I_SW_UPGRADE = 1;
    private static final String SWDL_REPORT_FILENAME = "SWDLReport.txt";
    /**
     * Timeout value passed to the snapshot progress listener for the report saving task.
     */
    private static final int SNAPSHOT_TIMEOUT = 15000;
    /**
     * Eager singleton: the constructor runs at class load, so the report location below reflects
     * the snapshot state at that moment.
     */
    private static SWUpdateController theInstance = new SWUpdateController();
    private SWUpdateModel myUpdateModel;
    private final ResourceBundle myRB;
    private SWUpdateFileTransferListener fileTransferListener;
    private CLCommunicationListener myCLCommListener;
    /**
     * Scenario of the running update or rollback. The transfer listener sets it back to null when
     * an update ends, and stopUpdate, connectionInterrupted and btsNotificationReceived check it
     * for null.
     */
    protected Scenario myScenario;
    protected PropertyChangeSupport myUpdateNotifier;
    protected FileTransferListener swVersionTransferListener;
    /**
     * Copy of the user's auto-disconnect setting, read in initView. When true, the download turns
     * the stored setting off, and resetting or connectionResumed turns it back on.
     */
    protected boolean autoDisconnectEnabled = false;
    /**
     * Latest reset coverage from resetting. Values 1 or 2 mean the site resets after download (see
     * isSiteResetPlanned); 4 is the starting value and is set again by startUpdate.
     */
    protected int myResetCoverage = 4;
    protected final Logger myLogger = Logger.getLogger(getClass());
    private String mySnapshotDirectory;
    private String mySnapshotTaskName;
    /**
     * Path of the cached report inside an opened snapshot. It stays empty unless a snapshot was
     * opening when the singleton was built.
     */
    private String mySWDLReportFileLocation = "";

    /**
     * Constructor
     */
    private SWUpdateController() {
        // create resource bundle
        myRB = I18n.getI18n().getBundle(getClass());

        // set snapshot constants
        mySnapshotDirectory = myRB.getString("Snapshot_SWUpdateDirectory");
        mySnapshotTaskName = myRB.getString("Snapshot_SWDownloadReportTask");

        // getting sw download report file location
        SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();
        URL snapshotOpenLocation = snapshotManager.getSnapshotOpenLocation();
        // The path is built only in snapshot viewing mode, from the opened location plus the
        // report directory and file name, as <location>/<directory>/SWDLReport.txt.
        if (snapshotManager.isSnapshotOpening() && (snapshotOpenLocation != null)) {
            mySWDLReportFileLocation = snapshotOpenLocation.getFile() + CoreAsset.FILE_SEPARATOR
                    + mySnapshotDirectory + CoreAsset.FILE_SEPARATOR + SWDL_REPORT_FILENAME;
        }

        // initialize model and view
        myUpdateModel = new SWUpdateModel();
        // The model must exist before getView, because getView passes getModel() to the new view.
        setModel(myUpdateModel);
        myUpdateNotifier = new PropertyChangeSupport(this);

        // create listeners
        fileTransferListener = new SWUpdateFileTransferListener();
    }

    /**
     * Sets the UI to default values unless an update or a rollback is
     * waiting for resume.
     */
    protected void initView() {
        // While an update or rollback waits for the BTS to come back, the view keeps its progress
        // state and the listeners registered earlier stay in place, so nothing is reset here.
        if (!myUpdateModel.isWaitingForResume() && !myUpdateModel.isWaitingForRollbackResume()) {
            StatusListenerHandler.addPermanentConnectionStatusListener(this);
            // The user's setting is cached now because the download later overwrites the stored
            // value.
            autoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);

            createCLCommListener();

            getView().initToDefault();
        }
    }

    /**
     * Decides whether the package named iNewSWVersion differs from the running one. Without
     * received version data, or when the new name contains "ADA", it returns I_SW_UPGRADE without
     * comparing. Otherwise spaces in both names become '_' and the names are split on '_', '-' and
     * '.'.
     */
    protected int compareSWVersions(String iNewSWVersion) {
        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        if (swReceiver.isSWVersionsAvailable() == false) {
            return SWUpdateController.I_SW_UPGRADE;
        }
        if (iNewSWVersion.contains("ADA")) {
            return SWUpdateController.I_SW_UPGRADE;
        }
        String iCurSWPackageVersion = swReceiver.getSWVersions().getSWPackageVersion();
        iCurSWPackageVersion = iCurSWPackageVersion.replaceAll(" ", "_");
        iNewSWVersion = iNewSWVersion.replaceAll(" ", "_");
        myLogger.debug("Comparing sw versions: current=" + iCurSWPackageVersion + " new=" + iNewSWVersion);

        StringTokenizer curTokens = new StringTokenizer(iCurSWPackageVersion, "_-.");
        StringTokenizer newTokens = new StringTokenizer(iNewSWVersion, "_-.");
        int curLen = curTokens.countTokens();
        int newLen = newTokens.countTokens();
        int checkLen = Math.min(curLen, newLen);

        // Neither name has any tokens at all, which is treated as up to date.
        if (checkLen == 0) {
            return SWUpdateController.I_SW_UPTODATE;
        }

        // The first checkLen-1 tokens are compared as numbers after dropping non-digits; a token
        // with no digits on either side is skipped, and any numeric difference means upgrade.
        // Example: current "AB1_2.3" and new "AB1 2.4" give tokens AB1,2,3 and AB1,2,4; 1 equals 1
        // and 2 equals 2, so the third tokens decide.
        for (int i = 1; i < checkLen; i++) {
            String nextCToken = stripLetters(curTokens.nextToken());
            String nextNToken = stripLetters(newTokens.nextToken());

            if (!nextCToken.isEmpty() && !nextNToken.isEmpty()) {
                int curVal = Integer.parseInt(nextCToken);
                int newVal = Integer.parseInt(nextNToken);
                if (curVal != newVal) {
                    return SWUpdateController.I_SW_UPGRADE;
                }
            }
        }

        myLogger.debug("all values are same except the last token.");
        // Token number checkLen of each name is compared as text ignoring case. For "3" against
        // "4" the lengths match but the text differs, so the result is I_SW_UPGRADE; a length
        // mismatch is also an upgrade.
        String curToken = curTokens.nextToken();
        String newToken = newTokens.nextToken();
        if (curToken.toUpperCase().length() == newToken.toUpperCase().length()) {
            return curToken.toUpperCase().equals(newToken.toUpperCase()) ? SWUpdateController.I_SW_UPTODATE
                    : SWUpdateController.I_SW_UPGRADE;
        } else {
            return SWUpdateController.I_SW_UPGRADE;
        }
    }

    /***********************************************************************************************************************
     * Public methods
     **********************************************************************************************************************/

    /**
     * Get instance of the controller
     * 
     * @return SWUpdateController
     */
    public static SWUpdateController getInstance() {
        return theInstance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    public void connectionAborted() {
        // Nothing to do here
    }

    /**
     * Show view
     */
    public void showView() {
        // initView must run before the view is shown so that listeners and default values are in
        // place.
        initView();
        getView().setVisible(true);
    }

    /**
     * Show view with selected file
     * 
     * @param file
     *            selected SW package zip file
     */
    public void showView(File file) {
        initView();
        getView().setSelectedFile(file);
        getView().setVisible(true);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) {
        // The return value tells the caller whether to show its own connection-lost dialog. It is
        // false only when an update or rollback waits for resume with the view open, since that
        // loss is the site reset being waited for.
        myLogger.debug("Connection interrupted...");
        boolean showDialog = true;
        SWUpdateState scenarioState = getScenarioState();
        // A link lost during download or stop cannot be finished: the model is marked interrupted,
        // the scenario is aborted and an error is shown. connectionResumed later turns INTERRUPTED
        // into a failure.
        if (scenarioState == SWUpdateState.LOADING || scenarioState == SWUpdateState.STOPPING) {
            myLogger.debug("Connection lost during sw update");
            myUpdateModel.connectionInterrupted();
            if (myScenario != null) {
                myScenario.abort();
            }
            getView().displayErrorConnectionInterupted();
        } else if (scenarioState == SWUpdateState.WAIT_RESUME) {
            if (getView().isVisible()) {
                myLogger.debug("Connection lost and site resetting...");
                showDialog = false;
            } else {
                // With the dialog closed nothing waits for the resume, so the update is completed
                // now and the caller shows its dialog.
                myLogger.debug("Connection lost while dialog is closed, interrupting but completing prematurely");
                myUpdateModel.updateComplete();
                showDialog = true;
            }
        } else if (scenarioState == SWUpdateState.ROLLBACK_WAIT_RESUME) {
            if (getView().isVisible()) {
                myLogger.debug("Connection lost and site resetting for rollback...");
                showDialog = false;
            } else {
                myLogger.debug("Connection lost while dialog is closed, interrupting but completing rollback prematurely");
                myUpdateModel.completeRollback();
                showDialog = true;
            }
        }

        // Any open stop confirmation refers to the lost link, so it is dropped in every state.
        getView().invalidatePendingStopDialog();
        return showDialog;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    public void connectionResumed() {
        // Finishes whatever was waiting on the link: a pending update or rollback completes, and a
        // download cut off in connectionInterrupted is reported as failed.
        SWUpdateState scenarioState = getScenarioState();
        myLogger.debug("Connection to BTS resumed. State: " + scenarioState);
        // Auto disconnect, switched off during a download (fileSetTransferStarted), is set back to the user's setting.
        if (autoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", true);
        }
        if (scenarioState == SWUpdateState.WAIT_RESUME) {
            myUpdateModel.updateComplete();
            // Both properties go back to false, ending the phase that began when the download
            // finished with a planned site reset.
            myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
            myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);
            // After a site SW update the version data that was shown is outdated, so it is cleared until received again.
            if ("BTS Site SW".equals(getTargetType())) {
                getView().setSWVersionsNotAvailable();
            }
            myLogger.debug("SW Update completed");
            StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
        } else if (scenarioState == SWUpdateState.ROLLBACK_WAIT_RESUME) {
            myUpdateModel.completeRollback();
            myLogger.debug("SW Rollback completed");
            StaticInfo.addEvent("SWUpdate.Rollback.Completed_Event", null, false);
        } else if (scenarioState == SWUpdateState.INTERRUPTED) {
            myLogger.debug("Connection resumed after it was lost during sw update");
            myUpdateModel.updateFailed();
            getView().showErrorConnection();
        }
    }

    /**
     * Start SW update
     * 
     * @param strTargetBdFile
     *            name of the file to be transfered
     * @param shallActivate
     *            true if the file shall be activated
     */
    public void startUpdate(String strTargetBdFile, boolean shallActivate) {
        // Updates cannot start while a snapshot is being viewed; the user gets the snapshot mode
        // error instead.
        if (CoreAsset.isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getView(), myRB.getString("SWUpdate.Title_Text"));
            return;
        }
        StaticInfo.addEvent(getView().getSwUpdateFile().getStartedEvent(), null, false);
        myLogger.debug("SW Update button pressed");
        // Listeners learn that the update is ongoing, and the model is started, before the
        // scenario executes and its callbacks begin.
        myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, false, true);
        myUpdateModel.startUpdate();
        // load new file in background
        myScenario = ManagerBundle.getScenarioManager().getSWUpdateScenario(
                CoreUtils.spinOver(fileTransferListener), CoreUtils.spinOver(this),
                new File(strTargetBdFile), shallActivate);
        myScenario.execute();
        // Reset to the field's starting value of 4, which isSiteResetPlanned treats as no site
        // reset until resetting reports otherwise.
        myResetCoverage = 4;
    }

    /**
     * Start rollback
     */
    public void startRollback() {
        // Same snapshot guard as in startUpdate. Unlike an update, no ongoing property change is
        // fired and the reset coverage is left unchanged.
        if (CoreAsset.isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getView(), myRB.getString("SWUpdate.Title_Text"));
            return;
        }
        StaticInfo.addEvent("SWUpdate.Rollback.Started_Event", null, false);
        myLogger.debug("Rollback button pressed");
        myUpdateModel.startRollback();
        myScenario = ManagerBundle.getScenarioManager().getSWRollbackScenario(
                CoreUtils.spinOver(this));
        myScenario.execute();
    }

    /**
     * Stop SW update
     * 
     * @param isConfirmationNeeded
     *            when true, a confirm dialog is opened
     */
    public synchronized void stopUpdate(boolean isConfirmationNeeded) {
        // Synchronized on the controller, so concurrent stop requests run one after another. Two
        // guards and an optional confirmation come first, then the model is put into stopping and
        // a scenario is aborted.
        boolean isNewWScenarioCreated = false;

        // When ManagerBundle.isExecutable refuses, the method returns without touching the model
        // or the scenario.
        if (!ManagerBundle.isExecutable(getView(), myRB.getString("SWUpdate.StopConfirmHeader_Text"))) {
            myLogger.debug("SW Update stopping not supported in snapshot mode");
            return;
        }

        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(myRB.getString("SWUpdate.StopConfirmHeader_Text"));
            myLogger.debug("SW Update stopping not supported in snapshot mode");
            return;
        }

        myLogger.debug("Trying to stop sw update... is confirmation needed: " + isConfirmationNeeded);
        // Ask for confirmation if needed and return if user selects NO.
        if (isConfirmationNeeded && !getView().displayStopConfirmation()) {
            return;
        }

        // Stop prevention is signalled and the model is put into stopping before the abort, so the
        // cancel callbacks that follow can see the stopping state.
        myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, false, true);
        myUpdateModel.stopUpdate();
        if (myScenario == null) {
            // No running scenario here, so a new one is created only for aborting
            myLogger.debug("Create new scenario");
            myScenario = ManagerBundle.getScenarioManager().getSWUpdateScenario(
                    CoreUtils.spinOver(fileTransferListener), null, false);
            // The file selection in the view does not belong to this scenario
            getView().setSWUpdateFile(null);
            isNewWScenarioCreated = true;
        }

        myScenario.abort();
        // The temporary scenario is dropped after its abort, so myScenario does not keep a
        // scenario that no update started.
        if (isNewWScenarioCreated) {
            myScenario = null;
        }
    }

    /**
     * Stop SWUpdate and Show popup if necessary
     */
    public void stopSWUpdate() {
        // Stops without asking for confirmation, then lets the view show its no-license notice.
        stopUpdate(false);
        getView().stopSWUpdateAndShowNoLicenseBalloon();
    }

    /**
     * Get SWUpdateModel
     * 
     * @return SWUpdateModel
     */
    public SWUpdateModel getModel() {
        return (SWUpdateModel) super.getModel();
    }

    /**
     * Get SWUpdateView
     * 
     * @return SWUpdateView
     */
    public SWUpdateView getView() {
        // The view is created on first use and reused afterwards.
        if (super.getView() == null) {
            setView(new SWUpdateView(this, getModel()));
        }
        return (SWUpdateView) super.getView();
    }

    /**
     * Get active and passive SW versions
     */
    public void getSWVersion() {
        // Connect to sw version data server in CoreAsset
        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // The listener is installed before loading, so a transfer started by
        // loadAvailableSWVersion reports back to the view.
        listenToSWVersionUpdates(swReceiver);

        loadAvailableSWVersion(swReceiver);
    }

    /**
     * Load SW versions
     */
    private void loadAvailableSWVersion(SWFileReceiver swReceiver) {
        // The display is cleared first. If the receiver has no versions yet, a transfer is started
        // unless one is already running, and the listener fills the view when it succeeds;
        // otherwise the cached active and passive versions are shown directly.
        getView().setSWVersionsNotAvailable();
        SWVersions swVersions = swReceiver.getSWVersions();
        if ((swVersions == null) || !swReceiver.isSWVersionsAvailable()) {
            if (!swReceiver.isFileTransferOngoing()) {
                swReceiver.startSWFileTransfer();
            }
        } else {
            getView().setActiveSWVersion(swVersions.getSWPackageVersion());
            getView().setPassiveSWVersion(swVersions.getPassiveSWVersion());
        }
    }

    private void listenToSWVersionUpdates(final SWFileReceiver swReceiver) {
        // Only one listener is kept. close removes it and sets the field to null, so the next call
        // installs a fresh one.
        if (swVersionTransferListener != null) {
            // listener already installed
            return;
        }
        swVersionTransferListener = new FileTransferAdapter() {
            @Override
            public void fileTransferStarted(String strFileId, long l) {
                // View updates are queued onto the Swing event thread with invokeLater, whichever
                // thread delivers the callback.
                Runnable runnable = new Runnable() {
                    public void run() {
                        getView().setSWVersionsNotAvailable();
                    }
                };
                SwingUtilities.invokeLater(runnable);
            }

            @Override
            public void fileTransferSucceeded(String strFileId) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        getView().setActiveSWVersion(swReceiver.getSWVersions().getSWPackageVersion());
                        getView().setPassiveSWVersion(swReceiver.getSWVersions().getPassiveSWVersion());
                    }
                };
                SwingUtilities.invokeLater(runnable);
            }
        };
        swReceiver.addExternalFileTransferListener(swVersionTransferListener);
    }

    /**
     * Get target type text
     */
    public String getTargetType() {
        return getView().getSwTargetType();
    }

    /**
     * Get scenario state
     * 
     * @return SWUpdateState
     */
    public SWUpdateState getScenarioState() {
        return getModel().getScenarioState();
    }

    /**
     * Get SW download report from BTS or use cached file
     */
    public void getSWReport() {
        // In snapshot mode the report cached with the snapshot is shown; otherwise the report is
        // fetched from the BTS.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            getView().showReport(mySWDLReportFileLocation);
        } else {
            try {
                // SWReportListener shows the fetched report, or an empty one, when the transfer
                // ends. An exception while building or running the scenario shows the empty report
                // at once.
                ManagerBundle.getScenarioManager().getSWUpdateReportScenario(new SWReportListener())
                        .execute();
            } catch (Exception e) {
                myLogger.error("Getting report file failed: ", e);
                getView().showReport(S_NO_REPORT);
            }
        }
    }

    /**
     * Check if TRS allows sw activation
     * 
     * @return boolean: true if TRS allows SW passive activation; else false.
     */
    public boolean isTRSSwActivationAllowed() {
        // Asks TRS, using message id 13 with the current and new version names, whether activation
        // may go ahead; an empty string answer means yes.
        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        String currentVersion = swReceiver.getSWVersions().getSWPackageVersion();
        String newVersion = getView().getNewSWVersion();

        List<String> versionsList = new ArrayList<String>();
        versionsList.add(currentVersion);
        versionsList.add(newVersion);

        String response = (String) chatWithTRS(13, versionsList);

        // chatWithTRS also returns an empty string when sending throws or gives null, so those
        // cases count as allowed too. Any other answer is placed into the denial message and shown
        // in an information dialog, and false is returned.
        if ((response != null) && (response.length() == 0)) {
            return true;
        } else {
            String message = MessageFormat.format(myRB.getString("SWUpdate.TRSActvationDeniedMessage_Text"),
                    response);
            StaticDialogs
                    .getInformationDialog(getView(), myRB.getString("SWUpdate.TRSActvationDeniedTitle_Text"),
                            myRB.getString("SWUpdate.TRSActvationDeniedHeadline_Text"),
                            message, null).setVisible(true);
        }
        return false;
    }

    /********************************************************************************************************************
     * ResetCoverageListener's methods
     *******************************************************************************************************************/

    public void resetting(int resetCoverage) {
        // If the user had auto-disconnect on, it is restored at once unless the coverage is 1 or
        // 2. In those cases, which isSiteResetPlanned treats as a site reset, it stays off until
        // connectionResumed sets it back.
        if(autoDisconnectEnabled) {
            if(!(resetCoverage == 1 || resetCoverage == 2)) {
                PSettings.getInstance().set("autodiscon", true);
            }
        }
        myResetCoverage = resetCoverage;
        myLogger.debug("Reset coverage in SWUpToDate is " + resetCoverage);
    }

    /********************************************************************************************************************
     * Controller specific public methods
     *******************************************************************************************************************/

    /**
     * Check if download is completed or interrupted.
     * 
     * @return true if download completed ok.
     */
    public boolean isNormalResume() {
        // True for WAIT_RESUME, INTERRUPTED and COMPLETED; every other state, the rollback states
        // included, gives false.
        SWUpdateState s = getScenarioState();
        return s == SWUpdateState.WAIT_RESUME || s == SWUpdateState.INTERRUPTED || s == SWUpdateState.COMPLETED;
    }

    /**
     * Check if sw is being downloaded
     * 
     * @param isStrict
     *            passed on to the model's loading check
     * @return true if sw is downloading
     */
    public boolean isLoading(boolean isStrict) {
        return myUpdateModel.isLoading(isStrict);
    }

    /**
     * Check if update is being stopped
     * 
     * @return boolean
     */
    public boolean isStopping() {
        return getScenarioState() == SWUpdateState.STOPPING;
    }

    /**
     * Check if update is waiting for resume
     * 
     * @return boolean
     */
    public boolean isWaitingForResume() {
        return getScenarioState() == SWUpdateState.WAIT_RESUME;
    }

    /**
     * Check if Rollback is ongoing
     * 
     * @return boolean
     */
    public boolean isRollbackOngoing() {
        return myUpdateModel.isRollbackOngoing();
    }

    /**
     * Check if rollback is waiting for resume
     * 
     * @return boolean
     */
    public boolean isWaitingForRollbackResume() {
        return myUpdateModel.isWaitingForRollbackResume();
    }

    /**
     * Close the view
     */
    public void close() {
        // While an update or rollback waits for resume the listeners stay registered, so
        // connectionResumed can still finish the work after the dialog is closed. Otherwise
        // everything registered by initView and getSWVersion is removed.
        if (!myUpdateModel.isWaitingForResume() && !myUpdateModel.isWaitingForRollbackResume()) {
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
            SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            swReceiver.removeExternalFileTransferListener(swVersionTransferListener);
            swVersionTransferListener = null;
            PoseidonRuntime.getRuntime().getService(CLCommunication.class).removeCommunicationListener(myCLCommListener);
            myCLCommListener = null;
        }
    }

    /**
     * Add property change listener for getting info about updates
     */
    public void addPropertyChangeListener(PropertyChangeListener listener, String propertyName) {
        // Listeners are keyed by property name, for example PROPERTY_SWUPDATE_ONGOING.
        myUpdateNotifier.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * {@inheritDoc}
     */
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        // Returns one task whatever the level; its name matches the one runSave reports progress
        // under.
        List<String> savingTasks = new ArrayList<String>();
        savingTasks.add(mySnapshotTaskName);
        return savingTasks;
    }

    /**
     * {@inheritDoc} The snapshot level is not used.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp) {
        // start new thread
        CoreAssetThread worker = new CoreAssetThread() {
            // The work runs in construct of a CoreAssetThread started below, away from the calling
            // thread; the return value is not used.
            public Object construct() {
                runSave(url, sp);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Save snapshot files in a new thread
     * 
     * @param url
     *            location URL
     * @param sp
     *            SaverProgressListener
     */
    private void runSave(String url, SaverProgressListener sp) {
        OutputStreamWriter out = null;
        try {
            // Progress codes 7, 8 and 4 are passed to the listener unchanged, for task start,
            // successful write and failure respectively.
            sp.taskStarted(mySnapshotTaskName, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            // create new directory
            File dir = new File(url + CoreAsset.FILE_SEPARATOR + mySnapshotDirectory);
            // A failed mkdir, for example because the directory already exists, is only logged. If
            // the directory is really missing, the write below fails into the catch.
            if (!dir.mkdir()) {
                myLogger.warn("Failed to create SW download report directory");
            }

            // create new file
            File f = new File(url + CoreAsset.FILE_SEPARATOR + mySnapshotDirectory
                    + CoreAsset.FILE_SEPARATOR + SWDL_REPORT_FILENAME);
            // The report text comes from the view and overwrites any earlier file at that path.
            out = new OutputStreamWriter(new FileOutputStream(f, false));
            out.write(getView().getSWUpdateReport());

            sp.taskUpdated(mySnapshotTaskName, 8, isLocalisationRequired());
        } catch (Exception e) {
            sp.taskUpdated(mySnapshotTaskName, 4,
                    isLocalisationRequired());
            myLogger.error("Failed to save SW download report file", e);
        } finally {
            // The writer is closed quietly in every case, and saveCompleted is called after
            // success and failure alike.
            IOUtils.closeQuietly(out);
        }

        // inform listener
        sp.saveCompleted(this);
    }

    /**
     * {@inheritDoc}
     */
    public void cancel(final SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    /**
     * {@inheritDoc}
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Not used.
     */
    public void stopProcess(int process) {
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Check whether report downloaded from BTS exist or not
     * 
     * @return true when report file exists.
     */
    public boolean isSWDLReportFileExist() {
        // Checks the cached report path set in the constructor.
        File file = new File(mySWDLReportFileLocation);
        return file.exists();
    }

    /********************************************************************************************************************
     * Private methods
     *******************************************************************************************************************/

    /**
     * Create CL Communication listener
     */
    private void createCLCommListener() {
        // The listener is created once. Removing it before adding it keeps repeated initView calls
        // from registering it twice.
        if (myCLCommListener == null) {
            myCLCommListener = new CLCommunicationListenerAdapter() {
                public void receiveCloseRequestMessage(String closeReason, CLErrorInfo errorInfo) {
                    // A close request with reason "moreCompatibleEmInstalled" is handled like the
                    // connection coming back, so a waiting update or rollback is completed.
                    if ("moreCompatibleEmInstalled".equals(closeReason)) {
                        connectionResumed();
                    }
                }
            };
        }
        PoseidonRuntime.getRuntime().getService(CLCommunication.class).removeCommunicationListener(myCLCommListener);
        PoseidonRuntime.getRuntime().getService(CLCommunication.class).addCommunicationListener(myCLCommListener);
    }

    /*
     * Function for doing request-response with TRS.
     * 
     * @param message id of the message to send to TRS.
     * 
     * @param parameter message parameter.
     * 
     * @return Object returned by TRS, or an empty string if there was no answer.
     */
    private Object chatWithTRS(int message, Object parameter) {

        // Sends a PMessage with operation "BTS" to destination "TRS" and returns the reply. A
        // failed send is logged at debug level, and both a failure and a null reply give an empty
        // string, so callers never receive null.
        AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        Object answer = "";

        String operationName = "BTS";
        PMessage timemessage = new PMessage(operationName, message, parameter);
        try {
            String destination = "TRS";

            answer = proxy.sendTo(timemessage, destination);
            myLogger.debug("Sent message: " + message);
            myLogger.debug("Got answer: " + answer);
        } catch (Exception e) {
            myLogger.debug("Failed to communicate with message: " + message
                    + ". Destination is invalid or TRS is non-existent", e);
        }
        return answer == null ? "" : answer;
    }

    /**
     * Get SW update source from the site model
     * 
     * @return int
     */
    private int getSWUpdateSource() {
        // Reads the update source code from the site model; addSWUpdateStoppedEvent and
        // getUpdateInitiatorText choose their texts from it.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        return site.getSWUpdateSource();
    }

    /**
     * Strip letters from version string
     * 
     * @param token
     *            String
     * @return String stripped of letters
     */
    private String stripLetters(String token) {
        // Keeps digits only: "v12b3" becomes "123" and "rc" becomes an empty string, which
        // compareSWVersions then skips.
        StringBuilder retToken = new StringBuilder();
        for (int i = 0; i < token.length(); i++) {
            if (Character.isDigit(token.charAt(i))) {
                retToken.append(token.charAt(i));
            }
        }
        return retToken.toString();
    }

    /********************************************************************************************************************
     * BTS notification listener methods
     *******************************************************************************************************************/

    public void btsNotificationReceived(BTSMessage btsMessage) {
        // Download percentages from BTS notifications reach the update listener only while a
        // scenario exists, so notifications arriving after the scenario is cleared are ignored.
        if (btsMessage instanceof DownloadProgressNotif) {
            DownloadProgressNotif resp = (DownloadProgressNotif) btsMessage;
            float percentage = resp.getDLPercentage();
            if (fileTransferListener != null && myScenario != null) {
                fileTransferListener.fileSetTransferUpdated(percentage);
            }
        }

    }

    /********************************************************************************************************************
     * SW Rollback Listener Methods
     *******************************************************************************************************************/

    public void rollbackSuccessful() {
        // The rollback still needs the site to come back; connectionResumed completes it when the
        // state is ROLLBACK_WAIT_RESUME.
        myUpdateModel.waitForRollbackResume();
    }

    public void rollbackRejected(int nackReason) {
        StaticInfo.addEvent("SWUpdate.Rollback.Failed_Event", null, false);
        myUpdateModel.failRollback();
        // NACK reason 27 gets the dedicated rejection dialog; any other reason gets the generic
        // rollback failure.
        if (nackReason == 27) {
            getView().displayRollbackRejected();
        } else {
            getView().displayRollbackFailedError(null);
        }
    }

    public void rollbackFailed(int reason) {
        rollbackFailed(reason, null);
    }

    public void rollbackFailed(int reason, String error) {
        StaticInfo.addEvent("SWUpdate.Rollback.Failed_Event", null, false);
        myUpdateModel.failRollback();
        // Reason 68 shows a timeout dialog and reason 37 shows the failure dialog with the error
        // text. For any other reason only the event and the model change happen.
        if (reason == 68) {
            showTimeoutErrorMessage(error);
        } else if (reason == 37) {
            getView().displayRollbackFailedError(error);
        }
    }

    private void showTimeoutErrorMessage(String error) {
        String header;
        String message;

        // A "responseTimeout" error selects the rollback timeout texts; any other value, null
        // included, selects the generic BTS-not-responding texts.
        if ("responseTimeout".equals(error)) {
            header = myRB.getString("SWUpdate.Rollback.Timeout_Headline");
            message = myRB.getString("SWUpdate.Rollback.Timeout_Message");
        } else {
            header = myRB.getString("BTSNotRespondErrorHeadLine");
            message = myRB.getString("BTSNotRespondErrorText");
        }

        getView().displayTimeoutError(header, message);

    }

    /********************************************************************************************************************
     * SWReportListener
     *******************************************************************************************************************/

    private class SWReportListener extends FileTransferAdapter {

        @Override
        public final void fileTransferFailed(String strFileName) {
            myLogger.debug("SW Update Report transfer failed.");
            getView().showReport(S_NO_REPORT);
        }

        @Override
        public final void fileTransferSucceeded(String strFileName) {
            myLogger.debug("SW Update Report transfer succeeded, showing the report.");
            // Add snapshot saver interface
            ManagerBundle.getSnapshotManager().addSnapshotSaver(SWUpdateController.this);

            // display file
            getView().showReport(strFileName);
        }
    }

    /********************************************************************************************************************
     * SWUpdateFileTransferListener
     *******************************************************************************************************************/

    /**
     * Inner class implementing file transfer listener for the sw update scenario. It keeps the
     * model in sync with the transfer and detects file server inactivity.
     */
    private class SWUpdateFileTransferListener extends FileTransferAdapter {
        /** Seconds from last server activity until the server is marked idle. */
        private static final int IDLE_TIMEOUT = 10;
        /** Timer for detecting timeout after last server activity. */
        private Timer myIdleTimer = new Timer(IDLE_TIMEOUT * 1000, new ActionListener() {
            // Runs once on the Swing event thread when 10 seconds pass after the last restart with
            // no stop in between, and marks the server idle in the model.
            public void actionPerformed(final ActionEvent e) {
                myLogger.info("File server inactive for " + IDLE_TIMEOUT + " second(s)");
                getModel().markServerIdle();
            }
        });

        /*****************************************************************************************************************
         * Constructor
         ****************************************************************************************************************/
        public SWUpdateFileTransferListener() {
            // Non-repeating, so the idle mark is set once per quiet period until restartIdleTimer
            // arms the timer again.
            myIdleTimer.setRepeats(false);
        }

        /*****************************************************************************************************************
         * public final methods
         ****************************************************************************************************************/

        public final void fileSetTransferStarted() {
            myLogger.info("SW Update has started.");
            // Auto-disconnect is switched off for the download if the user had it on; resetting or
            // connectionResumed turns it back on.
            stopIdleTimer();
            if (autoDisconnectEnabled) {
                PSettings.getInstance().set("autodiscon", false);
            }
        }

        public void fileSetTransferUpdated(final float percentage) {
            // Progress outside loading, for example while stopping, is ignored; each counted
            // update re-arms the idle timer.
            if (isLoading(false)) {
                restartIdleTimer();
                getModel().setOverallDownloadProgress(percentage);
            }
        }

        public final synchronized void fileSetTransferCompleted(String strFileName) {
            // Synchronized on this listener. Pending stop dialogs are dropped first because the
            // download ended without the stop.
            stopIdleTimer();
            // remove possible pending stop dialogs
            getView().invalidatePendingStopDialog();
            getView().invalidatePendingStopFailedDialog();

            // Only a completion during loading changes the model. Example: with coverage 1 the
            // site will reset, so the model waits for resume and connectionResumed completes the
            // update; with coverage 4 the update completes here and the version data is fetched
            // again.
            if (isLoading(false)) {
                boolean siteWillReset = isSiteResetPlanned();
                int updateAction = compareSWVersions(getView().getNewVersion());
                // An up-to-date package with no file downloaded gets a dialog saying nothing was
                // loaded, which also receives the reset coverage.
                if (updateAction == I_SW_UPTODATE && !getModel().isAnyFileDownloaded()) {
                    getView().displayNoFilesDownloadedDialog(myResetCoverage);
                }
                if (siteWillReset) {
                    myUpdateModel.waitForResume();
                    myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, false, true);
                    myLogger.debug("Downloading completed, waiting for reset...");
                }  else {
                    PoseidonRuntime.getRuntime().getService(SWFileReceiver.class).startSWFileTransfer();
                    myUpdateModel.updateComplete();
                    StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
                    myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
                    myLogger.debug("BTSManager SW update Completed.");
                }
            }
            // The scenario is cleared in every case, so later progress notifications no longer
            // reach this listener.
            myScenario = null;
        }

        public final void fileSetTransferRejected(int nackReason) {
            stopIdleTimer();
            getView().invalidatePendingStopDialog();
            myLogger.debug("SW update failed, request rejected by BTS with NACK reason = " + nackReason);
            myUpdateModel.updateFailed();
            StaticInfo.addEvent(getView().getSwUpdateFile().getUpdateFailedMessage(), null, false);
            myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);

            // As for rollback, NACK reason 27 gets the dedicated rejection dialog and every other
            // reason gets the generic failure error.
            if (nackReason == 27) {
                getView().displaySWUpdateRejected();
            } else {
                getView().displayErrorAfterFailiure(null);
            }
            myScenario = null;
        }
        
        public final void fileSetTransferFailed(int intFailReason) {
            // Delegates with no error text, so the generic error dialog receives null.
            fileSetTransferFailed(intFailReason, null);
        }
        
        public void fileSetTransferFailed(int intFailReason, String errorResult) {
            stopIdleTimer();
            getView().invalidatePendingStopDialog();
            // fail reason 110 needs no local handling
            if (intFailReason != 110) {
                // During a stop, a failure is how the stop ends: the model finishes stopping and
                // both properties go back to false.
                if (isStopping()) {
                    myUpdateModel.stoppingComplete();
                    myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
                    myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);
                    myLogger.debug("SW update stopped successfully.");
                } else if (isLoading(false)) {
                    // The raw reason is mapped to a failure type. Type 30 gets
                    // displayErrorPortIsUsed; every other type gets the generic error with
                    // errorResult.
                    int failType = ListenerFailureInterpreter.getFailureType(FileTransferListener.class,
                            intFailReason);
                    myLogger.debug("SW update failed (" + intFailReason + "): "
                            + ListenerFailureInterpreter.getFailureText(failType) + "; reason: " + errorResult);
                    myUpdateModel.updateFailed();
                    StaticInfo.addEvent(getView().getSwUpdateFile().getUpdateFailedMessage(), null, false);
                    myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
                    if (failType == 30) {
                        getView().displayErrorPortIsUsed();
                    } else {
                        getView().displayErrorAfterFailiure(errorResult);
                    }
                }
            }
            // Cleared even for reason 110 and when the state is neither stopping nor loading.
            myScenario = null;
        }
        
        public final void fileSetTransferCancellingFailed(int intFailReason) {
            // Ignored unless a stop is in progress. In that case stop prevention ends, an event
            // records the failure reason and the initiator, and the model leaves stopping through
            // stoppingFailed.
            if(getScenarioState() == SWUpdateState.STOPPING) {
            	myLogger.debug("SW update cancelling failed.");
                myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);
                EventExtraInfo info = new EventExtraInfo(myRB.getString("SWUpdate.StopFailureReason_EventInfo"), ListenerFailureInterpreter.getFailureText(FileTransferListener.class, intFailReason));
                info.addInfoRow(myRB.getString("SWUpdate.StopFailureInitiator_EventInfo"), getUpdateInitiatorText());
                StaticInfo.addEvent(getView().getSwUpdateFile().getStopFailedEvent(), info, false);
                myUpdateModel.stoppingFailed();
                getView().displayErrorStoppingFailed();
            }
        }

        public final void fileSetTransferCancelled() {
            // Ends a successful stop: dialogs and stop prevention are cleared, the scenario is
            // dropped, the model leaves stopping and the timer stops. Version data is then fetched
            // again and the stop is logged as an event before unfinished files are marked failed.
            getView().invalidatePendingStopDialog();
            myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);
            myScenario = null;
            myUpdateModel.stoppingComplete();
            stopIdleTimer();
            // restart the SW version file transfer
            SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            swReceiver.startSWFileTransfer();
            addSWUpdateStoppedEvent();
            myLogger.debug("File transfer stopped.");
            
            // files not loaded are marked as failed
            getModel().markNotLoadedAsFailed();
        }

        public final void fileTransferStarted(String blockFileName, long blockFileSize) {
            if (isLoading(false)) {
                // A block start or progress means the server is busy, so the idle timer is stopped
                // rather than restarted; idle watching resumes when a block succeeds or fails.
                stopIdleTimer();
                myUpdateModel.markBlockStarted(blockFileName, blockFileSize);
            }
        }

        public final void fileTransferUpdated(String blockFileName, float fltTransferredPercentage) {
            if (isLoading(false)) {
                stopIdleTimer();
                myUpdateModel.markBlockUpdated(blockFileName, fltTransferredPercentage);
            }
        }

        public final void fileTransferSucceeded(String blockFileName) {
            if (isLoading(false)) {
                restartIdleTimer();
                myUpdateModel.markBlockCompleted(blockFileName);
            }
        }

        public final void fileTransferFailed(String fileName) {
            myLogger.info("Block transfer failed: " + fileName);
            if (isLoading(false)) {
                // A failed block re-arms the idle timer like a successful one, because the next
                // block is now awaited.
                restartIdleTimer();
                myUpdateModel.markFileFailed(fileName);
            }
        }

        /*****************************************************************************************************************
         * private methods
         ****************************************************************************************************************/

        private boolean isSiteResetPlanned() {
            // Coverage 1 or 2 means the site resets after download; any other value, the starting
            // 4 included, means it does not.
            return myResetCoverage == 1
                    || myResetCoverage == 2;
        }

        private void addSWUpdateStoppedEvent() {
            // This also ends the ongoing property. For source 74 with a selected package file, the
            // file's own stopped text is used; otherwise the generic text is used. Both are
            // formatted with the initiator text.
            myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
            int swUpdateSource = getSWUpdateSource();
            String cancelledEvent = null;
            if (swUpdateSource == 74
                    && getView().getSwUpdateFile() != null) {
                cancelledEvent = TextUtils.format(getView().getSwUpdateFile().getStoppedEvent(),
                        getUpdateInitiatorText());
            } else {
                cancelledEvent = TextUtils.format(myRB.getString("SWUpdate.Stopped_Event"),
                        getUpdateInitiatorText());
            }

            StaticInfo.addEvent(cancelledEvent, null, true);
        }

        private String getUpdateInitiatorText() {
            // Sources 75 and 73 have their own initiator texts; any other value gives the
            // SWUpdate.BtsMgr_Text text.
            int swUpdateSource = getSWUpdateSource();
            String strInitiator = myRB.getString("SWUpdate.BtsMgr_Text");
            if (swUpdateSource == 75) {
                strInitiator = myRB.getString("SWUpdate.NetAct_Text");
            } else if (swUpdateSource == 73) {
                strInitiator = myRB.getString("SWUpdate.Internal_Text");
            }
            return strInitiator;
        }

        public void restartIdleTimer() {
            // Both timer methods mark the server active: restart starts a new 10 second idle
            // period, and stop cancels the pending one.
            myIdleTimer.restart();
            getModel().markServerActive();
        }

        public void stopIdleTimer() {
            myIdleTimer.stop();
            getModel().markServerActive();
        }
    }
}
