/*
 * Runs a software download as a group of children built by the factory: a SOAP download command
 * followed by a software-model refresh. An activation is appended when the refresh succeeds and
 * the transfer info asks for it. While running, it listens to the FTP server given in the transfer
 * info and reports each file's name, kilobytes and percentage as this group's progress. That
 * listener is detached when the first child completes. Each completion either cancels and drops
 * the pending children on error or starts the remaining ones, and the group completes when none
 * remain or it is cancelled.
 */
package com.nokia.em.bts.trs.model.sw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwTransferInfo;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.ftp.ServerListener;
import com.nokia.em.poseidon.comm.ftp.ServerSession;
import com.nokia.em.poseidon.comm.ftp.UserProfile;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.net.InetSocketAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an download operation
 */
public class DownloadXohOperation extends ModelGroupOperationImpl implements ServerListener, TransferListener {

    /**
     * Looked up once per instance and shared by the description and the per-file transfer texts.
     */
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());
    
    private final String myDescription;
    private final SwTransferInfo myTransferInfo;
    
    /**
     * Constructor for model group
     */
    public DownloadXohOperation(ModelGroupImpl modelGroup, 
    		SwTransferInfo transferInfo,  
    		List<? extends ModelOperationImpl> childOperations,
    		String textKeyForProgressText) 
    {
        super(modelGroup, null, childOperations);
        // The resolved text is kept so that progress can fall back to it after a transfer error or
        // a SOAP update.
        myDescription = myBundle.getString(textKeyForProgressText);
        myTransferInfo = transferInfo;
        myProgress.setPredictable(false);
        myProgress.setOperation(myDescription);
    }	

    /**
     * ModelProgressListener method. Will be called when a child operation is completed.  
     */
     @Override
     public void operationCompleted(PProgressEvent pProgressEvent) {
        ModelProgressEvent event = (ModelProgressEvent) pProgressEvent;
        ModelOperationImpl completedOp = (ModelOperationImpl) event.getModelOperation();
        removeChildOperation(completedOp);
        // The completed child's error, which may be null, is recorded on the group before success
        // is tested.
        updateError(completedOp.getError());
        if (myTransferInfo.ftpServerForDownload != null) {
        	myTransferInfo.ftpServerForDownload.removeServerListener(this);
        	// Cleared in the shared transfer info, so later completions skip this step and the
        	// server listener is removed only once.
        	myTransferInfo.ftpServerForDownload = null;
        }
        if (isSuccessful()) {
	        // Activation is chained only after a successful refresh, with the
	        // activate-after-download flag set and no cancel; it is requested without a
	        // conditional activation date.
	        if (completedOp instanceof RefreshXohSwModelOperation &&
	        		myTransferInfo.activateAfterDownload && !isCancelled()) {
	        	SwModelGroupImpl swModelGroup = (SwModelGroupImpl) myModelGroup.getModelRootImpl().getModelGroup(SwModelGroup.class);
	        	ModelOperationImpl activateOperation = ((SwModelXohOperationFactory) swModelGroup.getOperationFactory()).getActivateOperation(null);
	        	addChildOperation(activateOperation);
	        }
        } else {
        	handleError();
        }
	    if(getNumChildOperations() == 0 || isCancelled()) {
	        processCompletion();
	    } else {
	    	// Starts whatever children remain; for example, after the SOAP download completes, the
	    	// refresh runs.
	    	startChildOperations();
	    }
	}

	/**
	 * ModelProgressListener method. Will be called when a child operation is updated with a progress.  
	 */
	@Override
	public void operationUpdated(PProgressEvent pProgressEvent) {
	    ModelProgressEvent event = (ModelProgressEvent) pProgressEvent;
	    if (event.getModelOperation() instanceof SoapOperation) { // only the "download" progress of node should be showed to the user not SOAP operation
	    	myProgress.setOperation(myDescription);
	    	fireOperationUpdated();
	    } else {
		    // Swaps the child's progress in just for the event and restores the group's own object
		    // afterwards, so the transfer updates keep writing to the group's progress.
		    ModelProgressEvent old = myProgress;
		    myProgress = event.getModelOperation().getProgress();
		    fireOperationUpdated();
		    myProgress = old;
	    }
	}

	@Override
	public void run() {
        myLogger.debug("Operation Started: " + this.getClass().getName()); 
        getModelGroup().getModelRootImpl().addOngoingOperation(this);
        myIsRunning = true;
        // Listening happens only when a server is given; without one, progress shows only the
        // group description and child updates.
        if (myTransferInfo.ftpServerForDownload != null) {
        	myTransferInfo.ftpServerForDownload.addServerListener(this);
        }
        getChildOperations().get(0).run();
	}
	
    public void serverStarted() {		
	}

	public void serverStopped() {
	}

	/**
	 * Called by server sessions that were given this object as transfer listener in userLoggedIn.
	 */
	public void transferUpdated(TransferInfo transferInfo) {
        switch (transferInfo.getTransferStatus()) {
        case TRANSFER_COMPLETED:
            myProgress.setPredictable(false);
            myProgress.setOperation(MessageFormat.format(myBundle.getString("SwModel.DownloadedFile_Text"), transferInfo.getFile().getName()));
            break;
        case TRANSFER_ERROR:
            myProgress.setPredictable(false);
            myProgress.setOperation(myDescription);
            break;
        case TRANSFER_ONGOING:
            myProgress.setPredictable(true);
            // Integer division truncates, for example 2,100,000 bytes gives 2050 KB. The
            // percentage is used as a fraction, so 0.25 shows 512 of 2048 KB.
            long fileSizeKB = transferInfo.getContentLength()/1024;
            long currentSizeKB = (long) (fileSizeKB * transferInfo.getTransferPercentage());
            myProgress.setOperation(MessageFormat.format(myBundle.getString("SwModel.DownloadingFile_Text"), transferInfo.getFile().getName(), currentSizeKB, fileSizeKB));
            myProgress.setMax(100);
            // Rounds to the nearest whole percent, for example 0.333 gives (int)(33.3 + 0.5) = 33.
            myProgress.setCurrent((int)(100 * transferInfo.getTransferPercentage() + 0.5));
            break;
        }
        fireOperationUpdated();
	}

	public void userLoggedIn(ServerSession serverSession) {
		// Each session that logs in to the server reports its transfers to this operation.
		serverSession.addTransferListener(this);
	}

	public void userLoggedOut(UserProfile userProfile, InetSocketAddress clientAddress) {
	}
	
	private void handleError() {
		// Cancelling first makes operationCompleted take the completion branch; only non-running
		// children are dropped so a running child can still report back.
		cancel();
        // clear all pending operations when error occurs    
        for (ModelOperationImpl childOperation : new ArrayList<ModelOperationImpl>(getChildOperations())) {
            if (!childOperation.isRunning()) {
                removeChildOperation(childOperation);
            }
        }
	}
}
