/*
 * Tracks one block or unblock operation on an equipment object and reacts to the outcome reported
 * through the ChangeStateListener callbacks. A constructor stores the object and an operation
 * code; start() dispatches to block() or unblock(), which set the object's matching "ongoing" flag
 * and refresh its enabled actions. Each listener callback switches on the stored code and calls a
 * protected hook, and the base hooks clear that flag again, so subclasses override the hooks to
 * add events and dialogs. enableActions and disableActions send a PBlockEvent to the PStateManager
 * service with false and true respectively.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BlockUnblock implements ChangeStateListener {
    protected Logger myLogger;
    /**
     * myOperation picks the branch in start() and in every listener callback; the no-argument and
     * one-argument constructors leave it at 0, which matches neither BLOCK nor UNBLOCK, so
     * callbacks on such an instance only log a warning.
     */
    protected int myPriority, myOperation;
    protected EqObject myObject;
    public static final int BLOCK = 1;
    public static final int UNBLOCK = 2;
    public static final int BLOCK_UNBLOCK_DISABLED = 3;
    public static final int UNBLOCK_ENABLED = 4;
    //
    // Public methods
    //
    public BlockUnblock() {
        myLogger = Logger.getLogger(this.getClass());

    }

    public BlockUnblock(EqObject eqObject) {
        myObject = eqObject;
        myLogger = Logger.getLogger(this.getClass());

    }

    public BlockUnblock(EqObject eqObject, int intOperation) {
        myOperation = intOperation;
        myObject = eqObject;
        myLogger = Logger.getLogger(this.getClass());

    }

    /**
     * Any code other than BLOCK or UNBLOCK makes this a no-op.
     */
    public void start() {
        if (myOperation == BLOCK) {
            block();
        } else if (myOperation == UNBLOCK) {
            unblock();
        }
    }

    public void block() {
        myObject.setBlockOngoing(true);
        updateEnabledActions();
    }

   public void unblock() {
        myObject.setUnblockOngoing(true);
        updateEnabledActions();
    }

    /**
     * A failure to look up the service or deliver the event is logged and swallowed, so callers
     * continue as if actions were re-enabled.
     */
    public void enableActions() {
        try{
            PStateManager stateManager = PoseidonRuntime
                    .getRuntime().getService(PStateManager.class);
            stateManager.block(new PBlockEvent(this, false));
        }
        catch(Exception exp){
            myLogger.error("BlockUnblock problem with enabling PStateManager.block()");
        }
    }

    /**
     * Pairs with enableActions: the same event with the flag set to true, and the same
     * log-and-continue handling on failure.
     */
    public void disableActions() {
        try{
            PStateManager stateManager = PoseidonRuntime
                    .getRuntime().getService(PStateManager.class);
            stateManager.block(new PBlockEvent(this, true));
        }
        catch(Exception exp){
            myLogger.error("BlockUnblock problem with PStateManager.block()");
        }
    }


   
    //
    // Change state listener
    //
    public void stateChangeCompleted() {
        switch (myOperation) {
        case BLOCK:
            blockCompleted();
            break;
        case UNBLOCK:
            unblockCompleted();
            break;
        default:
            myLogger.warn("OperationListener: Unknown operation.");
            break;
        }
    }

    public void stateChangeFailed(int nackReason) {
        switch (myOperation) {
        case BLOCK:
            // Nack reason 0x57 skips the failed hook entirely, so with the base hooks the ongoing
            // flag stays set for that reason.
            if (nackReason != 0x57) {
                blockFailed(nackReason);
            }
            break;
        case UNBLOCK:
            if (nackReason != 0x57) {
                unblockFailed(nackReason);
            }
            break;
        default:
            myLogger.warn("OperationListener: Unknown operation.");
            break;
        }
    }

    public void stateChangeRequestAccepted() {
        switch (myOperation) {
        case BLOCK:
            blockRequestAccepted();
            break;
        case UNBLOCK:
            unblockRequestAccepted();
            break;
        default:
            myLogger.warn("OperationListener: Unknown operation.");
            break;
        }
    }

    public void stateChangeRequestDenied(int reason) {
        switch (myOperation) {
        case BLOCK:
            blockRequestDenied(reason);
            break;
        case UNBLOCK:
            unblockRequestDenied(reason);
            break;
        default:
            myLogger.warn("OperationListener: Unknown operation.");
            break;
        }
    }

    public String getBTSName() {
        // Returns null when the cabinet has no site or the site has no model, so event and dialog
        // text built from it can receive null.
        ModuleSite site = myObject.getCabinet().getSite();
        return null!=site && site.hasModel() ? site.getHwModel().getInstanceName() : null;
    }

    //
    // Protected methods
    //

     protected void updateEnabledActions()
    {
        // Every hook calls this after changing an ongoing flag, so the object's actions are
        // refreshed right after each state change.
        myObject.setEnabledActions(true);
    }

    protected void blockCompleted() {
        myObject.setBlockOngoing(false);
        updateEnabledActions();
    }

    protected void unblockCompleted() {
        myObject.setUnblockOngoing(false);
        updateEnabledActions();
    }

    //shows the block or unblock dialog on the EDT after a 500 ms delay
    protected void showBlockUnblockDialog(final JDialog dialog) {        
        Timer _autoclose = new Timer(500, new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                showBlockUnblockCompletedDialogInEDT(dialog);
            }
        });
        // Without setRepeats(false) the timer would fire every 500 ms and reopen the dialog
        // repeatedly.
        _autoclose.setRepeats(false);
        _autoclose.start();        
    }

    protected void showBlockUnblockCompletedDialogInEDT(final JDialog dialog) {        
        SwingUtilities.invokeLater(new Runnable(){

            public void run() {
                // The dialog is registered as open only while setVisible runs; if the dialog is
                // modal, setVisible blocks until it closes, so it stays registered for that whole
                // time.
                BlockUnblockDialogs.addOpenDialog(dialog);
                dialog.setVisible(true);
                BlockUnblockDialogs.removeOpenDialog(dialog);
                
            }
        } );    
    }

    protected void blockFailed(int nackreason) {
        myLogger.debug("block failed:" + nackreason);
        myObject.setBlockOngoing(false);
        updateEnabledActions();
    }

    protected void unblockFailed(int nackreason) {
        myLogger.debug("unblock failed:"+nackreason);
        myObject.setUnblockOngoing(false);
        updateEnabledActions();
    }

    /**
     * Empty hooks; acceptance needs no state change here, and subclasses may override them.
     */
    protected void blockRequestAccepted() {
    }

    protected void unblockRequestAccepted() {
    }

     protected void blockRequestDenied(int reason) {
         myObject.setBlockOngoing(false);
         updateEnabledActions();
    }

    protected void unblockRequestDenied(int reason) {
        myObject.setUnblockOngoing(false);
        updateEnabledActions();
    }

}
