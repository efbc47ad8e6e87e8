package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;

/**
 * An action for blocking or unblocking a BTS.
 */
public class TuneClockmoudleBtsBlockUnblock extends ModuleBTSBlockUnblock implements ChangeStateListener {
    
    /** The controller */
    private TuneClockManuallyController myController;
    
    /**
     * Constructor of the class for blocking/unblocking BTS
     * 
     * @param controller
     *        TuneClockManuallyController
     * 
     * @param moduleCabinet
     *        ModuleCabinet
     * 
     * @param operation
     *        int - the operation to be performed
     */
    public TuneClockmoudleBtsBlockUnblock(TuneClockManuallyController controller, ModuleCabinet moduleCabinet, int operation) {
        
        super(moduleCabinet, operation);
        
        this.myController = controller;
    }
    
    /**
     * Does nothing.
     */
    @Override
    public void start() {
    }
    
    /**
     * Called when blocking has been completed.
     */
    @Override
    protected void blockCompleted() {
        
        // Base handling runs first so the controller sees the completed block state when it
        // refreshes the buttons.
        super.blockCompleted();
        
        // refresh the block state of the buttons
        myController.refreshBlockState();
    }
    
    /**
     * Perform the unblocking actions.
     */
    @Override
    public void unblock() {
        
        // Unlike the base action, unblocking here only refreshes the enabled actions and logs an
        // event.
        updateEnabledActions();
        StaticInfo.addEvent("BTSUnblocking_Event", getBTSName());
    }
    
    /**
     * Notifies that BTS State Change (block/unblock) failed.
     * 
     * @param nackReason
     *        Reason why the operation failed
     */
    @Override
    public void stateChangeFailed(int nackReason) {
        
        // myOperation 1 is block and 2 is unblock; any other value is only logged.
        switch (myOperation) {
        case 1: // block
            
            // 87: request aborted by the user
            if (nackReason != 87) {
                
                // user didn't abort the block operation,
                // apparently it was failed than
                blockFailed(nackReason);
                
                // notify the controller
                myController.blockFailed();
            }
            
            break;
        
        case 2: // unblock
            
            // 87: request aborted by the user
            if (nackReason != 87) {
                
                // user didn't abort the unblock operation,
                // apparently it was failed than
                unblockFailed(nackReason);
                
                // notify the controller
                myController.unblockFailed();
            }
            
            break;
        
        default:
            
            myLogger.error("OperationListener: Unknown operation.");
            break;
        }
    }
    
    /**
     * Shows a notification that the block request for current BTS has been denied
     * 
     * @param reason
     *        Explains why the request was denied (not used currently).
     */
    @Override
    protected void blockRequestDenied(int reason) {
        
        // The base notification is shown first, then the controller updates its view.
        super.blockRequestDenied(reason);
        
        // notify the controller
        myController.blockRequestDenied();
    }
    
    /**
     * Shows a notification that the unblock request for current BTS has been denied
     * 
     * @param reason
     *        Explains why the request was denied (not used currently).
     */
    @Override
    protected void unblockRequestDenied(int reason) {
        
        super.unblockRequestDenied(reason);
        
        // notify the controller
        myController.unblockRequestDenied();
    }
}
