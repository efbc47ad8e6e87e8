package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceController;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressSourceAdapter;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * This class is intended to provide the Licensing UI. This class acts as a controller and creates liceence mediator
 * class which will act as controller class.
 */
public class LicenceManagementController
    implements LicenceListener, BTSExecutable, ConnectionStatusListener, AppCommProxyListener
{

    /** holds a update scenario object */
    private Scenario myUpdateLicenceScenario = null;
    /** holds a delete scenario object */
    private Scenario myDeleteLicenceScenario = null;
    /** holds a license mediator object */
    private LicenceManagementMediator myMediator = null;
    /** holds a localizationbundle object */
    private ResourceBundle myRB = null;
    /** holds a license controller */
    private PLicenceController myPLicenceController = null;
    /** holds a progress controller */
    private ProgressDialogController myProgressController = null;
    /** holds a progress model */
    private ProgressBarModel myProgressModel = null;
    /** Integer constant */
    private static final int OPERATION_SUCCESSFUL = 0;
    /** Integer constant */
    private static final int QUERY_LICENCES_STARTUP = 1;
    /** Integer constant */
    private static final int QUERY_LICENCES_UI_LAUNCH = 2;
    /** Integer constant */
    private static final int QUERY_LICENCES_AFTER_DELETE = 3;
    /** Integer constant */
    private static final int QUERY_LICENCES_AFTER_DOWNLOAD = 4;
    /** Integer constant */
    private static final int DELETE_LICENCE = 5;
    /** Integer constant */
    private static final int DELETE_MULTIPLE_LICENCE = 6;
    /** Integer constant */
    private static final int DOWNLOAD_LICENCE = 7;
    /** Integer constant */
    private static final int NO_OPERATION = 8;
    /** Integer constant */
    private static final int OPERATION_FAILED = 9;
    /** holds a operation status */
    private int myOperation;
    /** hold a list of currently used Licence File Ids */
    private List<String> myCurrentLicenceFileId = new ArrayList<String>();
    /** holds the failure reason of the last operation */
    private int myFailureReason;
    /** Holds a list of Delete Scenario Objects */
    private List<Scenario> myDeleteScenarioList = new ArrayList<Scenario>();
    /** holds number of delete request */
    private int myNumberOfDeleteRequests = 0;
    /** hold a download Licence object */
    private PLicence myDownloadLicenceObject = null;
    /** flag to check if the selected file is a Multiple file or not */
    private boolean myMultipleFileOperation = false;
    /** logger obj */
    private Logger myLogger;
    /** flag to check if license fetch process is cancelled */
    private boolean myLicenceFetchCanceled = false;

    /**
     * constructor intialize all class level fields
     */

    public LicenceManagementController(){
        // The listener registrations below pass this object before the constructor has finished,
        // so callbacks must not rely on state set after them.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        myOperation = NO_OPERATION;
        myFailureReason = 0;
        myMediator = new LicenceManagementMediator( this );

        PLicenceService licenceService = (PLicenceService) PoseidonRuntime.getRuntime().getService( PLicenceService.class );
        licenceService.addMediator( myMediator );
        final AppCommProxy commProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService( AppCommProxy.class );
        // Without the comm proxy service the 611 launch message is never received, and launchUI
        // only runs through execute.
        if (commProxy != null) commProxy.addAppCommListener( this );
    }

    /** return the mediator class object */

    public LicenceManagementMediator getLicenceMediator(){
        return myMediator;
    }

     /**
      * this method is intended to export UI for a licensing Object's view
      */
     public void launchUI(){
         // The query is started before myOperation is set. If a result arrived synchronously it
         // would be handled under the previous operation value.
         fetchLicences();
         myOperation = QUERY_LICENCES_UI_LAUNCH;
         StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);
         showProgressDialog();
         
     }
     
     /**
      * shows a progress Dialog which allows the user to cancel the operation while license information is fetched
      */
     public void showProgressDialog(){
         
         // Removing first keeps the permanent listener registered only once, even when the dialog
         // is shown repeatedly.
         StatusListenerHandler.removePermanentConnectionStatusListener( this );
         StatusListenerHandler.addPermanentConnectionStatusListener( this );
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
      * re-fetches or update all the license data from BTS into PC
      */
     public void getLicencesFromBTS(){
         myOperation = QUERY_LICENCES_STARTUP;
         StaticInfo.addEvent("LM.GetLicenceInformation_Text", null, false);
         fetchLicences();
     }

     /**
      * request download operation for the supplied PLicence Object.
      *
      * @param licenceObject PLicence object
      */

     public void downloadLicence(PLicence licenceObject){
         myOperation = DOWNLOAD_LICENCE;
         myDownloadLicenceObject = licenceObject;
         Object[] arguments = new String[]{ licenceObject.getFileId() };
         StaticInfo.addEvent("LM.DownloadLicenceStart_Text", arguments);
         downloadLicence( licenceObject.getLicenceFile().getPath() );
     }

     /**
      * request delete operation for the selected Licence in a supplied File Id.
      *
      * @param fileId licence fileid
      */

     public void deleteSingleLicence(String fileId){
         myOperation = DELETE_LICENCE;
         myNumberOfDeleteRequests = 1;
         Object[] arguments = new String[]{ fileId };
         StaticInfo.addEvent("LM.DeleteLicenceStart_Text",arguments);
         deleteLicence(fileId);
     }

     /**
      * request delete operation for the selected list of Licences in a supplied PLicence list.
      *
      * @param fileIdList List of PLicence object list
      */

     public void deleteMultipleLicence(List fileIdList){
         // Every delete callback decrements this counter, and the follow-up query only runs once
         // it reaches zero. An empty list therefore starts no query and leaves the operation
         // pending.
         myNumberOfDeleteRequests = fileIdList.size();
         myOperation = DELETE_MULTIPLE_LICENCE;
         myMultipleFileOperation = true;
         StaticInfo.addEvent("LM.MultipleDeleteLicenceStart_Text", null, false);
         for(int i=0; i< fileIdList.size(); i++){
             deleteLicence(( (PLicence) fileIdList.get(i) ).getFileId());
         }
     }

     /**
     * This method is intended to close the UI.
     */

    public void closeUI(){
        myProgressController = null;
        if(myPLicenceController != null && myPLicenceController.getView() != null){
            myPLicenceController.setVisible(false);
        }
    }
    /** this method is cancel the progressbar */

    public boolean cancelProgress(){
        // Assumes a progress controller exists, as it always does after createProgress. Setting
        // the flag stops querySuccessful from opening the licence dialog.
        myProgressController.destroy();
        myLicenceFetchCanceled = true;
        return true;
    }


    /**
     * creates a progress dialog which is shown until the license fetching is completed.
     */

    private void createProgress(){

        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(myRB.getString("LM.InfoDialogTitle_Text"));
        dialogModel.setHeadingText(myRB.getString("LM.ProgressTitle_Text"));
        dialogModel.setDetailMessage(myRB.getString("LM.ProgressDescription_Text"));
        dialogModel.setCurrentAction("cancelaction");
        dialogModel.setBlocking(true);
        myProgressModel = new ProgressBarModel();
        // Must be set before the dialog is created from this model.
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(false);
        myProgressController = ProgressFactory.createProgressBarDialog(( (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class) ).getFrame(), dialogModel, myProgressModel);
        myProgressController.getView().setResizable( false );
        myProgressController.getView().setIconImage(null);
        myProgressController.setCloseListener(new ProgressDialogCloseListener(){
            public void closeRequest(){
                cancelProgress();
            }
        });

        myProgressController.getProgressController().addSource( new ProgressSourceAdapter(){
            public void cancel(){
                cancelProgress();
            }
        } );
        // Reset for each new dialog so that a cancel from an earlier fetch does not suppress this
        // one.
        myLicenceFetchCanceled = false;
        // While a snapshot is opening the dialog is built but not shown.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressController.show();
        }
    }
    
    

    /**
     * shows the licence dialog after the startup progress is done.
     */

    private void sendLaunchUIMsg(){
        Set helpSet = Collections.synchronizedSet( new HashSet() );
        helpSet.add( this );
        showLicenceDialog();
    }

    /**
     * shows a UI for the selecting or updating the license.
     */

    private void showLicenceDialog(){
        myPLicenceController = new PLicenceController();
        try{
        	String targetId = getTargetId();
            myPLicenceController.setTargetId(targetId );
        }catch(Exception exc){
            myLogger.error("LicenceManagementController",exc);
        }
        myPLicenceController.setSnapshotMode(ManagerBundle.getSnapshotManager().isSnapshotOpening());
        myPLicenceController.setReadOnlyMode(ManagerBundle.getReadOnlyAccess());
        myPLicenceController.initView();
    }

    /**
     * fetch the getTargetId
     */

    private String getTargetId(){
    	BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
		AbstractSiteModel site = hwService.getSiteModel( AbstractSiteModel.class );
		if (site != null) {
			String targetID = site.getBtsTargetId();
			// A missing id or the placeholder value falls back to the localized unknown-target
			// text.
			if (targetID != null && !"Coreasset_Unknown".equals(targetID)) {
				return targetID;
			}
		}
		return myRB.getString("LicenceManagement_TargetIDUnknown_Text");
    }

    /**
     * creates a query scenario and fetches the licences from the BTS.
     */

    private void fetchLicences(){
        ManagerBundle.getScenarioManager().getQueryLicenceScenario(CoreUtils.spinOver(this)).execute();
    }

    /** deletes the selected license */

    private void deleteLicence(String fileId){
        // Each delete gets its own scenario. The field only keeps the last one, while the list
        // keeps all of them.
        myDeleteLicenceScenario = ManagerBundle.getScenarioManager().getDeleteLicenceScenario( CoreUtils.spinOver(this),fileId );
        myDeleteScenarioList.add( myDeleteLicenceScenario );
        myDeleteLicenceScenario.execute();
    }

    /** downloads a licence from PC into  BTS */

    private void downloadLicence(String fileId){
        myUpdateLicenceScenario = ManagerBundle.getScenarioManager().getUpdateLicenceScenario( CoreUtils.spinOver(this), fileId );
        myUpdateLicenceScenario.execute();
    }
    
    /** re-intialize all the values */
    private void reInitialize(){
        myOperation = NO_OPERATION;
        myCurrentLicenceFileId.clear();
        myFailureReason = 0;
        myDeleteLicenceScenario = null;
        myUpdateLicenceScenario = null;
        myDownloadLicenceObject = null;
        myMultipleFileOperation = false;
    }
    /** show the failure dialog */
    private void getFetchFailureDialog(){
        String title = myRB.getString("LM.BTSError_Title");
        String headline = myRB.getString("LM.BTSError_Headline");
        String text = myRB.getString("LM.BTSError_Text");

        JDialog infoDialog = StaticDialogs.getInformationDialog(title, headline, text, null);
        infoDialog.setVisible(true);
    }

    /** Methods for the LicenceListener class */

    /** accept the informtion */

    public void updateAccepted(String fileId){
        myLogger.debug("LicenceManagementController No Action : updateAccepted");
    }

    /**
     * marks the licence update as failed and re-fetches the licences.
     * @param fileId
     */

    public void updateDenied(String fileId){
        // The failure reason is set to a nonzero value, so the follow-up query reports the
        // download as failed.
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
        myCurrentLicenceFileId.add( fileId );
        myFailureReason = OPERATION_FAILED;
        fetchLicences();
    }

    
    

    /**
     * update the downloaded licence information.
     * @param fileId
     * @param reason
     */

    public void updateFailed(String fileId, int reason){
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
        myCurrentLicenceFileId.add( fileId );
        myFailureReason = reason;
        // 10 is the snapshot mode failure reason
        if (reason == 10) {
            myMediator.showSnapshotErrorMessage();
        } else {
            fetchLicences();
        }
    }

    /**
     * This successfull if the download operation is successful.
     * @param fileId id of the downloaded licence file
     */

    public void updateSuccessful(String fileId){
        myOperation = QUERY_LICENCES_AFTER_DOWNLOAD;
        myCurrentLicenceFileId.add( fileId );
        fetchLicences();
    }

    /** delete operation success status */

    public void deleteSuccessful(String fileId){
        // Success and failure are counted the same way. For example, 3 deletes with callbacks of
        // success, failure and success give 2, then 1, then 0, and the query runs after the third.
        myNumberOfDeleteRequests--;
        myCurrentLicenceFileId.add( fileId );
        if(myNumberOfDeleteRequests == 0){
            myOperation = QUERY_LICENCES_AFTER_DELETE;
            fetchLicences();
        }
    }

    /** delete operation failue status */

    public void deleteFailed(String fileId, int reason){
        myNumberOfDeleteRequests--;
        myCurrentLicenceFileId.add( fileId );
        // A snapshot failure still decrements the counter but never triggers the final query. If
        // it is the last callback, the remaining state is never reset.
        if(reason == 10) {
            myMediator.showSnapshotErrorMessage();
        } else if(myNumberOfDeleteRequests == 0){
            myOperation = QUERY_LICENCES_AFTER_DELETE;
            // Only the reason from the final callback is kept. A failure reported earlier in a
            // multiple delete is overwritten by a later success, and the query then reports
            // success.
            myFailureReason = reason;
            fetchLicences();
        }
    }

    /** query oparation failure status */

    public void queryFailed(int reason){
        if (reason == 10) {
            if (myProgressController != null){
                myProgressController.destroy();
            }
            // This value is none of the operation constants, so later query callbacks match no
            // branch until reInitialize runs.
            myOperation = 10;
            StaticDialogs.showSnapshotModeError(myRB.getString("LM.InfoDialogTitle_Text"));
            return;
        }
        try{
            if(myOperation == QUERY_LICENCES_UI_LAUNCH || myOperation == QUERY_LICENCES_STARTUP){
                StaticInfo.addEvent("LM.GetLicenceInformationFailed_Text", null, false);
                myMediator.queryFailedMsg();
                // The failure dialog only appears when a progress dialog was open. Without one, a
                // startup query failure is only logged as an event.
                if(myProgressController != null){
                    myProgressController.destroy();
                    getFetchFailureDialog();
                }
            }
            // Even when the refresh query fails, the pending delete or download result is still
            // reported from the stored state.
            if(myOperation == QUERY_LICENCES_AFTER_DELETE){
                queryLicencesAfterDelete();
            }
            else if(myOperation == QUERY_LICENCES_AFTER_DOWNLOAD){
                if(myFailureReason == OPERATION_SUCCESSFUL){
                    myMediator.downloadOperationCompleted(myDownloadLicenceObject);
                    Object[] arguments = new String[]{ myDownloadLicenceObject.getFileId() };
                    StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", arguments);
                }
                else{
                    myMediator.downloadOperationFailed(myDownloadLicenceObject, myFailureReason);
                    Object[] arguments = new String[]{ myDownloadLicenceObject.getFileId() };
                    if (myFailureReason == 10) {
                        StaticDialogs.showSnapshotModeError(myRB.getString("LM.InfoDialogTitle_Text"));
                    } else {
                        StaticInfo.addEvent("LM.DownloadLicenceFailed_Text", arguments);
                    }                    
                }
            }
            // Runs for every non-snapshot failure, including a failed UI launch query, so the next
            // operation starts from a clean state.
            reInitialize();
        }
        catch(Exception e){
            myLogger.error("Unknown Error occurred.", e);
        }
    }

    /**
     * action method after a delete operation is had Licence update success
     */


    private void queryLicencesAfterDelete(){
        if(myFailureReason == OPERATION_SUCCESSFUL){
            // Every file id collected during the batch is reported together, whether it succeeded
            // or failed.
            myMediator.deleteOperationCompleted( myCurrentLicenceFileId.toArray( new String[myCurrentLicenceFileId.size()] ) );
            if(myMultipleFileOperation) {
                StaticInfo.addEvent("LM.MultipleDeleteLicenceSuccessful_Text", null, false);
            } else {
                Object[] arguments = myCurrentLicenceFileId.toArray();
                StaticInfo.addEvent("LM.DeleteLicenceSuccessful_Text", arguments);
            }
        }
        else{
            myMediator.deleteOperationFailed( myCurrentLicenceFileId.toArray( new String[myCurrentLicenceFileId.size()] ), myFailureReason );
            if(myMultipleFileOperation) {
                StaticInfo.addEvent("LM.MultipleDeleteLicenceFailed_Text", null, false);
            } else {
               Object[] arguments =  myCurrentLicenceFileId.toArray();
               StaticInfo.addEvent("LM.DeleteLicenceFailed_Text", arguments);
            }
        }
    }

    /** query operation success status */

    public void querySuccessful( LicenceQueryData[] licenceData ){
        try{
            if(myOperation == QUERY_LICENCES_AFTER_DELETE){
                queryLicencesAfterDelete();
            }
            else if(myOperation == QUERY_LICENCES_AFTER_DOWNLOAD){
                if(myFailureReason == OPERATION_SUCCESSFUL){
                    myMediator.downloadOperationCompleted(myDownloadLicenceObject);
                    Object[] arguments = new String[]{ myDownloadLicenceObject.getFileId() };
                    StaticInfo.addEvent("LM.DownloadLicenceSuccessful_Text", arguments);
                }
                else{
                    myMediator.downloadOperationFailed(myDownloadLicenceObject, myFailureReason);
                    Object[] arguments = new String[]{ myDownloadLicenceObject.getFileId() };
                    StaticInfo.addEvent("LM.GetLicenceInformationFailed_Text", null, false);
                    StaticInfo.addEvent("LM.DownloadLicenceFailed_Text", arguments);
                }
            }
            // Startup and UI launch queries keep their state and do not call reInitialize. The
            // licence dialog only opens if a progress dialog existed and was not cancelled.
            if(myOperation == QUERY_LICENCES_STARTUP || myOperation == QUERY_LICENCES_UI_LAUNCH){
                myMediator.querySuccessMsg(licenceData);
                if(!myLicenceFetchCanceled) {
                    StaticInfo.addEvent("LM.GetLicenceInformationSuccess_Text", null, false); 
                }
                if(myProgressController != null){
                    myProgressController.destroy();
                    if(!myLicenceFetchCanceled) {
                        sendLaunchUIMsg();
                    }
                }
            }
            else{
                myMediator.querySuccessMsg(licenceData);
                reInitialize();
            }
        }
        catch(Exception e){
            myLogger.error("Unknown Error occurred.", e);
        }
    }

    /** Methods for BTSExecutable Interface */

    /**
     * this method is to export the licensing UI.
     */

    public void execute(){
        launchUI();
    }

    /** Methods for ConnectionStatuslistener Interface */

    /** method that will be called when the connection status listener identifies a shutdown on the fly request. */

    public void connectionAborted()
        throws Exception
    {
    }

    /** method that will be called when the connection status listener identifies a network connection interruption. */

    public boolean connectionInterrupted( ConnectionProgressNotifier progressNotifier )
        throws Exception
    {
        // Returning true reports the interruption as handled. Only the visible licence view is
        // hidden.
        closeUI();
        return true;
    }

    /** method that will be called when the connection is resumed. */

    public void connectionResumed()
        throws Exception
    {
    }
    /** Methods for  AppCommProxyListener Interface */

    /** launches the licensing UI when the licence management launch message (611) arrives. */

    public Object processMessage( final PMessage message ){
        if ( message.getMessageTypeId() == 611 ) {
            execute();
        }
        return null;
    }
}
