/*
 * Extends the HW resource block/unblock handling so that one operation can step through a list of
 * units, blocking or unblocking each in turn, and show a single summary dialog at the end instead
 * of one dialog per unit. Each completion, failure or rejection callback from the base station
 * advances the batch through keepOnBlockingUnblocking, which points myObject at the next list
 * entry and sends its request. Failed and rejected units are collected in lists, and those lists
 * decide which summary dialog appears after the last unit reports. When the single-unit
 * constructor is used, every callback instead defers to the HwResourceBlockUnblock handling.
 */
package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;

import java.util.Vector;

import javax.swing.JDialog;

public class HwEubbWSPBlockUnblock extends HwResourceBlockUnblock{

	/**
	 * True only when built with the unit list; it selects the batch path in every callback.
	 */
	private boolean bBlockUnblockAll;
	/**
	 * Set once the unit just started is the last in the list, so its callback ends the batch.
	 */
	private boolean bLastUnit;	
	/**
	 * Index of the next unit to start, not of the unit currently in progress.
	 */
	private int currentIndx;
	/**
	 * Static, so the list is shared by all instances; constructing another batch replaces it.
	 */
	private static Vector myUnits = null;
	/**
	 * Holds both failed and rejected units, so it is non-empty whenever any unit did not succeed.
	 */
	private Vector myFailedUnits = null;
	private Vector myRejectUnits = null; 
	// Operation selectors for keepOnBlockingUnblocking
	private final int KEEP_ON_BLOCK = 0;
	private final int KEEP_ON_UNBLOCK = 1;
	
	
	
	/**
	 * The failure lists stay null here, which is harmless because bBlockUnblockAll is false and
	 * they are never read.
	 */
	public HwEubbWSPBlockUnblock(ObjectOperational theObject, int theOperation) {
		super(theObject, theOperation);
		bBlockUnblockAll = false;
		bLastUnit= false;
		currentIndx = 0;
	}

	public HwEubbWSPBlockUnblock(ObjectOperational theObject, Vector<ObjectOperational> myUnits, int theOperation) {
		super(theObject, theOperation);
		this.bBlockUnblockAll = true;
		this.bLastUnit = false;
		this.currentIndx = 0;
		HwEubbWSPBlockUnblock.myUnits = myUnits;
		this.myFailedUnits = new Vector<ObjectOperational>();
		this.myRejectUnits = new Vector<ObjectOperational>();
	}

	/* *********
	* Method for block completed notification.
	*         Dialogs handling.
	********** */	
	@Override	
	protected void blockCompleted(){	
		myObject.setBlockOngoing(false);	
		myObject.setEnabledActions(true);

		// Example with three units: the first callback starts unit 0 (index 1), the next starts
		// unit 1 (index 2), the next starts unit 2, setting bLastUnit, and the callback for unit 2
		// shows the summary.
		if (bBlockUnblockAll){
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_BLOCK);
			}
			else{
				if (myFailedUnits.size() == 0){
					JDialog blockAllCompletedDialog = BlockUnblockDialogs.showEUBBWSPBlockAllSucceeded();
					BlockUnblockDialogs.addOpenDialog(blockAllCompletedDialog);
					blockAllCompletedDialog.setVisible(true);
					BlockUnblockDialogs.removeOpenDialog(blockAllCompletedDialog);
					resetStatus();
				}
				else {
					// Any rejection turns the summary into the rejected dialog, which still lists
					// every failed unit, rejected or not.
					if (myRejectUnits.size() > 0){
						BlockUnblockDialogs.showEUBBWSPBlockAllRejected(formatFailedUnitsName(myFailedUnits));
						resetStatus();
					}
					else {
						BlockUnblockDialogs.showEUBBWSPBlockAllFailed(formatFailedUnitsName(myFailedUnits));
						resetStatus();
					}
				}
			}
		}
		else {
			super.blockCompleted();
		}
	}

	/* *********
	* Method for unblock completed notification.
	*         Dialogs handling.
	********** */	
	@Override
	protected void unblockCompleted() {
		myObject.setBlockOngoing(false);	
		myObject.setEnabledActions(true);

		if (bBlockUnblockAll){
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_UNBLOCK);
			}
			else{
				if (myFailedUnits.size() == 0){
					JDialog unblockAllCompletedDialog = BlockUnblockDialogs.showEUBBWSPUnblockALLSucceeded();
					BlockUnblockDialogs.addOpenDialog(unblockAllCompletedDialog);
					unblockAllCompletedDialog.setVisible(true);
					BlockUnblockDialogs.removeOpenDialog(unblockAllCompletedDialog);
					resetStatus();
				}
				else {
					if (myRejectUnits.size() > 0){
						BlockUnblockDialogs.showEUBBWSPUnblockAllRejected(formatFailedUnitsName(myFailedUnits));
						resetStatus();
					}
					else {
						BlockUnblockDialogs.showEUBBWSPUnblockAllFailed(formatFailedUnitsName(myFailedUnits));
						resetStatus();
					}
				}
			}
		}
		else {
			super.unblockCompleted();
		}
	}

	/* **************** 
	* Method for block failed notification.
	*         Dialogs handling.
	**************** */	
	@Override
	protected void blockFailed(int reason)	{
		myObject.setUnblockOngoing(false);
		myObject.setEnabledActions(true);

		 
		if (bBlockUnblockAll){
			BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectBlockingFailed_Event", myObject.getObjectName()), reason);
			// Recorded before advancing, because keepOnBlockingUnblocking replaces myObject with
			// the next unit.
			myFailedUnits.add(myObject);
			
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_BLOCK);
			}
			else{
				// On the last unit a failure shows the failed dialog directly, even if earlier
				// units were rejected.
				BlockUnblockDialogs.showEUBBWSPBlockAllFailed(formatFailedUnitsName(myFailedUnits));
				resetStatus();
			}
		}
		else {
			super.blockFailed(reason);
		}
	}

	/* **************** 
	* Method for unblock failed notification.
	*         Dialogs handling.
	**************** */	
	@Override
	protected void unblockFailed(int reason){
		myObject.setUnblockOngoing(false);
		myObject.setEnabledActions(true);
		
		if (bBlockUnblockAll){
			BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectUnblockingFailed_Event", myObject.getObjectName() ), reason);
			myFailedUnits.add(myObject);
			
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_UNBLOCK);
			}
			else{
				BlockUnblockDialogs.showEUBBWSPUnblockAllFailed(formatFailedUnitsName(myFailedUnits));
				resetStatus();
			}
		}
		else {
			super.unblockFailed(reason);
		}
	}

	/* **************** 
	* Method for block request denied notification.
	*         Dialogs handling.
	**************** */	
	@Override
	protected void blockRequestDenied(int reason){
		myObject.setUnblockOngoing(false);
		myObject.setEnabledActions(true);
		
		if (bBlockUnblockAll){
			BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectBlockingRejected_Event", myObject.getObjectName() ), reason);
			myFailedUnits.add(myObject);
			// A rejected unit goes into both lists, so the failed list names it and the reject
			// list chooses the dialog.
			myRejectUnits.add(myObject);
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_BLOCK);
			}
			else{
				BlockUnblockDialogs.showEUBBWSPBlockAllRejected(formatFailedUnitsName(myFailedUnits));
				resetStatus();
			}
		}
		else {
			super.blockRequestDenied(reason);
		}
	}

	/* **************** 
	* Method for unblock request denied notification.
	*         Dialogs handling.
	**************** */	
	@Override
	protected void unblockRequestDenied(int reason){
		myObject.setUnblockOngoing(false);
		myObject.setEnabledActions(true);
		
		if (bBlockUnblockAll){
			BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("ObjectUnblockingRejected_Event", myObject.getObjectName() ), reason);
			myFailedUnits.add(myObject);
			myRejectUnits.add(myObject);
			if(!bLastUnit){
				keepOnBlockingUnblocking(KEEP_ON_UNBLOCK);
			}
			else{
				BlockUnblockDialogs.showEUBBWSPUnblockAllRejected(formatFailedUnitsName(myFailedUnits));
				resetStatus();
			}
		}
		else {
			super.unblockRequestDenied(reason);
		}
	}
	
	// Reset the class state after the block/unblock all operation finishes
	private void resetStatus(){
		// bBlockUnblockAll is left unchanged; only progress and the lists are cleared.
		bLastUnit = false;
		currentIndx = 0;
		HwEubbWSPBlockUnblock.myUnits = null;
		this.myFailedUnits = null;
		this.myRejectUnits = null;
	}	
		
	/*  
	*  Moves to the next unit in the list and starts its block or unblock operation,
	*  so the same steps are shared by blocking and unblocking all units.
	*  @param operation - KEEP_ON_BLOCK to block the next unit, KEEP_ON_UNBLOCK to unblock it
	*/
	private void keepOnBlockingUnblocking( int operation ) {
		// Requires currentIndx to be below the list size; an empty list would make get throw.
		myObject = (ObjectOperational) myUnits.get(currentIndx);
		currentIndx += 1;	
		
		// Compared after the increment, so it is true exactly when the unit just taken is the
		// final one.
		if( currentIndx == myUnits.size() ){
			bLastUnit= true;
		}	
		if( operation == KEEP_ON_BLOCK ) {
			blockImmediatly();
		}
		if( operation == KEEP_ON_UNBLOCK ) {
			unblockImmediatly();
		}
	}
	
	/**
	 * Only the first unit contributes its text; the rest add just their numbers. With text T and
	 * numbers 1, 2, 3 the result is "T1, 2 and 3"; with two units it is "T1 and 2", and an empty
	 * list gives "".
	 */
	private String formatFailedUnitsName(Vector<ObjectOperational> failedUnits){
		String names="";
		for(int i=0; i<failedUnits.size();i++){
			if(i==0){
				names += failedUnits.get(i).getText();
			}
			
			names  += failedUnits.get(i).getNumber();
			
			// The second-to-last entry is followed by " and ", and every earlier entry by ", ".
			if(i==failedUnits.size()-2){
				names += " and ";
			}
			else if(i!=failedUnits.size()-1){
				names += ", ";
			}
		}
		
		return names;
	}
}
