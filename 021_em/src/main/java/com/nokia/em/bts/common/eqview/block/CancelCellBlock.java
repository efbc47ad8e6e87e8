package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.core.CoreUtils;

import org.apache.log4j.Logger;

/**
 * Cancel all blocking and unblocking operations for the Cell.
 */
public class CancelCellBlock extends BlockUnblock{

	/** Set when cancel has been clicked, until the cancelling unblock ends. */
	private boolean myCancelBlockClicked = false;
	
	/**
	 * Constructor.
	 */
	public CancelCellBlock(){
		super();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param object
	 *            Cell which is blocked/unblocked
	 * @param operation
	 *            Indicates the action going to take
	 */
	public CancelCellBlock(final EqObject object, final int operation) {
		super(object, operation);
	}


	/**
     * Constructor.
     * 
     * @param object    The object whose operation is waited and which actions to
     *                   enable when this operation completes or fails.
     * @param operation  Indicates the operation                   
     * @param priority  The priority of the canceled operation
     */
	public CancelCellBlock( final EqObject object,
                                 final int operation,
                                 final int priority )
	{
		// Sets the inherited fields directly instead of calling a super constructor, to also
		// record the priority.
		myPriority = priority;
		myOperation = operation;
		myObject = object;
		myLogger = Logger.getLogger( getClass() );
	}
	
	@Override
	public void start()
	{
		// Whatever the operation, starting this listener cancels by issuing an unblock.
		cancel();
	}
	
	
	public void cancel()
	{
		// Set first, so the cancel action stays off while the actions are updated below.
		myCancelBlockClicked = true;
		// Actions are updated before the unblock request is sent, with no ongoing flag set here.
		updateEnabledActions();		
        			
		// The listener is wrapped by CoreUtils.spinOver before being passed on as the callback,
		// along with the stored priority.
		myObject.getBlockable().unblock( CoreUtils.spinOver( this ), myPriority );
	}

	/**
	 * Change State completed
	 */
	@Override
	public void stateChangeCompleted() {
		switch (myOperation) {
		// Operation 62 completes as an unblock. Other values fall back to the BLOCK/UNBLOCK
		// dispatch in the superclass.
		case 62:
			myCancelBlockClicked = false;
			unblockCompleted();
			break;
		default:
			super.stateChangeCompleted();
			break;
		}
	}

	@Override
	public void stateChangeFailed(int nackReason) {
		myCancelBlockClicked = false;
		super.stateChangeFailed(nackReason);
	}

	@Override
	public void stateChangeRequestDenied(int reason) {
		myCancelBlockClicked = false;
		super.stateChangeRequestDenied(reason);
	}

	/**
	 * @return true while a cancel that was clicked is still going on
	 */
	public boolean isCancelBlockClicked() {
		return myCancelBlockClicked;
	}
}
