package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import org.apache.log4j.Logger;

/**
 * Mother operation listener class for block/unblock operations.
 * 
 */
public class BlockUnblock implements ChangeStateListener {
	
	/**
	 * Protected so subclasses, such as CancelCellBlock's priority constructor, can set these
	 * fields directly.
	 */
	protected Logger myLogger;
	protected int myPriority;
	protected int myOperation;
	protected EqObject myObject;
    /**
     * Only BLOCK and UNBLOCK are handled by start and the state callbacks. Any other value is
     * logged as an unknown operation.
     */
    public static final int BLOCK = 1;
    public static final int UNBLOCK = 2;
	public static final int BLOCK_UNBLOCK_DISABLED = 3;
	public static final int UNBLOCK_ENABLED = 4;
	
	
	/**
     * Constructor for objects that do not use priorities.
     */
	public BlockUnblock()
	{
		// This constructor leaves myObject null, so start, block, unblock and getBTSName fail
		// until a subclass sets it.
		myLogger = Logger.getLogger( getClass());
	}
	
	/**
     * Constructor.
     * 
     * @param object    The object whose operation is waited and which actions to
     *                   enable when this operation completes or fails.
     */
	public BlockUnblock( final EqObject object )
	{
		myObject = object;
		myLogger = Logger.getLogger( getClass() );
	}
	
	/**
     * Constructor
     * @param object     The object whose operation is waited
     * @param operation  Indicates the operation    
     */
	public BlockUnblock( final EqObject object, final int operation )
	{
		myOperation = operation;
		myObject = object;
		myLogger = Logger.getLogger( getClass() );
	}
	
	/**
	 * Start block or unblock.
	 */
	public void start() {
		// Any other operation value makes start do nothing.
		if (myOperation == BLOCK) {
			block();
		} else if (myOperation == UNBLOCK) {
			unblock();
		}
	}

	/**
	 * Do block.
	 */
	public void block() {
		myObject.setBlockOngoing(true);
		updateEnabledActions();
	}

	/**
	 * Do unblock.
	 */
	public void unblock() {
		myObject.setUnblockOngoing(true);
		updateEnabledActions();
	}

	
	/**
     * Re-enables the UI actions through the Poseidon state manager.
     */
    public void enableActions(){
        // Service lookup or block failures are only logged, so the UI state may stay unchanged.
        try{
			((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).block(new PBlockEvent(this, false));
        }
        catch( Exception e ){
        	myLogger.error("BlockUnblock problem with enabling PStateManager.block()");
        }
	}
	
    
	/**
     * Disables the UI actions through the Poseidon state manager.
     */
    public void disableActions(){
        try{
			((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).block( new PBlockEvent( this, true ) );
        }
        catch( Exception e ){
        	myLogger.error("BlockUnblock problem with PStateManager.block()");
        }
	}
	
    
	/**
	 * Change state completed. Check which operation completed.
	 * 
	 */
	public void stateChangeCompleted() {
		switch (myOperation) {
		case BLOCK:
			blockCompleted();
			break;
		case UNBLOCK:
			unblockCompleted();
			break;
		default:
			myLogger.error("OperationListener: Unknown operation.");
			break;
		}
	
	}

	/**
	 * Change state failed. Check which operation failed.
	 * 
	 * @param failReason
	 *            Fail reason
	 */
	public void stateChangeFailed(int failReason) {
		switch (myOperation) {
		case BLOCK:
			// Reason 87 is skipped, so the ongoing flag stays set and the actions are not updated
			// for that reason.
			if (failReason != 87)
				blockFailed(failReason);
			break;
		case UNBLOCK:
			if (failReason != 87)
				unblockFailed(failReason);
			break;
		default:
			myLogger.error("OperationListener: Unknown operation.");
			break;
		}
		
	}

	/**
	 * State change request accepted. Check which operation was requested.
	 * 
	 */
	public void stateChangeRequestAccepted() {
		switch (myOperation) {
		case BLOCK:
			blockRequestAccepted();
			break;
		case UNBLOCK:
			unblockRequestAccepted();
			break;
		default:
			myLogger.error("OperationListener: Unknown operation.");
			break;
		}
	
	}

	/**
	 * State change request denied. Check which operation was failed.
	 * 
	 * @param failReason
	 *            Reason why operation failed
	 */
	public void stateChangeRequestDenied(int failReason) {
		switch (myOperation) {
		case BLOCK:
			// Unlike stateChangeFailed, denial clears the ongoing flag for every reason, including
			// 87.
			blockRequestDenied(failReason);
			break;
		case UNBLOCK:
			unblockRequestDenied(failReason);
			break;
		default:
			myLogger.error("OperationListener: Unknown operation.");
			break;
		}
	}

	/**
	 * Get wanted BTS name.
	 * 
	 * @return BTS name
	 */
	public String getBTSName() {
		// Assumes the object has a cabinet. Only a missing site yields a null name.
		final ModuleSite site = myObject.getCabinet().getSite();
	
		return null != site ? site.getHwModel().getName() : null;
	}	
	

	/**
     * Updates the enabled actions of the object.
     */
	protected void updateEnabledActions(){
		// Always passes true; the object works out for itself which actions apply from its ongoing
		// flags.
		myObject.setEnabledActions(true);
	}
	
	
    /**
     * Things to do after a block operation has been completed successfully.
     */
    protected void blockCompleted(){
    	myObject.setBlockOngoing(false);
		updateEnabledActions();
	}	
        
    
    /**
     * Things to do after an unblock operation has been completed successfully.
     */
	protected void unblockCompleted(){
		myObject.setUnblockOngoing(false);
	    updateEnabledActions();
	}
	
    
    /**
     * Things to do after a block operation has failed.
     */
	protected void blockFailed( final int failReason ){
		myObject.setBlockOngoing(false);
	    updateEnabledActions();
	}	
	
	
    /**
     * Things to do after an unblock operation failure.
     */
	protected void unblockFailed( final int failReason ){
		myObject.setUnblockOngoing(false);
		updateEnabledActions();
	}
	

	/**
     * Things to do after block request has been accepted successfully.
     */
	protected void blockRequestAccepted(){
	}
    
	
    /**
     * Things to do after an unblock operation has been accepted successfully.
     */
	protected void unblockRequestAccepted(){
	}
	

	/**
     * Things to do after a block operation has been denied (e.g. wrong state).
     */
	protected void blockRequestDenied( final int failReason ){
		myObject.setBlockOngoing(false);
        updateEnabledActions();
	}
	
	
    /**
     * Things to do after an unblock operation has been denied (e.g. wrong state).
     */
	protected void unblockRequestDenied( final int failReason ){
		myObject.setUnblockOngoing(false);
		updateEnabledActions();
	}	
}
