package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.licence.PLicenceController;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.ProgressSourceAdapter;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.views.ProgressDialogCloseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <pre>
 *  Controller used to control the flow on the application.
 * </pre>
 */
public class LicenceManagementController implements LicenceListener,
        BTSExecutable, ConnectionStatusListener {

    /* Scenario references */

    private Scenario myUpdateLicenceScenario = null;

    /**
     * Created once on first fetch and reused, then cleared by reInitialize so the next fetch
     * builds a fresh one.
     */
    private Scenario myQueryLicenceScenario = null;

    private Scenario myDeleteLicenceScenario = null;

    private LicenceManagementMediator myMediator = null;

    private Controller myController = null;

    private ResourceBundle myRB = null;

    private PLicenceController myPLicenceController = null;

    /* ProgressBar references */

    private ProgressDialogController myProgressController = null;

    /**
     * A non-null model means a progress dialog was built before, so showProgressDialog destroys
     * the old controller first.
     */
    private ProgressBarModel myProgressModel = null;

    /* OP_Codes , OP_Codes are used to check which operation is in progress */

    private static final int OPERATION_SUCCESSFUL = 0;

    /* At application startup */
    private static final int QUERY_LICENCES_STARTUP = 1;

    /* On Launch of UI */
    private static final int QUERY_LICENCES_UI_LAUNCH = 2;

    /* After delete of one/multiple licences */
    private static final int QUERY_LICENCES_AFTER_DELETE = 3;

    /* After download of one licence */
    private static final int QUERY_LICENCES_AFTER_DOWNLOAD = 4;

    /**
     * The operation codes only steer which callback branch runs; queryFailed may also set the
     * field to the raw failure code 10.
     */
    private static final int DELETE_LICENCE = 5;

    private static final int DELETE_MULTIPLE_LICENCE = 6;

    private static final int DOWNLOAD_LICENCE = 7;

    private static final int NO_OPERATION = 8;

    private static final int OPERATION_FAILED = 9;

    private int myOperation;

    /** Licence are fetched after the system boots up */
    private boolean myLicencesFetchedAtStartup = false;

    /** FileId of current licence operation */
    private ArrayList myCurrentLicenceFileId = new ArrayList();

    /**
     * Holds OPERATION_SUCCESSFUL, OPERATION_FAILED or a failure code passed in by a scenario
     * callback.
     */
    private int myFailureReason;

    /**
     * Every delete scenario started is added here; the list is never cleared in this class.
     */
    private ArrayList myDeleteScenarioList = new ArrayList();

    /**
     * Counts delete callbacks still awaited; the follow-up query starts only when it reaches zero.
     */
    private int myNumberOfDeleteRequests = 0;

    private PLicence myDownloadLicenceObject = null;

    private boolean myMultipleFileOperation = false;

    private PHelp helService = null;

    /**
     * Set when the user cancels the progress dialog, so a later successful fetch neither logs an
     * event nor opens the UI.
     */
    private boolean myLicenceFetchCanceled = false;

    private Logger myLogger;

    /**
     * Registers the mediator with the licence service at construction, so the service is expected
     * to be available already.
     */
    public LicenceManagementController() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myOperation = NO_OPERATION;
        myFailureReason = OPERATION_SUCCESSFUL;
        // Initialise the Mediator

        myMediator = new LicenceManagementMediator(this);

        // Add the mediator to the service

        PLicenceService l_licenceService = (PLicenceService) PoseidonRuntime
                .getRuntime().getService(PLicenceService.class);
        l_licenceService.addMediator(myMediator);
    }

    /**
     * Implemented to get the reference of the Mediator
     */

    public LicenceManagementMediator getLicenceMediator() {
        return myMediator;
    }

    /**
     * Implemented to Launch the licence management gui.
     */
    public void launchUI() {
        // Do the licence fetch again.
        fetchLicences();
        // Set after fetchLicences is called, so a result arriving synchronously would still see
        // the previous operation code.
        myOperation = QUERY_LICENCES_UI_LAUNCH;
        StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);

        // Starting Progress dialog
        showProgressDialog();

    }

    /**
     * Implemented to show current progress of licence retrieval
     */
    public void showProgressDialog() {
        // Removing before adding keeps this controller registered only once however often the
        // dialog is shown.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        if (myProgressModel != null) {
            if (myProgressController != null) {
                myProgressController.destroy();
            }
            myProgressController = null;
            createProgress();
        } else {
            createProgress();
        }
    }

    /**
     * Implemented to start fetching licences from BTS. This is usually called
     * at application launch.
     */
    public void getLicencesFromBTS() {
        myOperation = QUERY_LICENCES_STARTUP;
        StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);
        fetchLicences();
    }

    /**
     * Implemented to get the list of Licences from the licence manager.
     */
    public List getLicencesFromManager() {
        return myMediator.getLicenceList();
    }

    /**
     * Implemented to download the licence from EM. This will start the licence
     * download process.
     * 
     * @param aPLicence
     *            PLicence Object which contains the fie details.
     */
    public void downloadLicence(PLicence aPLicence) {
        myOperation = DOWNLOAD_LICENCE;

        // Save the PLicence objects for later use.
        myDownloadLicenceObject = aPLicence;
        StaticInfo.addEvent("LM.DownloadLicenceStart_Text",
                new String[] { myDownloadLicenceObject.getFileId() });

        // The operation code and licence object are stored first because the update callbacks read
        // them.
        downloadLicence(aPLicence.getLicenceFile().getPath());
    }

    /**
     * Implemented to delete the licences on the BTS. This will delete the
     * licences on the BTS and the fetch the licenece information again.
     * 
     * @param aFileId
     *            The FileId which has to get deleted
     */
    public void deleteSingleLicence(String aFileId) {
        myOperation = DELETE_LICENCE;
        // A single delete expects one callback, which then brings the counter down to zero and
        // triggers the query.
        myNumberOfDeleteRequests = 1;
        StaticInfo.addEvent("LM.DeleteLicenceStart_Text",
                new String[] { aFileId });
        deleteLicence(aFileId);
    }

    /**
     * Implemented to delete the multiple licences on the BTS. This will delete
     * the selected licences on the BTS and the fetch the licenece information
     * again.
     * 
     * @param aList
     *            The List of licences which have to get deleted
     */
    public void deleteMultipleLicence(List aList) {
        // Total number of delete requests.
        myNumberOfDeleteRequests = aList.size();
        myOperation = DELETE_MULTIPLE_LICENCE;

        // Makes the result event a summary instead of one event listing the file ids.
        myMultipleFileOperation = true;
        StaticInfo.addEvent("LM.MultipleDeleteLicenceStart_Text", null, false);

        for (int i = 0; i < aList.size(); i++) {
            // Call the Delete scenario for each of the file.

            deleteLicence(((PLicence) (aList.get(i))).getFileId());

        }
    }

    /**
     * Implementing here the closing of the gui.
     */
    public void closeUI() {
        myLicencesFetchedAtStartup = false;
        // Drops the dialog reference without destroying it, so a later query result skips
        // destroying it and does not relaunch the UI.
        myProgressController = null;

        if ((myPLicenceController != null)
                && (myPLicenceController.getView() != null)) {
            myPLicenceController.getView().dispose();

        }
    }

    /**
     * Implemented to show cancel event of progress.
     */
    public boolean cancelProgress() {
        // Assumes a progress dialog exists; it is reached only from the dialog's close and cancel
        // hooks.
        myProgressController.destroy();
        myLicenceFetchCanceled = true;
        return true;
    }

    /**
     * Method implemented to create the progress properties.
     */

    private void createProgress() {
        ProgressDialogModel l_progressModel = new ProgressDialogModel();

        l_progressModel.setTitle(myRB.getString("LM.InfoDialogTitle_Text"));
        l_progressModel.setHeadingText(myRB
                .getString("LM.ProgressTitle_Text"));
        l_progressModel.setDetailMessage(myRB
                .getString("LM.ProgressDescription_Text"));
        l_progressModel.setCurrentAction("cancelaction");
        l_progressModel.setTopLeftIcon(myRB.getImageIcon("Info_Icon")
                .getImage());
        l_progressModel.setBlocking(true);

        myProgressModel = new ProgressBarModel();
        // The progress bar is indeterminate because the length of the licence query is not known.
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(false);
        myProgressController = ProgressFactory.createProgressBarDialog(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame(), l_progressModel,
                myProgressModel);
        myProgressController.getView().setResizable(false);
        myProgressController.getView().setIconImage(null);
        myProgressController
                .setCloseListener(new ProgressDialogCloseListener() {

                    @Override
                    public void closeRequest() {
                        cancelProgress();

                    }

                });

        // Adding Source as cancel action

        myProgressController.getProgressController().addSource(
                new ProgressSourceAdapter() {
                    public void cancel() {
                        cancelProgress();
                    }
                });
        // For canceling licence fetch event.
        myLicenceFetchCanceled = false;

        // We dont need to show any progressDialog if a snapshot is being opened
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressController.show();
        }
    }

    /**
     * Method implemented to send the message for launching the UI
     */

    private void sendLaunchUIMsg() {
        // This set is filled but never read; the method effectively only opens the licence dialog.
        Set l_CMMSet = Collections.synchronizedSet((Set) new HashSet());

        l_CMMSet.add(this);

        showLicenceDialog();
    }

    /**
     * Implemented to show the licence dialog. This will pass the TargetId to
     * the dialog which is used to validate the precence of a key and also
     * pre-fetched licence information from manager.
     */

    private void showLicenceDialog() {
        myPLicenceController = new PLicenceController();
        String l_targetId = null;
        // If the target id cannot be read the error is only logged and the view is still
        // initialised without it.
        try {
            l_targetId = getTargetId();
            myPLicenceController.setTargetId(l_targetId);
        } catch (Exception e) {
            myLogger.error("LicenceManagementController", e);
        }

        // Initialize the controller so as to pre-fetch the STRS keys.
        myPLicenceController.initView();
    }

    /**
     * Implemented to get the Target Id. This is a Site Id, or an unknown
     * text if the site has none.
     */
    private String getTargetId() {
        final SiteModel l_obSiteModel = (SiteModel) ((BTSHwModelService) PoseidonRuntime
                .getRuntime().getService(BTSHwModelService.class))
                .getSiteModel(SiteModel.class);
        // Falls back to a localised unknown text when there is no site model or it has no target
        // id.
        if ((l_obSiteModel != null) && l_obSiteModel.getBtsTargetId() != null) {
            return l_obSiteModel.getBtsTargetId();
        } else {
            return myRB.getString("LicenceManagement_TargetIDUnknown_Text");
        }
    }

    /**
     * Implemented to fetch the licences. This will start the Query Licence
     * scenario to fetch licence from BTS.
     */
    private void fetchLicences() {
        if (myQueryLicenceScenario == null) {
            myQueryLicenceScenario = ManagerBundle.getScenarioManager()
                    .getQueryLicenceScenario(CoreUtils.spinOver(this));
        }

        // A query already running is left to finish; its callback serves this request as well.
        try {
            myQueryLicenceScenario.execute();
        } catch (IllegalStateException ise) {
            myLogger.debug("Cannot execute Scenario. "
                    + "Scenario already in process.");
        }
    }

    /**
     * Implemented to delete the last licnece information
     * 
     * @param aFileId
     *            FileId which will be deleted
     */
    private void deleteLicence(String aFileId) {
        // Each delete builds a new scenario; the field keeps only the last one, so the list is
        // what holds them all.
        myDeleteLicenceScenario = ManagerBundle.getScenarioManager()
                .getDeleteLicenceScenario(CoreUtils.spinOver(this), aFileId);
        myDeleteScenarioList.add(myDeleteLicenceScenario);
        myDeleteLicenceScenario.execute();
    }

    /**
     * Implemented to download a new licence
     * 
     * @param aFilePath
     *            File path of the Licence file which will be downloaded..
     */
    private void downloadLicence(String aFilePath) {
        myUpdateLicenceScenario = ManagerBundle.getScenarioManager()
                .getUpdateLicenceScenario(CoreUtils.spinOver(this), aFilePath);
        myUpdateLicenceScenario.execute();
    }

    /**
     * Method used to return the state of the licence fetching from BTS
     */
    private boolean isLicenceStateNormal() {
        // True only after a startup or UI-launch query has succeeded.
        if (myLicencesFetchedAtStartup) {
            return true;
        }

        return false;
    }

    /**
     * Method implemented to check if any of the licence has expired.
     */

    private boolean isLicenceExpired() {
        return myMediator.hasAnyLicenceExpired();
    }

    /**
     * Implemented to re-init the veriables used.
     */
    private void reInitialize() {
        // Resets all per-operation state after a query finishes so the next operation starts from
        // NO_OPERATION.
        myOperation = NO_OPERATION;
        myCurrentLicenceFileId.clear();
        myFailureReason = OPERATION_SUCCESSFUL;
        // Discarding the scenario makes fetchLicences create a new one next time.
        myQueryLicenceScenario = null;
        myDeleteLicenceScenario = null;
        myUpdateLicenceScenario = null;
        myDownloadLicenceObject = null;
        myMultipleFileOperation = false;
    }

    /**
     * Implemented to show a dialog for failed licence fetch operation from BTS.
     */
    private final void getFetchFailureDialog() {
        StaticDialogs
                .getInformationDialog(myRB.getString("LM.BTSError_Title"), myRB
                        .getString("LM.BTSError_Headline"), myRB
                        .getString("LM.BTSError_Text"), null)
                .setVisible(true);
    }

    // Interface Implementation

    public void updateAccepted(String aFileId) {
        myLogger.debug("LicenceManagementController"
                + " No Action : updateAccepted");
    }

    public void updateDenied(String aFileId) {
        // A denied update is handled as a failed download, then licences are queried again to
        // refresh the view.
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;

        // Add the FileId
        myCurrentLicenceFileId.add(aFileId);

        // Set the Operation failure reason to failed.
        myFailureReason = OPERATION_FAILED;

        // Get the Updated Licence information
        fetchLicences();
    }

    public void updateFailed(String aFileId, int aFailureReason) {
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;

        // Add the FileId
        myCurrentLicenceFileId.add(aFileId);

        // Set the Operation failure reason.
        myFailureReason = aFailureReason;

        // Failure code 10 is treated as snapshot mode: the error is shown and no query follows, so
        // the state is not reset here.
        if (aFailureReason == 10) {
            // Snapshot On, show error
            myMediator.showSnapshotErrorMessage();
        } else {
            // Get the Updated Licence information
            fetchLicences();
        }

    }

    public void updateSuccessful(String aFileId) {
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;

        // Add the FileId
        myCurrentLicenceFileId.add(aFileId);
        // Get the Updated Licence information
        fetchLicences();

    }

    public void deleteSuccessful(String aFileId) {
        // Every delete callback counts down, success or failure alike.
        myNumberOfDeleteRequests = myNumberOfDeleteRequests - 1;

        myCurrentLicenceFileId.add(aFileId);

        // After deleting all the files query for files.
        if (myNumberOfDeleteRequests == 0) {
            myOperation = QUERY_LICENCES_AFTER_DELETE;

            // Get the Updated Licence information

            fetchLicences();
        }
    }

    public void deleteFailed(String aFileId, int aFailureReason) {
        myNumberOfDeleteRequests = myNumberOfDeleteRequests - 1;

        myCurrentLicenceFileId.add(aFileId);

        // On code 10 the snapshot error is shown and, even when this was the last delete, no query
        // is started.
        if (aFailureReason == 10) {
            // Snapshot On, show error
            StaticDialogs.showSnapshotModeError(myRB
                    .getString("LM.InfoDialogTitle_Text"));
        } else if (myNumberOfDeleteRequests == 0) {
            // After deleting all the files query for files.

            myOperation = QUERY_LICENCES_AFTER_DELETE;

            // Setting the failure reason

            myFailureReason = aFailureReason;

            // Get the Updated Licence information

            fetchLicences();
        }

    }

    public void queryFailed(int aFailureReason) {
        // Code 10 stores the raw code as the operation, so none of the branches below match it
        // later.
        if (aFailureReason == 10) {
            // Snapshot On, show error
            if (myProgressController != null) {
                myProgressController.destroy();
            }
            myOperation = 10;
            StaticDialogs.showSnapshotModeError(myRB
                    .getString("LM.InfoDialogTitle_Text"));
        } else {
            try {
                // Startup and UI-launch failures clear the fetched flag; the failure dialog
                // appears only if a progress dialog exists.
                if ((myOperation == QUERY_LICENCES_UI_LAUNCH)
                        || (myOperation == QUERY_LICENCES_STARTUP)) {
                    StaticInfo.addEvent(
                            "LM.GetLicenceInformationFailed_Text", null, false);
                    myLicencesFetchedAtStartup = false;
                    myMediator.queryFailedMsg();

                    if (myProgressController != null) {
                        myProgressController.destroy();
                        getFetchFailureDialog();
                    }
                }

                // A failed refresh query still reports the delete or download outcome, because
                // that operation already finished on the BTS.
                if (myOperation == QUERY_LICENCES_AFTER_DELETE) {
                    if (myFailureReason == OPERATION_SUCCESSFUL) {
                        // Delete licence successful, so update other objects.
                        myMediator
                                .deleteOperationCompleted((String[]) myCurrentLicenceFileId
                                        .toArray(new String[myCurrentLicenceFileId
                                                .size()]));
                        if (myMultipleFileOperation) {
                            StaticInfo
                                    .addEvent(
                                            "LM.MultipleDeleteLicenceSuccessful_Text",
                                            null, false);

                        } else {
                            StaticInfo.addEvent(
                                    "LM.DeleteLicenceSuccessful_Text",
                                    myCurrentLicenceFileId.toArray());
                        }
                    } else {
                        // Delete operation has failed.
                        myMediator.deleteOperationFailed(
                                (String[]) myCurrentLicenceFileId
                                        .toArray(new String[myCurrentLicenceFileId
                                                .size()]), myFailureReason);
                        if (myMultipleFileOperation) {
                            StaticInfo
                                    .addEvent(
                                            "LM.MultipleDeleteLicenceFailed_Text",
                                            null, false);
                        } else {
                            StaticInfo.addEvent(
                                    "LM.DeleteLicenceFailed_Text",
                                    myCurrentLicenceFileId.toArray());
                        }
                    }
                } else if (myOperation == QUERY_LICENCES_AFTER_DOWNLOAD) {
                    if (myFailureReason == OPERATION_SUCCESSFUL) {
                        // Download Operation is successful.
                        myMediator
                                .downloadOperationCompleted(myDownloadLicenceObject);
                        StaticInfo
                                .addEvent(
                                        "LM.DownloadLicenceSuccessful_Text",
                                        new String[] { myDownloadLicenceObject
                                                .getFileId() });
                    } else {
                        // Download Operation Has failed
                        myMediator.downloadOperationFailed(
                                myDownloadLicenceObject, myFailureReason);

                        String[] l_event = new String[] { myDownloadLicenceObject
                                .getFileId() };
                        // Failure code 8 is still logged with the download-successful event, while
                        // the mediator gets the failure.
                        if (myFailureReason == 8) {
                            StaticInfo.addEvent(
                                    "LM.DownloadLicenceSuccessful_Text",
                                    l_event);
                        } else if (myFailureReason == 10) {
                            // Snapshot mode on, show warning error.
                            StaticDialogs.showSnapshotModeError(myRB
                                    .getString("LM.InfoDialogTitle_Text"));
                        } else {
                            StaticInfo
                                    .addEvent(
                                            "LM.DownloadLicenceFailed_Text",
                                            l_event);
                        }
                    }
                }

                // Runs only when no exception is thrown; if reporting throws, the old operation
                // state remains.
                reInitialize();

            } catch (Exception e) {
                myLogger.error("Unknown Error occurred.", e);
            }
        }

    }

    /**
     * A successful query either reports the outcome of a pending delete or download, or completes
     * a startup or UI-launch fetch.
     */
    public void querySuccessful(LicenceQueryData[] aQueryData) {
        try {

            if (myOperation == QUERY_LICENCES_AFTER_DELETE) {
                if (myFailureReason == OPERATION_SUCCESSFUL) {
                    // Delete licence successful, so update other objects.
                    myMediator
                            .deleteOperationCompleted((String[]) myCurrentLicenceFileId
                                    .toArray(new String[myCurrentLicenceFileId
                                            .size()]));
                    if (myMultipleFileOperation) {
                        StaticInfo.addEvent(
                                "LM.MultipleDeleteLicenceSuccessful_Text", null,
                                false);

                    } else {
                        StaticInfo.addEvent("LM.DeleteLicenceSuccessful_Text",
                                myCurrentLicenceFileId.toArray());
                    }
                } else {
                    // Delete operation has failed.
                    myMediator.deleteOperationFailed(
                            (String[]) myCurrentLicenceFileId
                                    .toArray(new String[myCurrentLicenceFileId
                                            .size()]), myFailureReason);
                    if (myMultipleFileOperation) {
                        StaticInfo.addEvent(
                                "LM.MultipleDeleteLicenceFailed_Text", null,
                                false);
                    } else {
                        StaticInfo.addEvent("LM.DeleteLicenceFailed_Text",
                                myCurrentLicenceFileId.toArray());
                    }
                }
            } else if (myOperation == QUERY_LICENCES_AFTER_DOWNLOAD) {
                if (myFailureReason == OPERATION_SUCCESSFUL) {
                    // Download Operation is successful.
                    myMediator
                            .downloadOperationCompleted(myDownloadLicenceObject);
                    StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text",
                            new String[] { myDownloadLicenceObject.getFileId() });
                } else {
                    // Download Operation Has failed
                    myMediator.downloadOperationFailed(myDownloadLicenceObject,
                            myFailureReason);
                    String[] l_event = new String[] { myDownloadLicenceObject
                            .getFileId() };
                    if (myFailureReason == 8) {
                        StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text",
                                l_event);
                    } else {
                        StaticInfo.addEvent("LM.DownloadLicenceFailed_Text",
                                l_event);
                    }
                }
            }

            if ((myOperation == QUERY_LICENCES_STARTUP)
                    || (myOperation == QUERY_LICENCES_UI_LAUNCH)) {
                // The flag is set before the mediator call as well as after, so it is true both
                // during and after that call.
                myLicencesFetchedAtStartup = true;
                myMediator.querySuccessMsg(aQueryData);
                myLicencesFetchedAtStartup = true;
                // Only pop up event information if fetch was successful from
                // the Star-Up
                // or UI Launch.
                // Also cancel information of Licence Fetch operation, no event
                // should be displayed, if progress is cancelled .
                if (myLicenceFetchCanceled == false) {
                    StaticInfo.addEvent(
                            "LM.GetLicenceInformationSuccess_Text", null, false);
                }
                // The UI opens only when a progress dialog is present and was not cancelled; a
                // startup fetch normally has no dialog, so it never opens the UI.
                if (myProgressController != null) {
                    myProgressController.destroy();
                    // Only when fetch operation was successful, we launch the
                    // UI.
                    // If progress is cancelled , UI should not be seen.
                    if (myLicenceFetchCanceled != true) {
                        sendLaunchUIMsg();
                    }
                }
            } else {
                // For delete and download refreshes the mediator gets the new licence list without
                // opening the UI.
                myMediator.querySuccessMsg(aQueryData);
            }

            reInitialize();

        } catch (Exception e) {
            myLogger.error("Unknown Error occurred.", e);

        }

    }

    public void execute() {
        launchUI();
    }

    public void connectionAborted() throws Exception {
    }

    public boolean connectionInterrupted(
            ConnectionProgressNotifier connectionprogressnotifier)
            throws Exception {
        // On a connection break the UI is closed; returning true is this controller's answer to
        // the notifier.
        closeUI();

        return true;
    }

    public void connectionResumed() throws Exception {
    }

}
