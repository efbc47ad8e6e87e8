/*
 * Blocks or unblocks a hardware module after the user confirms in a dialog. Each request records
 * an event and is then sent through the object's blockable, passing CoreUtils.spinOver(this). The
 * overridden completion, failure and denial hooks report the outcome through events and dialogs,
 * then defer to BlockUnblock. The "WitoutConfirm" entry points skip the dialog but keep the same
 * order: the inherited block() or unblock() first, then the immediate request.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;

import javax.swing.JDialog;

public class ModuleBlockUnblock extends BlockUnblock {
	
	public ModuleBlockUnblock() {
		super();
	}
	
	public ModuleBlockUnblock(EqObject eqObject) {
		super(eqObject);
	}

	public ModuleBlockUnblock(EqObject eqObject, int intOperation) {
		super(eqObject, intOperation);
	}

	@Override
	public void block() {
        
        String optionSelected = BlockUnblockDialogs.showHwResourceBlock(myObject);
        
        // Only the confirm button identifier goes ahead; any other result, including null, leaves
        // the object untouched, because the literal is the receiver of equals.
        if ("BU.BlockConfirmButton".equals(optionSelected)) {
        	blockWitoutConfirm();
        }
	}
	
	/**
	 * Calls super.block() rather than block(), since this class's block() would open the
	 * confirmation dialog again.
	 */
	public void blockWitoutConfirm() {
		super.block();
		blockImmediately();
	}
	
	/**
	 * Sends the request without the inherited block() step, so subclasses can call it once their
	 * own preparation is done.
	 */
	public void blockImmediately() {
		
		StaticInfo.addEvent("ObjectBlocking_Event", myObject.getObjectName());
		myObject.getBlockable().block(CoreUtils.spinOver(this));
	}

	@Override
	public void unblock() {
		
		String optionSelected = BlockUnblockDialogs.showHwResourceUnblock(myObject.getObjectName());
        
		if ("BU.UnblockUnitConfirmButton".equals(optionSelected)) {
			super.unblock();
			unblockImmediately();
		}
	}

	public void unblockImmediately() {
		
		StaticInfo.addEvent("ObjectUnblocking_Event", myObject.getObjectName());

		myObject.getBlockable().unblock(CoreUtils.spinOver(this));
	}
	
	public void unblockWitoutConfirm() {
		super.unblock();
		unblockImmediately();		
	}
	
	@Override
	protected void blockCompleted() {
		
		// The base hook runs before the completion dialog is built and shown through
		// showBlockUnblockDialog.
		super.blockCompleted();

		JDialog userInfo = BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 600);
		
		showBlockUnblockDialog(userInfo);
	}

	@Override
	protected void unblockCompleted() {
		
		super.unblockCompleted();
		JDialog userInfo = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 600);
		
		showBlockUnblockDialog(userInfo);
	}

	@Override	
	protected void blockFailed(int nackreason) {

		// Failure and denial hooks share one order: event text with the nack reason, then the
		// dialog, and the base-class hook last.
		String strEvent = TextUtils.format(
				"ObjectBlockingFailed_Event", myObject.getObjectName());
		BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
		BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 600);
		super.blockFailed(nackreason);
	}

	@Override	
	protected void unblockFailed(int nackreason) {

		String strEvent = TextUtils.format(
				"ObjectUnblockingFailed_Event", myObject.getObjectName());
		BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
		BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 600);
		super.unblockFailed(nackreason);
	}

	@Override
	protected void blockRequestDenied(int reason) {

		String strEvent = TextUtils.format(
				"ObjectBlockingRejected_Event", myObject.getObjectName());
		BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
		// Unlike the failure dialogs, the rejection dialogs also name the BTS from getBTSName().
		BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(), 600);		
		super.blockRequestDenied(reason);
	}

	@Override	
	protected void unblockRequestDenied(int reason) {

		String strEvent = TextUtils.format(
				"ObjectUnblockingRejected_Event", myObject.getObjectName());
		BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
		BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(), 600);		
		super.unblockRequestDenied(reason);		
	}
}
