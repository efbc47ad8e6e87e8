package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.component.CellOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import org.apache.log4j.Logger;

/**
 * This class contains block/unblock operation for Cells that are part of TRX or Tranceiver.
 * Results of the cell operation are reported to the owning HW resource operation.
 */
public class CellBlockUnblockWithHwResource extends CellBlockUnblock
{
	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Must not be null: the state change handlers call it without a check.
	 */
	private HwResourceBlockUnblockWithCells myHwResourceOperation = null;
	
	/**
	 * Constructor
	 * @param hwResourceOperation, owning HW resource operation
	 * @param cellOperational, cell to operate on
	 * @param operation, type of operation
	 * @param priority, operation priority
	 */
	public CellBlockUnblockWithHwResource(	HwResourceBlockUnblockWithCells hwResourceOperation,
											CellOperational 				cellOperational,
											int 							operation, 
											int 							priority) {
		
		// The no-argument BlockUnblock constructor runs implicitly, so the fields are assigned
		// here directly.
		myPriority = priority;
		myOperation = operation;		
		myObject = cellOperational;
		myHwResourceOperation = hwResourceOperation;
	}
	
	
	/**
     * Send a message to Base Station to block a certain cell.
     *
     */
	public void block() {
		// No confirmation dialog here. setEnabledActions(3) disables both cell actions while the
		// request runs.
		StaticInfo.addEvent("CellBlocking_Event",((CellOperational)myObject).getObjectName());
				
		myObject.setBlockOngoing(true);
		setEnabledActions(3);
		
		myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
	}

	/**
     * Send a message to Base Station to unblock a certain cell.
     *
     */
	public void unblock() {
		StaticInfo.addEvent("CellUnblocking_Event", ((CellOperational)myObject).getObjectName());

		myObject.setUnblockOngoing(true);
		setEnabledActions(3);
		
		myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);			
	}
	
	/**
	 * Processes state change completed event received from Base Station.
	 */
	public void stateChangeCompleted()
	{
		// Operation 1 is handled as block and 2 as unblock. The flags are cleared before the
		// owning operation is notified.
		switch(myOperation) 
		{
		case 1:

			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);		
			
			// Notify HW resource operation
			myHwResourceOperation.cellBlockCompleted();
			break;
			
		case 2:
			
			myObject.setUnblockOngoing(false);
			myObject.setEnabledActions(true);
			
			// Notify HW resource operation
			myHwResourceOperation.cellUnblockCompleted();
			break;
			
		default:
			// Should never come here
			myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
		}
	}

	/**
	 * Processes state change failed event received from Base Station.
	 * @param reason, failure reason
	 */
	public void stateChangeFailed(int reason)
	{
		switch(myOperation) 
		{
		case 1:
			// Reason 87 is dropped with no notification, so the ongoing flag and the disabled
			// actions stay as they were.
			if (reason != 87) {
				
				// Notify HW resource operation
				myHwResourceOperation.cellBlockFailed(reason, myObject.getObjectName());
				
				// Failure notification
				blockFailed(reason);
			}
			break;
			
		case 2:
						
			// Unblock failures are not passed to the HW resource operation, only to the inherited
			// unblockFailed, which shows dialogs.
			if (reason != 87) {
			
				unblockFailed(reason);
			}
			break;
			
		default:
			// Should never come here
			myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
		}
	}

	/**
	 * Processes state change request denied event received from Base Station.
	 * @param reason, rejection reason
	 */
	public void stateChangeRequestDenied(int reason)
	{
		switch(myOperation) 
		{
		case 1:
			
			// Notify HW resource operation
			myHwResourceOperation.cellBlockRequestDenied(reason, myObject.getObjectName());
			
			// Failure notification
			blockRequestDenied(reason);
			break;
			
		case 2:

			// Notify HW resource operation
			myHwResourceOperation.cellUnblockRequestDenied(reason);
			
			// Failure notification
			unblockRequestDenied(reason);
			break;
			
		default:
			// Should never come here
			myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
		}
	}

	/**
	 * Blocking is failed.
	 * Shows the failure event, no dialogs.
	 */
	protected void blockFailed(int reason)
	{
		// Replaces the dialog version and does not call super.blockFailed; it clears the flags
		// itself. Every branch only logs an event, and 62 uses the cancelled text.
		String event = "";

		event = TextUtils.format("CellBlockingFailed_Event", myObject.getObjectName() );

		if (reason == 71){	
			BlockFailureEvent.showEventWithExtraInfo(event,reason);
		}
		else if(reason == 62){
			event = TextUtils.format("BU.CellBlockCancelled_Event", myObject.getObjectName() );	
			BlockFailureEvent.showEventWithExtraInfo(event, reason);
		}
		else{
			BlockFailureEvent.showEventWithExtraInfo(event,reason);
		}
		
		myObject.setBlockOngoing(false);	
		myObject.setEnabledActions(true);
	}

	/**
	 * Method for cell block request denied notification.
	 * Shows the rejection event, no dialogs.
	 */
	protected void blockRequestDenied(int reason)
	{
		// Replaces the dialog version without calling super, so no dialog is shown and the flags
		// are cleared here.
		String event = "";

		event = TextUtils.format("CellBlockingRejected_Event", myObject.getObjectName() );		

		BlockFailureEvent.showEventWithExtraInfo(event, reason);

		myObject.setBlockOngoing(false);
		myObject.setEnabledActions(true);
	}
}
