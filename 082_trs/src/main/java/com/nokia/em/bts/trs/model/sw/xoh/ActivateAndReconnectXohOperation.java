/*
 * Runs a software activation as a chain of child operations, where each child's completion
 * callback picks the next step. The activation SOAP command runs first and is followed by a reset
 * SOAP command. When the reset finishes, a disconnect runs, then a 180-second wait, then a
 * reconnect; a failed reconnect is followed by a 5-second wait and another reconnect. Errors from
 * children other than connect and disconnect are recorded and drop the pending children. The group
 * completes once no child is left or it has been cancelled. The connection details needed for the
 * reconnect are captured at construction.
 */
package com.nokia.em.bts.trs.model.sw.xoh;

import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRootOperFactory;
import com.nokia.em.bts.trs.model.WaitOperation;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.xoh.ModifyStateSoapCmd;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an operation that creates activate operation,disconnect operation,wait operation and reconnect operation and  
 * group them together.
 */
public class ActivateAndReconnectXohOperation extends ModelGroupOperationImpl {
	private static final String RESET_STATE = "reset";
	private static final String RESET_OBJECT_ID = "FTM-1";
	/**
	 * Time given to the node after the disconnect before the first reconnect is attempted.
	 */
	private static final int DEFAULT_WAIT_TIME_SECONDS = 180;
	/**
	 * Pause after a failed reconnect; the wait's completion starts the next connect, so failures
	 * repeat this 5-second loop.
	 */
	private static final int DEFAULT_RETRY_WAIT_TIME_SECONDS = 5;
	/**
	 * Read once in the constructor, so the reconnect after the disconnect still has the user,
	 * password, host and port.
	 */
	private ModelConnectionInfo myConnectionInfo;

	public ActivateAndReconnectXohOperation(ModelGroupImpl modelGroup, List<? extends ModelOperationImpl> childOperations) {
		super(modelGroup, null, childOperations);
		// No step count is known up front, because the number of reconnect retries depends on the
		// node.
		myProgress.setPredictable(false);
		myProgress.setOperation(I18n.getI18n()
				  .getBundle(this.getClass())
				  .getString("SwModel.ActivateOperationStart_Text"));
		myProgress.setEstimatedTotalTime(I18n.getI18n()
						     .getBundle(this.getClass())
						     .getString("SwModel.ActivateOperationEstimTotal_Text"));
		myConnectionInfo = getModelGroup().getModelRootImpl().getConnectionInfo();
	}	

	/**
	 * ModelProgressListener method. Will be called when a child operation is completed.  
	 */
	@Override
	public void operationCompleted(PProgressEvent pProgressEvent) {
		ModelProgressEvent event = (ModelProgressEvent) pProgressEvent;
		ModelOperationImpl completedOp = (ModelOperationImpl) event.getModelOperation();
		myProgress.setOperation(event.getOperation());
		// Removed before error handling and the emptiness check, so neither of them still sees the
		// finished child.
		removeChildOperation(completedOp);
		handleError(event);
		if (!isCancelled() && isSuccessful()) {
			if (completedOp instanceof SoapOperation) {
				// Only the reset command built in startResetOperation is a ModifyStateSoapCmd. Any
				// other SOAP command, such as the activation that runs first, leads to the reset
				// instead.
				if (((SoapOperation)completedOp).getCommandType() == ModifyStateSoapCmd.class) {
					startDisconnectOperation();
				} else {
					startResetOperation();	
				}
			} else if (completedOp instanceof DisconnectOperation) {
				startWaitOperation(DEFAULT_WAIT_TIME_SECONDS);
			} else if (completedOp instanceof WaitOperation) {
				startConnectAndReadOperation();
			} else if (completedOp instanceof ConnectOperation && !completedOp.isSuccessful()) {
				startWaitOperation(DEFAULT_RETRY_WAIT_TIME_SECONDS);
			}
		}	    
		// A cancel also completes the group even while non-running children remain.
		if(getChildOperations().isEmpty() || isCancelled()) {
			processCompletion();
		} else {
			fireOperationUpdated();
		}	    
	}

	@Override
	public void run() {
		myLogger.debug("Operation Started: " + this.getClass().getName()); 
		getModelGroup().getModelRootImpl().addOngoingOperation(this);
		myIsRunning = true;
		// Requires at least one child; only the first is run here, and later steps are added one
		// by one from operationCompleted.
		getChildOperations().get(0).run();
	}    

	private void handleError(ModelProgressEvent event) {
		Throwable error = event.getError();
		ModelOperationImpl completedOp = (ModelOperationImpl) event.getModelOperation();
		// Connect and disconnect failures don't abort the group unless it is already cancelled; a
		// failed connect is instead handled by the retry wait.
		if (completedOp instanceof ConnectOperation || completedOp instanceof DisconnectOperation) {
			if (isCancelled()) {
				updateError(event.getError());
				removeChildOperations();
			}
		} else if (error != null) {
			updateError(error);
			// The group cancels only when cancel-on-error is set and the child itself reports
			// failure; pending children are dropped either way.
			if (!completedOp.isSuccessful() && getCancelOnError()) {
				cancel();
			}
			removeChildOperations();   
		}
	}

	private void removeChildOperations() {
		// Iterates a copy because children are removed during the loop; a running child is kept so
		// its own completion still arrives.
		for (ModelOperationImpl childOperation : new ArrayList<ModelOperationImpl>(getChildOperations())) {
			if (!childOperation.isRunning()) {
				removeChildOperation(childOperation);
			}
		}
	}

	private void startConnectAndReadOperation() {
		try {
			// The connect operation is only added as a child here, unlike the other steps, which
			// are run right after being added.
			ModelOperationImpl connectOperation = (ModelOperationImpl)myModelGroup.getModelRootImpl().getTrsApplication().getMainControl().connectRequest(new LoginInfo(myConnectionInfo.getUser(), myConnectionInfo.getPassword(), myConnectionInfo.getHost(), true, myConnectionInfo.getPort()), this, false);
			addChildOperation(connectOperation);
		} catch (Exception e) {
			// On failure no child is added, so if the list is now empty the group completes with
			// this error.
			updateError(e);
		}	    
	}

	private void startDisconnectOperation() {
		try {
			ModelOperationImpl disconnectOperation = (ModelOperationImpl) ((ModelRootOperFactory) myModelGroup.getModelRootImpl().getOperationFactory()).getDisconnectOperation(this);
			addChildOperation(disconnectOperation);
			disconnectOperation.run();
		} catch (Exception e) {
			updateError(e);
		}
	}

	private void startResetOperation() {
		try {
			ModifyStateSoapCmd resetCmd = new ModifyStateSoapCmd();
			resetCmd.setStateType(RESET_STATE);
			resetCmd.setNewState(RESET_STATE);
			// The same reset value is used as both state type and new state, applied to object
			// FTM-1.
			resetCmd.setObjectId(RESET_OBJECT_ID);
			ModelOperationImpl resetOper = new SoapOperation(myModelGroup, resetCmd, "SwModel.TrsResetOperation_Text");
			// Registers this group as listener so the reset's completion comes back to
			// operationCompleted.
			resetOper.addProgressListener(this);
			addChildOperation(resetOper);
			resetOper.run();    
		} catch (Exception e) {
			updateError(e);
		}	    
	}

	private void startWaitOperation(int waitSeconds) {
		try {
			ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
			ModelOperationImpl waitOper = new WaitOperation(getModelGroup(), waitSeconds, bundle.getString("SwModel.WaitingNodeRestart_Text"), bundle);
			addChildOperation(waitOper);
			waitOper.run();
		} catch (Exception e) {
			updateError(e);
		}
	}	
}
