/*
 * Blocks or unblocks a single cell after the user confirms in a dialog, then sends the request to
 * the object's Blockable, passing this instance wrapped by CoreUtils.spinOver and a priority. If
 * the user does not confirm, the ongoing flag is cleared and actions refreshed without any
 * request. Each outcome hook logs an event, shows a dialog for the cell and then calls the base
 * hook, which clears the ongoing flag and refreshes actions.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class CellBlockUnblock extends BlockUnblock {

    /**
     * The implicit base constructor only sets the logger; the object stays null.
     */
    public CellBlockUnblock() {
    }

    public CellBlockUnblock(EqObject eqObject, int intOperation) {
        super(eqObject, intOperation);

    }

    /**
     * Sets the fields directly; the implicit no-argument base constructor runs first.
     */
    public CellBlockUnblock(EqObject eqObject, int intOperation, int intPriority) {
        myPriority = intPriority;
        myOperation = intOperation;
        myObject = eqObject;
        myLogger = Logger.getLogger(this.getClass());
    }


    public void block() {
        String optionSelected = "";
        // The dialog returns a button key; only "BU.CellBlockButton", compared case-insensitively,
        // goes ahead, and any other result, including null, takes the else branch.
        optionSelected = showCellBlockConfirmationBox();
        if ("BU.CellBlockButton".equalsIgnoreCase(optionSelected)) {
        // Blocking overwrites the stored priority with the object's own, so a priority given to
        // the constructor is used only by an unblock that runs before any block.
        myPriority = myObject.getPriority();
        StaticInfo.addEvent("CellBlocking_Event", myObject.getObjectName());

        myObject.setBlockOngoing(true);
        updateEnabledActions();
        myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
        } else {
             myObject.setBlockOngoing(false);
             updateEnabledActions();
        }
    }

    /**
     * Protected so a subclass can supply a different confirmation dialog.
     */
    protected String showCellBlockConfirmationBox() {
        return BlockUnblockDialogs.showCellBlock(myObject);
    }

    public void unblock() {
        String optionSelected ="";
        optionSelected = BlockUnblockDialogs.showCellUnblock(myObject.getObjectName());
        // This check is case-sensitive, unlike the block confirmation; a null result also fails
        // it.
        if (("BU.UnblockCellButton").equals(optionSelected)) {
            myObject.setUnblockOngoing(true);
            updateEnabledActions();
            StaticInfo.addEvent("CellUnblocking_Event", myObject.getObjectName());
            myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);
        } else {
            myObject.setUnblockOngoing(false);
            updateEnabledActions();
        }
    }

    protected void blockCompleted() {
        // The base hook clears the flag before the completion dialog is queued for display after
        // the delay.
        super.blockCompleted();
        JDialog userInfo = BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 100);

        showBlockUnblockDialog(userInfo);

    }

    protected void unblockCompleted() {
        super.unblockCompleted();
        JDialog userInfo = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 100);

        showBlockUnblockDialog(userInfo);

    }

    protected void blockFailed(int nackreason) {
        String strEvent = TextUtils.format("CellBlockingFailed_Event",
                                                     myObject.getObjectName());
        // Reason 0x47 and the default branch both show the block failed dialog, differing only in
        // the integer passed; 0x3E logs a cancelled event instead and shows the cancel dialog
        // synchronously.
        if (nackreason == 0x47) {
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
            BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(),400);
        } else if (nackreason == 0x3E) {
            strEvent = TextUtils.format("BU.CellBlockCancelled_Event",
                    myObject.getObjectName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
            final JDialog userInfo = BlockUnblockDialogs.showCellBlockCancelled(myObject.getObjectName());
            BlockUnblockDialogs.addOpenDialog(userInfo);
            userInfo.setVisible(true);
            BlockUnblockDialogs.removeOpenDialog(userInfo);
        } else {
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
            BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(),100);
        }
        // The base hook runs after the dialogs to clear the block flag; reason 0x57 never reaches
        // this method, because stateChangeFailed filters it out.
        super.blockFailed(nackreason);
    }

    protected void unblockFailed(int nackreason) {
        String strEvent = TextUtils.format("CellUnblockingFailed_Event",
                                                     myObject.getObjectName());
        // Unlike blocking, the event text does not change with the reason; only the integer passed
        // to the dialog differs for 0x47.
        BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
        if (nackreason == 0x47) {
            BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(),400);
        }
        else{
            BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(),100);
        }
        super.unblockFailed(nackreason);
    }

    protected void blockRequestDenied(int reason) {
        String strEvent = TextUtils.format("CellBlockingRejected_Event",
                myObject.getObjectName());
        BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
        // The BTS name passed here may be null when the site or its model is missing.
        BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(),100);
        super.blockRequestDenied(reason);
    }

    protected void unblockRequestDenied(int reason) {
        String strEvent = TextUtils.format("CellUnblockingRejected_Event",
                myObject.getObjectName());
        BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
        BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(),100);
        // The base hook clears the unblock flag only after the rejection has been reported.
        super.unblockRequestDenied(reason);
    }

}
