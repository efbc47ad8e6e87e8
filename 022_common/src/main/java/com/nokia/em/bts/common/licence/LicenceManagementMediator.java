package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceMediator;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Adapts the PLicenceMediator calls to the controller and keeps the list of known licences in its
 * own data handler.
 */
public class LicenceManagementMediator implements PLicenceMediator
{
	
    private PLicenceChangeListener myListener = null;
	
	private LicenceManagementDataHandler myDataHandler = null;
	
	private LicenceManagementController myController = null;
	
	/**
	 * Serves as the element type, as the element id, and as the key passed to removeLicences, so
	 * all licences of this mediator are replaced together.
	 */
	protected static final String ELEMENT_TYPE = "WBTS";
	
	private String myElementName;
	
	private ProgressBarModel myProgressModel;

	private static int DELETE_OPERATION = 1;

	private static int DOWNLOAD_OPERATION = 2;

	private static int READ_ONLY = 11;

	private Logger myLogger;
	
	private ResourceBundle myRB = I18n.getI18n().getBundle(
			getClass());
	
	
	
	
	/**
	 * Method to convert an operation error code to Poseidon Error Code
	 * 
	 * @param errCode 
	 * 			Error Code of the failed operation
	 * @param type 
	 * 			the operation type
	 * @return Converted Poseidon Error Code
	 */

	
	private int getPoseidonErrorCode(int errCode, int type) {
		
		// Download reason codes map to framework codes as 3→2, 1→4, 4→4, 8→3 and 12→10; any other
		// reason gives 1. Every delete reason gives 8. For any other operation type the code is
		// logged and returned unchanged.
		if (type == DOWNLOAD_OPERATION) {
			if (errCode == 3)
				return 2;
			if (errCode == 1) 
				return 4;
			if (errCode == 8) 
				return 3;
			if (errCode == 4) 
				return 4;
			if (errCode == 12) 
				return 10;
			return 1;
		}
		else if (type == DELETE_OPERATION) 
			return 8;
		myLogger.debug("LicenceManagementMediator: Can't find Error Code");
		return errCode;
		
		
	}

	/**
	 * 
	 * Constructor LicenceManagementMediator.
	 * 
	 *
	 */

	public LicenceManagementMediator(LicenceManagementController controller)
	{
		myLogger = Logger.getLogger(getClass());
		myDataHandler = new LicenceManagementDataHandler();
		myController = controller;
		myElementName = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("elementName");
	}
	
	/**
	 * getDataHandler
	 *
	 * @return the datahandler.
	 */
	public LicenceManagementDataHandler getDataHandler()
	{
		return myDataHandler;
	}
	
	
	/**
	 * querySuccessMsg
	 * notify the listener that licence query is completed.
	 *
	 */
	final void querySuccessMsg(LicenceQueryData[] licenceData)
	{
		// The list is refreshed before anyone is notified, so the listener or service receives the
		// new entries. When no listener is set, the licence service from the runtime gets the same
		// remove-then-add update.
		myDataHandler.populateLicenceList(licenceData);
		if (myListener != null) {
			
			myListener.removeLicences(LicenceManagementMediator.ELEMENT_TYPE);
			myListener.addLicences(myDataHandler.getAllLicences());
		}
		else {
			PLicenceService licenceService =
                
                (PLicenceService)PoseidonRuntime.getRuntime().getService(PLicenceService.class);
			licenceService.removeLicences(LicenceManagementMediator.ELEMENT_TYPE);
			licenceService.addLicences(myDataHandler.getAllLicences());
		}
	
	}
	    
    /**
     * queryFailedMsg.
     *  clear the licence list after failure of query operation.
     *
     */
    final void queryFailedMsg()
	{
		myDataHandler.clearLicenceList();
	  
	}
    
    /**
     * downloadOperationFailed
     * notify the listener about failure of operation of downloading licence file.
     *
     * @param reason the reason of failure operation.
     */
    final void downloadOperationFailed(PLicence licenceObject, int reason)
    {
    	// READ_ONLY (11) is checked before any mapping, so it never reaches getPoseidonErrorCode.
    	// licenceObject is null on this path when called from downloadLicence and is not used in
    	// this branch.
    	if (reason == READ_ONLY) {
    		String headline = myRB.getString("PLicenceView.MessageTitle");
    		String title = myRB.getString("ReadOnly_Warning_Header");
    		String errorText = myRB.getString("ReadOnly_Warning_Text");
			myListener.operationFailed(
					1,
					headline, title, errorText);
    	}
    	else {
    		int poseidonErrorCode = getPoseidonErrorCode(reason, DOWNLOAD_OPERATION);
    		// A mapped code of 3 comes only from download reason 8, and it selects the "partially
    		// failed" progress text.
    		if (poseidonErrorCode == 3)
    			myProgressModel.setProgressText(myRB.getString("LM.DownloadLicensePartiallyFailedProgress_Text"));
    		else 
    			myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenseFailedProgress_Text"));
    		myListener.operationFailed(poseidonErrorCode, myElementName, licenceObject.getFileId());
    	}
    			
    }
    
    /**
     * downloadOperationCompleted.
     * notify the listener about completion of operation of downloading licence file.
     *
     */
    final void downloadOperationCompleted(PLicence licenceObject)
    {
        // The licence is added to the local list before the listener is told, so a refresh
        // triggered by that notification already includes it.
        myDataHandler.addLicence(licenceObject);
    	myListener.downloadingCompleted();
    	myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenseCompletedProgress_Text"));
    	myProgressModel.setProgressState(1);
    }
    
    /**
     * deleteOperationFailed.
     * notify listener about failure of delete operation of licence file.
     *
     */  
    final void deleteOperationFailed(String []fileId, int reason)
    {
    	// Reason 1 shows its own message. The file id appears in it only when exactly one file was
    	// being deleted; otherwise an empty string is shown.
    	if (reason == 1) {
			Object[] errormsgarg = new Object[2];
			errormsgarg[0] = fileId.length == 1 ? fileId[0] : "";
			errormsgarg[1] = myElementName;

			String headline = myRB.getString("PLicenceView.MessageTitle");
			String title = myRB.getString("PLicenceView.Cannot_Delete_HeadLine");
			String errorText = MessageFormat.format(myRB.getString("LicenceView.CannotDeleteMissingLicence_Text"), errormsgarg);
			myProgressModel.setProgressText(myRB.getString("LM.DeleteLicenseFailedProgress_Text"));
			myListener.operationFailed(
					0, 
					headline, title, errorText);
		} else if (reason == READ_ONLY) {
			String headline = myRB.getString("PLicenceView.MessageTitle");
			String title = myRB.getString("ReadOnly_Warning_Header");
			String errorText = myRB.getString("ReadOnly_Warning_Text");
			myListener.operationFailed(1, headline, title,
					errorText);
		} else {
			int poseidonErrorCode = getPoseidonErrorCode(reason,
					DELETE_OPERATION);
			myProgressModel.setProgressText(myRB.getString("LM.DeleteLicenseFailedProgress_Text"));
			// The file id is passed only for a single-file delete; a multi-file delete reports "".
			if (fileId.length == 1)
				myListener	.operationFailed(poseidonErrorCode, myElementName,
								fileId[0]);
			else
				myListener	.operationFailed(poseidonErrorCode, myElementName, "");
		}
    }
    
    /**
     * deleteOperationCompleted.
     * notify listener about completion of delete opration of licence file.
     * 
     */
    final void deleteOperationCompleted(String []fileId)
    {
        // Removes each reported file id from the local list before the listener is notified.
        for (int i=0; i<fileId.length; i++) {
            myDataHandler.removeLicence(fileId[i]);
        }
    	myListener.deleteCompleted();
    	myProgressModel.setProgressText(myRB.getString("LM.DeleteLicenseCompletedProgress_Text"));
    	myProgressModel.setProgressState(1);
    }

	/**
	 * showSnapshotErrorMessage.
	 * show the error message if snapshot is not open.
	 * 
	 */

    final void showSnapshotErrorMessage() 
    {
    	
        myListener.operationFailed(1, 
        		myRB.getString("LM.InfoDialogTitle_Text"),
        		myRB.getString("Snapshot_OpenError_Header"),
        		myRB.getString("Snapshot_OpenError_Text"));
	}
    
    /**
     * areOperationsSupported.
     * function which tells which licence operations are supported
     *
     * @return the boolean[]
     */
    public boolean[] areOperationsSupported()
    {
    	// Four operation flags; only index 2 is true.
    	boolean[] operationsStatus = new boolean[4]; 
    	operationsStatus[0] = false;     	
    	operationsStatus[1] = false;         		    	    	    	
    	operationsStatus[2] = true;
    	operationsStatus[3] = false;
    	return operationsStatus;
    }
    
    /**
     * isDeleteSupported.
     * function which tells whether delete operation is supported
     * @return the delete operation status
     */
    public boolean isDeleteSupported()
    {
    	return true;
    }

    /**
     * isUploadSupported.
     *Function to tell whether upload licence operation is supported
     * @return true if upload is supported false otherwise
     */
    public boolean isUploadSupported()
    {
    	return false;
    }
    
    /**
     * isActivateSupported.
     *Function to tell whether activate licence operation is supported
     * @return true if activate is supported, false otherwise
     */
    public boolean isActivateSupported()
    {
    	return false;
    }

    /**
     * isDeactivateSupported.
     * Function to tell whether deactivate licence operation is supported
     * @return true if deactivate is supported, false otherwise
     */
    public boolean isDeactivateSupported()
    {
    	return false;
    }

    /**
     * isLicenceRemovedInUpload.
     *
     * @return true, if is licence removed in upload
     */
    public boolean isLicenceRemovedInUpload()
    {
    	return false;
    }

	/**
	 * requestLicences
	 * notify the listener to add all the licences obtained by the licence query.
	 *
	 */
	public void requestLicences()
	{
		List listOfLicences = myDataHandler.getAllLicences();
		myListener.removeLicences(LicenceManagementMediator.ELEMENT_TYPE);
		myListener.addLicences(listOfLicences);
    }
    
    /**
     * getElementType.
     *
     * @return the element type.
     */
    public String getElementType()
    {
    	return LicenceManagementMediator.ELEMENT_TYPE;
    }
    
    /**
     * getElementId.
     *
     * @return the element id.
     */
    public String getElementId()
    {
    	// Returns the same value as getElementType.
    	return LicenceManagementMediator.ELEMENT_TYPE;
    }
    
    /**
     * activateLicences.
     * This function not supported 
     * @param licences
     */
    public void activateLicences(List licences)
    {
    	myLogger.debug("LicenceManagementMediator Not Supported : activateLicences");
    }
    
    
    /**
     * deactivateLicences.
     * This function not supported
     * 
     * 
     * @param licences  the licences
     */
    public void deactivateLicences(List licences)
    {
    	myLogger.debug("LicenceManagementMediator Not Supported : deactivateLicences");
    }

	/**
	 * deleteLicence
	 * Deletes the licence files when no progress dialog follows the deletion: the progress is kept
	 * in a model of its own.
	 * 
	 * @param licences The licences that have to be deleted
	 */
	public void deleteLicence(List<PLicence> licences)
	{
		deleteLicence(licences, new ProgressBarModel());
	}

	/**
	 * deleteLicence
	 * It will call the controller to delete the licence file
	 * 
     * @param licences The licences that have to be deleted
     * @param progressModel progress Model for sharing progress information with progress bar dialog
	 */
	public void deleteLicence(List<PLicence> licences, ProgressBarModel progressModel)
	{

		// With read-only access the controller is never called. The progress is set to state 2 and
		// the read-only failure is reported. The branch taken for READ_ONLY does not read the
		// fileId array.
		if (ManagerBundle.getReadOnlyAccess()) {
			progressModel.stopElapsedTimeTimer();
			progressModel.setProgressState(2);
			progressModel.setProgressText("");
			String[] fileId = new String[10];
			deleteOperationFailed(fileId, READ_ONLY);
			return;
		}
		initProgressModel(progressModel);
		// A single licence is deleted by its file id; any other count goes to the multi-delete
		// call.
		if (licences.size() == 1)
			myController.deleteSingleLicence(licences.get(0).getFileId());
		else
			myController.deleteMultipleLicence(licences);
	}

	/**
	 * Prepares the progress model unless a snapshot is being opened.
	 *
	 * @param progressModel
	 */
	private void initProgressModel(ProgressBarModel progressModel) {
		// While a snapshot is opening, the model is not stored, so the callbacks keep using any
		// progress model stored earlier.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
			return;
		progressModel.setMaximumValue(100);
		progressModel.setMinimumValue(0);
    	progressModel.setIndeterminated(true);
		myProgressModel = progressModel;
		myProgressModel.setProgressState(0);
	}

	/**
	 * addLicenceChangeListener
	 * This function is used for recieving notifications about licence operation status. 
	 *
	 * @param listener the listener to be added.
	 */
	
	public void addLicenceChangeListener(PLicenceChangeListener listener)
	{    	
    	// Replaces any earlier listener, and every call registers a new validator with the given
    	// listener.
    	myListener = listener;
    	myListener.addLicenceFileValidator(new PoolLicenceFileValidator());
	}
    

    /**
     * remoteServerVisible.
     * it returns boolean variable which is used  
     * to find out whether remote server is visible or not. 
     * @return true, when remote server is visible
     */
   
    public boolean remoteServerVisible() 
    {
       return false;
    }
    
	/**
	 * downloadLicence
	 * This function only forwards the call to the controller to download the licence file, which is given by PLicence.
	 *
	 * @param licence The licence to be downloaded
	 * @param progressModel progress Model for sharing progress information with progress bar dialog
	 *
	 */
	public void downloadLicence(PLicence licence, ProgressBarModel progressModel)
	{

		// Same read-only guard as deleteLicence; null is passed because the read-only branch of
		// downloadOperationFailed does not read the licence.
		if (ManagerBundle.getReadOnlyAccess()) {
			progressModel.stopElapsedTimeTimer();
			progressModel.setProgressState(2);
			progressModel.setProgressText("");
			downloadOperationFailed(null, READ_ONLY);
			return;
		}
		initProgressModel(progressModel);
		myController.downloadLicence(licence);
	}
	
	/**
	 * uploadLicences.
	 *This fuction not supported 
	 * @param licences
	 * @param progressModel progress Model for sharing progress information with progress bar dialog
	 */
	
	public void uploadLicences(List<PLicence> licences, ProgressBarModel progressModel) 
	{
		myLogger.debug("LicenceManagementMediator Not Supported : uploadLicences");
	
	}
}
