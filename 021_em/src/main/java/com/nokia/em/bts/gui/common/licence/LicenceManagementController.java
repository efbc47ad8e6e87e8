/*
 * Runs licence query, download and delete operations against the base station through scenarios
 * taken from the scenario manager, and receives their outcomes through the LicenceListener
 * callbacks. A single myOperation field records what a pending query is for. Each finished delete
 * or download starts a follow-up licence query. querySuccessful or queryFailed then reports the
 * earlier result to the mediator and the event log, and reInitialize resets the shared state.
 * Launching the UI runs a query behind a blocking progress dialog, and the licence dialog opens
 * only if that query succeeds and the user has not cancelled. An interrupted connection closes the
 * UI.
 */
package com.nokia.em.bts.gui.common.licence;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceController;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressSourceAdapter;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class LicenceManagementController implements LicenceListener, BTSExecutable, ConnectionStatusListener{

    // Scenario for updating new licence file
    private Scenario myUpdateLicenceScenario = null;

    // Scenario for fetching licence file
    private Scenario myQueryLicenceScenario = null;

    // Scenario for deleting one/multiple licence file
    private Scenario myDeleteLicenceScenario = null;

    private LicenceManagementMediator myMediator = null;

    private ResourceBundle myRB = null;

    private PLicenceController myPLicenceController = null;

    private ProgressDialogController myProgressController = null;

    private ProgressBarModel myProgressModel = null;

    private static final int OPERATION_SUCCESSFUL = 0;

    private static final int QUERY_LICENCES_STARTUP = 1;

    private static final int QUERY_LICENCES_UI_LAUNCH = 2;

    private static final int QUERY_LICENCES_AFTER_DELETE = 3;

    private static final int QUERY_LICENCES_AFTER_DOWNLOAD = 4;

    private static final int DELETE_LICENCE = 5;

    private static final int DELETE_MULTIPLE_LICENCE = 6;

    private static final int DOWNLOAD_LICENCE = 7;
    
    private static final int NO_OPERATION = 8;

    private static final int OPERATION_FAILED = 9;

    /**
     * Chooses how the next query callback is handled. It holds one of the constants above, or 10
     * when set by queryFailed, and reInitialize puts it back to NO_OPERATION.
     */
    private int myOperation;

    // Marker to decide if licences have been requested at startup
    private boolean myLicencesFetchedAtStartup = false;
    
    /**
     * File ids reported by the update and delete callbacks since the last reInitialize. The
     * callbacks add only Strings, and the list is handed to the mediator as a String array.
     */
    private ArrayList myCurrentLicenceFileId = new ArrayList();
    
    /**
     * Stays OPERATION_SUCCESSFUL while nothing has failed. Otherwise it holds the error code from
     * a failure callback, or OPERATION_FAILED after updateDenied.
     */
    private int myFailureReason;
    
    //Collects single delete operation in multiple delete operation
    private ArrayList myDeleteScenarioList = new ArrayList();

    /**
     * Delete replies still outstanding. The follow-up query starts only when this reaches zero:
     * three ids give 3, then 2, 1 and 0 after the third reply.
     */
    private int myNumberOfDeleteRequests = 0;

    /**
     * The licence being downloaded, which the query callbacks need to report the result;
     * reInitialize sets it back to null.
     */
    private PLicence myDownloadLicenceObject = null;
    
    /**
     * When true, delete results are logged with the multiple-delete texts instead of the per-file
     * texts.
     */
    private boolean myMultipleFileOperation = false;
    
    private PHelp helService = null;
    /**
     * Set when the progress dialog is closed or cancelled, so a later successful query neither
     * logs success nor opens the licence dialog. Each new progress dialog clears it.
     */
    private boolean myLicenceFetchCanceled = false;
    
    private Logger myLogger;

    /**
     * Public constructor - Creates Licence Management Controller
     */
    public LicenceManagementController() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myOperation = NO_OPERATION;
        myFailureReason = OPERATION_SUCCESSFUL;

        // The mediator is built before it is registered, so the licence service receives a ready
        // instance. Registering as a connection listener is what lets connectionInterrupted close
        // the UI.
        myMediator = new LicenceManagementMediator(this);

        PLicenceService licenceService = (PLicenceService) PoseidonRuntime
                .getRuntime().getService(PLicenceService.class);
        licenceService.addMediator(myMediator);
        StatusListenerHandler.addConnectionListener(this);
    }

    /**
     * Returns the LicenceManagementMediator of this controller
     * 
     * @return LicenceManagementMediator
     */
    public LicenceManagementMediator getLicenceMediator() {
        return myMediator;
    }

    /**
     * Fetches the licences and launches the service UI
     */
    public void launchUI() {
    	fetchLicences();
    	// The query callback reads myOperation, so it must hold QUERY_LICENCES_UI_LAUNCH by the
    	// time the reply arrives.
    	myOperation = QUERY_LICENCES_UI_LAUNCH;
    	StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);
    	showProgressDialog();
    }
    
    public void showProgressDialog() {
    	// A controller left from an earlier dialog is destroyed first. Both branches end by
    	// creating a fresh dialog, which also replaces the progress model.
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

    public void getLicencesFromBTS() {
    	// No query is sent while a snapshot is opening. A startup reply is handled like a
    	// UI-launch reply, but no progress dialog is created here, so the licence dialog opens
    	// only if a progress controller already exists.
    	if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()){
    		myOperation = QUERY_LICENCES_STARTUP;
    		StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);
    		fetchLicences();
    	}
    }

    public List getLicencesFromManager() {
        return myMediator.getLicenceList();
    }

    public void downloadLicence(PLicence aLicence) {
        // The licence is stored for the query callbacks, and the update scenario starts with its
        // file path. The result comes back through updateSuccessful, updateFailed or updateDenied.
        myOperation = DOWNLOAD_LICENCE;
        myDownloadLicenceObject = aLicence;
        StaticInfo.addEvent("LM.DownloadLicenceStart_Text", new String[] {aLicence.getFileId()});
        downloadLicence(aLicence.getLicenceFile().getPath());
    }

    public void deleteSingleLicence(String aFileId) {
        myOperation = DELETE_LICENCE;
        // One delete reply is expected before the follow-up query starts.
        myNumberOfDeleteRequests = 1;
        StaticInfo.addEvent("LM.DeleteLicenceStart_Text", new String[] {aFileId});
        deleteLicence(aFileId);
    }

    public void deleteMultipleLicence(List aLicenceIdList) {
        // The count is set before any scenario starts, so the delete callbacks can count down to
        // zero. Elements must be PLicence or the cast throws. An empty list sets the count to zero
        // and starts no scenario, so no callback follows.
        myNumberOfDeleteRequests = aLicenceIdList.size();
        myOperation = DELETE_MULTIPLE_LICENCE;
        myMultipleFileOperation = true;
        StaticInfo.addEvent("LM.MultipleDeleteLicenceStart_Text", null, false);
        for (int i = 0; i < aLicenceIdList.size(); i++) {
            deleteLicence(((PLicence) aLicenceIdList.get(i)).getFileId());
        }
    }

    public void closeUI() {
        myLicencesFetchedAtStartup=false;
        // Without the progress controller reference, later query callbacks neither destroy a
        // dialog nor open the licence dialog.
        myProgressController = null;
        if (myPLicenceController != null && myPLicenceController.getView() !=null) {
            myPLicenceController.getView().dispose();
        }
    }

    public boolean cancelProgress() {
    	// Reached from both the dialog close listener and the progress source cancel. It needs a
    	// non-null progress controller. The flag stops querySuccessful from logging success and
    	// opening the licence dialog.
    	myProgressController.destroy();
    	myLicenceFetchCanceled = true;
        return true;
    }

    /**
	 * Creates progress bar dialog
	 */
    private void createProgress() {
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(myRB.getString("LM.InfoDialogTitle_Text"));
        dialogModel.setHeadingText(myRB.getString("LM.ProgressTitle_Text"));
        dialogModel.setDetailMessage(myRB.getString("LM.ProgressDescription_Text"));
        dialogModel.setCurrentAction("cancelaction");
        ImageIcon iconResource = myRB.getImageIcon("Info_Icon");
        Image img = iconResource.getImage();
        dialogModel.setTopLeftIcon(img);
        dialogModel.setBlocking(true);
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(false);
        UserInterface uiservice = (UserInterface) PoseidonRuntime.getRuntime()
                .getService(UserInterface.class);
        myProgressController = ProgressFactory.createProgressBarDialog(uiservice
                .getFrame(), dialogModel, myProgressModel);
        myProgressController.getView().setResizable(false);
        myProgressController.getView().setIconImage(null);
        // Closing the window and cancelling the progress both go through cancelProgress.
        ProgressDialogCloseListener listener = new ProgressDialogCloseListener() {
            @Override
            public void closeRequest() {
                cancelProgress();
            }
        };
        myProgressController.setCloseListener(listener);
        myProgressController.getProgressController().addSource(
                new ProgressSourceAdapter() {
                    @Override
                    public void cancel() {
                        cancelProgress();
                    }
                });
        // Cleared for each new dialog, so a cancel from an earlier dialog does not stop this
        // launch.
        myLicenceFetchCanceled = false;
        // While a snapshot is opening, the dialog is built but not shown.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressController.show();
        }
    }

    /**
     * Actually launches the Licence UI
     */
    private void sendLaunchUIMsg() {
        Set views = Collections.synchronizedSet(new HashSet());
        views.add(this);
        showLicenceDialog();
    }

    /**
     * Displays Licence UI
     */
    private void showLicenceDialog() {
        myPLicenceController = new PLicenceController();
        // If reading the serial number fails, the error is only logged, and the view is still
        // initialised without a target id.
        try {
            String targetId = getTargetId();
            myPLicenceController.setTargetId(targetId);
        } catch (Exception ex) {
            myLogger.error("LicenceManagementController", ex);
        }
        myPLicenceController.initView();
    }

    /**
     * Returns Target Id of this CCY
     * @return serial number of the cabinet
     */
    private String getTargetId() {
    	// Reads the cabinet serial number from the hardware site model. A null anywhere in this
    	// chain throws, and showLicenceDialog catches it.
    	final BTSHwModelService btsHwService = (BTSHwModelService) PoseidonRuntime.getRuntime()
    			.getService(BTSHwModelService.class);
    	return btsHwService.getSiteModel().getCabinet().getSerialNo();
    }

    private void fetchLicences() {
        // This controller, passed through CoreUtils.spinOver, is the listener, so replies reach
        // the LicenceListener methods below. Each call replaces the stored query scenario.
        myQueryLicenceScenario = ManagerBundle.getScenarioManager()
                .getQueryLicenceScenario(CoreUtils.spinOver(this));
        myQueryLicenceScenario.execute();
    }

    private void deleteLicence(String aFileId) {
        myDeleteLicenceScenario = ManagerBundle.getScenarioManager()
                .getDeleteLicenceScenario(CoreUtils.spinOver(this), aFileId);
        // Every delete scenario is also added to myDeleteScenarioList, while the single field
        // keeps only the latest one.
        myDeleteScenarioList.add(myDeleteLicenceScenario);
        myDeleteLicenceScenario.execute();
    }

    private void downloadLicence(String aDownloadPath) {
        myUpdateLicenceScenario = ManagerBundle.getScenarioManager()
                .getUpdateLicenceScenario(CoreUtils.spinOver(this), aDownloadPath);
        myUpdateLicenceScenario.execute();
    }

    private boolean isLicenceStateNormal() {
        // True once a startup or UI-launch query has succeeded, until closeUI or a failed query in
        // either of those modes clears it.
        if (myLicencesFetchedAtStartup) {
            return true;
        }
        return false;
    }

    // Returns true if any one of licences has expired
    private boolean isLicenceExpired() {
    	return myMediator.hasAnyLicenceExpired();
    }
    
    private void reInitialize() {
    	// Runs at the end of each handled query reply, so file ids and the failure reason do not
    	// carry into the next operation. The delete counter and the cancel flag are left as they
    	// are.
    	myOperation = NO_OPERATION;
    	myCurrentLicenceFileId.clear();
    	myFailureReason = OPERATION_SUCCESSFUL;
    	myQueryLicenceScenario = null;
    	myDeleteLicenceScenario = null;
    	myUpdateLicenceScenario = null;
    	myDownloadLicenceObject = null;
    	myMultipleFileOperation = false;
    }

    private final void getFetchFailureDialog() {
        StaticDialogs.getInformationDialog(
        		myRB.getString("LM.BTSError_Title"),
				myRB.getString("LM.BTSError_Headline"),
				myRB.getString("LM.BTSError_Text"), 
                null).setVisible(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#updateAccepted(java.lang.String)
     */
    public void updateAccepted(String aLicenceFileId) {
    	//Do Nothing
    	myLogger.debug("LicenceManagementController No Action : updateAccepted");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#updateDenied(java.lang.String)
     */
    public void updateDenied(String aLicenceFileId) {
        // A denial is handled like a failure with OPERATION_FAILED as the reason, so the follow-up
        // query reports it through downloadOperationFailed.
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
        myCurrentLicenceFileId.add(aLicenceFileId);
        myFailureReason = OPERATION_FAILED;
        fetchLicences();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#updateFailed(java.lang.String,
     *      int)
     */
    public void updateFailed(String aLicenceFileId, int aErrorCode) {
    	myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
    	myCurrentLicenceFileId.add(aLicenceFileId);
    	myFailureReason = aErrorCode;
    	// For code 10 the mediator shows its snapshot error and no query starts, so the mode, id
    	// and reason stay set until the next reset.
    	if(myFailureReason == 10)
    	{
    		myMediator.showSnapshotErrorMessage();
    	}
    	else
    	{
    		fetchLicences();
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#updateSuccessful(java.lang.String)
     */
    public void updateSuccessful(String aLicenceFileId) {
        // myFailureReason is still OPERATION_SUCCESSFUL from the last reset, so the follow-up
        // query reports the download as completed.
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
        myCurrentLicenceFileId.add(aLicenceFileId);
        fetchLicences();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#deleteSuccessful(java.lang.String)
     */
    public void deleteSuccessful(String aLicenceFileId) {
        // Every reply adds its id. Only the last outstanding reply starts the single follow-up
        // query, which reports all collected ids together.
        --myNumberOfDeleteRequests;
        myCurrentLicenceFileId.add(aLicenceFileId);
        if (myNumberOfDeleteRequests == 0) {
            myOperation = QUERY_LICENCES_AFTER_DELETE;
            fetchLicences();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#deleteFailed(java.lang.String,
     *      int)
     */
    public void deleteFailed(String aLicenceFileId, int aErrorCode) {
        --myNumberOfDeleteRequests;

        myCurrentLicenceFileId.add(aLicenceFileId);

        // Code 10 shows the snapshot error and starts no query, even when this was the last
        // outstanding reply. Otherwise the reason is recorded only when the count reaches zero.
        if(aErrorCode==10)
        {
        	StaticDialogs.showSnapshotModeError(myRB.getString("LM.InfoDialogTitle_Text"));
        }
        else if (myNumberOfDeleteRequests == 0) {         
            myOperation = QUERY_LICENCES_AFTER_DELETE;
            myFailureReason = aErrorCode;
            fetchLicences();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#queryFailed()
     */
    public void queryFailed(int aErrorCode) {
    	// For code 10 the progress dialog is removed and 10 is stored as the mode, so no other
    	// mode matches. The snapshot error is shown, and reInitialize is skipped.
    	if (aErrorCode == 10) {
    		if (myProgressController != null) {
    			myProgressController.destroy();
			}
    		myOperation = 10;
            StaticDialogs.showSnapshotModeError(myRB.getString("LM.InfoDialogTitle_Text"));
    	}
        else {
        	try {
        		// In startup or UI-launch mode the mediator is told of the failure. The failure
        		// dialog appears only when a progress dialog was open.
        		if ((myOperation==QUERY_LICENCES_UI_LAUNCH)
        				|| (myOperation==QUERY_LICENCES_STARTUP)) {
        			StaticInfo.addEvent("LM.GetLicenceInformationFailed_Text", null, false);
        			myLicencesFetchedAtStartup=false;
        			myMediator.queryFailedMsg();
        			if (myProgressController != null) {
        				myProgressController.destroy();
        				getFetchFailureDialog();
        			}
        		}
        		// A failed follow-up query still reports the earlier delete or download result in
        		// the same way querySuccessful does, before the reset.
        		if ((myOperation==QUERY_LICENCES_AFTER_DELETE)) {
        			if (myFailureReason == OPERATION_SUCCESSFUL) {
        				myMediator.deleteOperationCompleted((String[]) myCurrentLicenceFileId
        						.toArray(new String[myCurrentLicenceFileId.size()]));
        				if (myMultipleFileOperation) {
        					StaticInfo.addEvent("LM.MultipleDeleteLicenceSuccessful_Text", null, false);
        				}
        				else {
        					StaticInfo.addEvent("LM.DeleteLicenceSuccessful_Text", this.myCurrentLicenceFileId.toArray());
        				}
        			}
        			else {
        				myMediator.deleteOperationFailed((String[]) myCurrentLicenceFileId
        						.toArray(new String[myCurrentLicenceFileId.size()]), myFailureReason);
        				if (myMultipleFileOperation) {
        					StaticInfo.addEvent("LM.MultipleDeleteLicenceFailed_Text", null, false);
        				} else {
        					StaticInfo.addEvent("LM.DeleteLicenceFailed_Text", this.myCurrentLicenceFileId.toArray());
        				}
        			}
        		}
        		else if ((myOperation == QUERY_LICENCES_AFTER_DOWNLOAD) ) {
        			if (myFailureReason == OPERATION_SUCCESSFUL) {
        				myMediator.downloadOperationCompleted(myDownloadLicenceObject);
        				StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", new String[] {myDownloadLicenceObject.getFileId()});
        			} else {
        				myMediator.downloadOperationFailed(myDownloadLicenceObject,myFailureReason);
        				final String[] filename = new String[] {myDownloadLicenceObject.getFileId()};
        				// With reason 8 the mediator still receives downloadOperationFailed, but
        				// the event log gets the success text. Reason 10 shows the snapshot error
        				// instead of a log entry.
        				if(myFailureReason == 8)
        				{
        					StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", filename);
        				}
        				else if (myFailureReason == 10) {
							StaticDialogs
									.showSnapshotModeError(myRB
											.getString("LM.InfoDialogTitle_Text"));
						}
        				else {
        					StaticInfo.addEvent("LM.DownloadLicenceFailed_Text", filename);
        				}
        			}
        		}
        		reInitialize();
        	}
        	catch (Exception e) {
        		// Any exception is logged and reInitialize is skipped, so the mode and the
        		// collected ids stay in place.
        		myLogger.error("Unknown Error occurred.", e);
        	}
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener#querySuccessful(com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData[])
     */
    public void querySuccessful(LicenceQueryData[] aDataArray) {
        try {
            // The ids from all delete replies go to the mediator as one array. For example, two
            // deletes give a two-element array and the multiple-delete event.
            if ((myOperation == QUERY_LICENCES_AFTER_DELETE)) {
                if (myFailureReason == OPERATION_SUCCESSFUL) {
                    myMediator.deleteOperationCompleted((String[]) myCurrentLicenceFileId
                            .toArray(new String[myCurrentLicenceFileId.size()]));
                    if (myMultipleFileOperation) {
                    	StaticInfo.addEvent("LM.MultipleDeleteLicenceSuccessful_Text", null, false);
                    } else {
                    	StaticInfo.addEvent("LM.DeleteLicenceSuccessful_Text", this.myCurrentLicenceFileId.toArray());
                    }
                } else {
                    myMediator.deleteOperationFailed((String[]) myCurrentLicenceFileId
                            .toArray(new String[myCurrentLicenceFileId.size()]), myFailureReason);
                    if (myMultipleFileOperation) {
                    	StaticInfo.addEvent("LM.MultipleDeleteLicenceFailed_Text", null, false);
                    } else {
                    	StaticInfo.addEvent("LM.DeleteLicenceFailed_Text", this.myCurrentLicenceFileId.toArray());
                    }
                }
            }       
            else if ((myOperation == QUERY_LICENCES_AFTER_DOWNLOAD) ) {
                // The download result is reported with the stored licence, which must be non-null
                // or the exception handler below catches the failure. Reason 8 again logs the
                // success text.
                if (myFailureReason == OPERATION_SUCCESSFUL) {
                    myMediator.downloadOperationCompleted(myDownloadLicenceObject);
                    StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", new String[] {myDownloadLicenceObject.getFileId()});
                } else {
                    myMediator.downloadOperationFailed(myDownloadLicenceObject,myFailureReason);
                    final String[] filename = new String[] {myDownloadLicenceObject.getFileId()};
                    if(myFailureReason == 8)
                    {
                    	StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", filename);
                    }
                    else
                    {
                    	StaticInfo.addEvent("LM.DownloadLicenceFailed_Text", filename);
                    }
                }
            }
            // Startup and UI-launch queries mark the licences as fetched, pass the data to the
            // mediator and, unless cancelled, log success. The licence dialog opens only when a
            // progress controller exists and no cancel happened.
            if ((this.myOperation == QUERY_LICENCES_UI_LAUNCH)
                    || (this.myOperation == QUERY_LICENCES_STARTUP)) {
                myLicencesFetchedAtStartup = true;
                myMediator.querySuccessMsg(aDataArray);
                myLicencesFetchedAtStartup = true;
                if (!myLicenceFetchCanceled) {
                	StaticInfo.addEvent("LM.GetLicenceInformationSuccess_Text", null, false);
                } 
                if (myProgressController != null) {
                	myProgressController.destroy();
                	if (!myLicenceFetchCanceled) {
                		sendLaunchUIMsg();
                	}
                }
            } else {
                // Follow-up queries after a delete or download also refresh the mediator with the
                // new data.
                myMediator.querySuccessMsg(aDataArray);
            }
            reInitialize();
        } catch (Exception e) {
            myLogger.error("Unknown Error occurred.", e);
        }
    }

	@Override
	public void execute() {
		// Running this as an action launches the licence UI.
		launchUI();
	}

	@Override
	public final void connectionAborted() {}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier p) throws Exception {
		// An interrupted connection closes the licence view, and true is returned.
		closeUI();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {}
	
}
