package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Cell BlockUnblock operation
 * 
 * 
 * This class contains handling of block / unblock operation of a cell.
 * It contains handling of events coming from the base station. Also 
 * graphical user interface for the block/unblock is fired here.
 */
public class CellBlockUnblock extends BlockUnblock
{
	// Log4j logger
	private Logger myLogger = Logger.getLogger(getClass());

	/**
     * Constructor
     */
	public CellBlockUnblock() {
		super();
	}

	/**
	 * Constructor
	 * @param theObject, opObject for this operation
	 * @param theOperation, type of operation
	 */
	public CellBlockUnblock(ObjectOperational theObject, int theOperation) {
		super(theObject, theOperation);
    }
	
	/**
	 * Constructor
	 * 
	 * @param theObject, ObjectOperational
	 * @param theOperation, Operation performed
	 * @param thePriority, Object priority
	 */
	public CellBlockUnblock(ObjectOperational theObject, int theOperation, int thePriority) {
		super(theObject, theOperation, thePriority);
	}
	
	/**
	 * Blocks the cell after user confirmation.
	 */
	public void block() {
		String selection = "";
		
		// Any result other than the block button clears the block-ongoing flag and re-enables the
		// actions, so nothing is sent.
		selection = BlockUnblockDialogs.showCellBlock(myObject);
		if (selection.equalsIgnoreCase("BU.CellBlockButton")) {

			// The priority is read from the object only here and kept in myPriority; unblock()
			// later sends that stored value without rereading it.
			myPriority = myObject.getPriority();
			StaticInfo.addEvent("CellBlocking_Event", myObject.getObjectName());

			// The ongoing flag is set before the request is sent, so it is already in place when
			// the base station reply is handled.
			myObject.setBlockOngoing(true);
			myObject.setEnabledActions(true);
			
			myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
		}
		else {
			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);
		}
	}

	/**
	 * Unblocks the cell after user confirmation.
	 */
	public void unblock() {
		String selection = "";		
		
		selection = BlockUnblockDialogs.showCellUnblock(myObject.getObjectName());
		if (selection == "BU.UnblockCellButton") {
			myObject.setUnblockOngoing(true);
			myObject.setEnabledActions(true);
			
			StaticInfo.addEvent("CellUnblocking_Event", myObject.getObjectName());
			
			myLogger.debug("Unblocking cell " +myObject.getObjectName());
			
			// myPriority holds the value from the constructor or from the last block(), not the
			// object's current priority.
			myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);
		}
		else {
			myObject.setUnblockOngoing(false);
			myObject.setEnabledActions(true);
		}		
	}

	/**
	 * Sets enabled actions.
	 * For operation 3 the cell block and unblock actions are disabled,
	 * otherwise the object's actions are enabled.
	 * @param enabled operation type
	 */
	public void setEnabledActions(int enabled) {
		// Only 3 is handled, and it disables both cell actions. Any other value re-enables all
		// actions and also logs an error, so callers pass only 3.
		switch(enabled) {
		case 3:
			myObject.getAction(ActionID.CELL_BLOCK).setEnabled(false);
			myObject.getAction(ActionID.CELL_UNBLOCK).setEnabled(false);
			break;
		default:
			myObject.setEnabledActions(true);
			// Should never come here
			Logger.getLogger(getClass()).error("BlockUnblock: Unknown operation.");
			break;
		}
	}
		
	/**
	 * Method for block completed notification.
	 * Dialogs handling.
	 */
	protected void blockCompleted() {
		super.blockCompleted();
				
		// The dialog is registered as open only for the call to setVisible and removed as soon as
		// it returns.
		JDialog blockCompletedDialog= BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 100);
		BlockUnblockDialogs.addOpenDialog(blockCompletedDialog);
		blockCompletedDialog.setVisible(true);
		BlockUnblockDialogs.removeOpenDialog(blockCompletedDialog);	
	}
	
	/**
	 * Method for unblock completed notification.
	 * Dialogs handling.
	 */
	protected void unblockCompleted() {
		super.unblockCompleted();
		
		JDialog unblockCompletedDialog = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 100);
		BlockUnblockDialogs.addOpenDialog(unblockCompletedDialog);
		unblockCompletedDialog.setVisible(true);
		BlockUnblockDialogs.removeOpenDialog(unblockCompletedDialog);			
	}
	
	/**
	 * Method for cell block failed notification.
	 * Dialogs handling.
	 */
	protected void blockFailed(int reason) {
		String event = "";
		
		event = TextUtils.format("CellBlockingFailed_Event", myObject.getObjectName() );

		// Reason 71 logs the same event as the default branch but passes 400 instead of 100 to the
		// failed dialog.
		if (reason == 71){
			BlockFailureEvent.showEventWithExtraInfo(event,reason);
			BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 400);
		}
		//Cancelled
		else if(reason == 62){
			// A cancelled block replaces the failure event text with the cancelled text and shows
			// its own dialog instead of the failed one.
			event = TextUtils.format("BU.CellBlockCancelled_Event", myObject.getObjectName() );	
			BlockFailureEvent.showEventWithExtraInfo(event, reason);
			JDialog cancelledDialog = BlockUnblockDialogs.showCellBlockCancelled(myObject.getObjectName());
			BlockUnblockDialogs.addOpenDialog(cancelledDialog);
			cancelledDialog.setVisible(true);
			BlockUnblockDialogs.removeOpenDialog(cancelledDialog);
		}
		else{
			BlockFailureEvent.showEventWithExtraInfo(event,reason);
			BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 100);
		}
		// The base class handling runs last, after the event and dialogs.
		super.blockFailed(reason);
	}
	
	/**
	 * Method for cell unblock failed notification.
	 * Dialogs handling.
	 */
	protected void unblockFailed(int reason) {
		String event = "";

		event = TextUtils.format("CellUnblockingFailed_Event", myObject.getObjectName() );
		
		// Unlike blockFailed, the event is the same for every reason; only the dialog argument
		// depends on reason 71.
		BlockFailureEvent.showEventWithExtraInfo(event, reason);		
			
		if (reason == 71)
		{
			BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 400);
		}
		else
		{			
			BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 100);		
		}
		super.unblockFailed(reason);
	}
	
	/**
	 * Method for cell block request denied notification.
	 * Dialogs handling.
	 */
	protected void blockRequestDenied(int reason) {
		String event = "";

		event = TextUtils.format("CellBlockingRejected_Event", myObject.getObjectName() );		

		BlockFailureEvent.showEventWithExtraInfo(event, reason);
		BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(), 100);
		super.blockRequestDenied(reason);
	}

	/**
	 * Method for cell unblock request denied notification.
	 * Dialogs handling.
	 */
	protected void unblockRequestDenied(int reason) {
		String event = "";

		event = TextUtils.format("CellUnblockingRejected_Event", myObject.getObjectName() );		
		
		BlockFailureEvent.showEventWithExtraInfo(event, reason);
		BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(), 100);
		super.unblockRequestDenied(reason);
	}
}
