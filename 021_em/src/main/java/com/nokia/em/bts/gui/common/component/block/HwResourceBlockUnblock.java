package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import javax.swing.JDialog;

/**
 * HW resource BlockUnblock operation
 * 
 * 
 * This class contains handling of block / unblock operation of a HW resource.
 * It contains handling of events coming from the base station. Also 
 * graphical user interface for the block/unblock is fired here.
 */
public class HwResourceBlockUnblock extends BlockUnblock
{		
	/**
     * Constructor
     */
	public HwResourceBlockUnblock() {
		super();
	}

	/**
	 * Constructor
	 * @param theObject, opObject for this operation
	 * @param theOperation, type of operation
	 */
	public HwResourceBlockUnblock(ObjectOperational theObject, int theOperation) {
		super(theObject, theOperation);
	}
	
	/**
	 * Blocks the HW resource after user confirmation.
	 */
	public void block() {
		
		// Only the confirm button result starts the block; anything else clears the ongoing flag
		// and re-enables the actions.
		if (BlockUnblockDialogs.showHwResourceBlock(myObject.getObjectName()) == "BU.BlockConfirmButton") {

			// super.block() runs first, then blockImmediatly() sends the request without asking
			// again.
			super.block();
			
			// Perform immediate block
			blockImmediatly();
		}
		else {
			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);
		}
	}

	/**
	 * Block immediately
	 */
	public void blockImmediatly() {
		// Sends without a confirmation dialog and without a priority; HwEubbWSPBlockUnblock uses
		// it for each unit of a list.
		StaticInfo.addEvent("ObjectBlocking_Event", myObject.getObjectName());	
		myObject.getBlockable().block(CoreUtils.spinOver(this));
	}

	
	/**
	 * Unblocks the HW resource after user confirmation.
	 */
	public void unblock() {
		
		if (BlockUnblockDialogs.showHwResourceUnblock(myObject.getObjectName()) == "BU.UnblockUnitConfirmButton") {
			
			super.unblock();
			
			// Perform immediate unblock
			unblockImmediatly();		
		}
		else {
			myObject.setUnblockOngoing(false);
			myObject.setEnabledActions(true);
		}
	}

	/**
	 * Unblock immediately
	 */
	public void unblockImmediatly() {
		StaticInfo.addEvent("ObjectUnblocking_Event", myObject.getObjectName());	
		// Same as blockImmediatly: no dialog and no priority.
		myObject.getBlockable().unblock(CoreUtils.spinOver(this));
	}
	
	/**
	 * Method for block completed notification.
	 * Dialogs handling.
	 */
	protected void blockCompleted() {
		super.blockCompleted();
			
		JDialog blockCompletedDialog= BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 600);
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
				
		JDialog unblockCompletedDialog = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 600);
		BlockUnblockDialogs.addOpenDialog(unblockCompletedDialog);
		unblockCompletedDialog.setVisible(true);
		BlockUnblockDialogs.removeOpenDialog(unblockCompletedDialog);			
	}
	
	/**
	 * Method for block failed notification.
	 * Dialogs handling.
	 */
	protected void blockFailed(int reason) {
				
		// The event and dialog come before super.blockFailed(), which runs last.
		BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectBlockingFailed_Event", myObject.getObjectName() ), reason);
		BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 600);
	
		super.blockFailed(reason);		
	}
	
	/**
	 * Method for unblock failed notification.
	 * Dialogs handling.
	 */
	protected void unblockFailed(int reason) {
		
		BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectUnblockingFailed_Event", myObject.getObjectName() ), reason);		
		BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 600);			
		
		super.unblockFailed(reason);
	}

	/**
	 * Request accepted
	 */
	protected void blockRequestAccepted(){
		super.blockRequestAccepted();
	}

	/**
	 * Request accepted
	 */
	protected void unblockRequestAccepted(){
		super.unblockRequestAccepted();
	}
	
	/**
	 * Method for block request denied notification.
	 * Dialogs handling.
	 */
	@Override
	protected void blockRequestDenied(int reason){

		// The event and dialog come first, and the base class handling runs after them.
		BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectBlockingRejected_Event", myObject.getObjectName() ), reason);
		BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(), 600);
		
		super.blockRequestDenied(reason);
	}

	/**
	 * Method for unblock request denied notification.
	 * Dialogs handling.
	 */
	@Override
	protected void unblockRequestDenied(int reason){

		BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectUnblockingRejected_Event", myObject.getObjectName() ), reason);
		BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(), 600);			
				
		super.unblockRequestDenied(reason);
	}
}
