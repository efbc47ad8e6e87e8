/*
 * Blocks or unblocks one module cell as a step of a larger module operation and reports the
 * outcome to the owning ModuleBlockUnblockWithModuleCells object. The constructor listens for
 * "blockState" on the cell's hardware model. block() or unblock() marks the cell busy and sends
 * the request. When the model reports BLOCKED or UNBLOCKED, propertyChange detaches the listener
 * and tells the owner. The stateChange callbacks clear the busy flag or route failures and denials
 * to the owner and to the failure and denial handlers.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public class ModuleCellBlockUnblockWithModule extends CellBlockUnblock
implements PropertyChangeListener {

    /**
     * Owning module operation; it is told when this cell's block or unblock completes, and of
     * block failures and of denials.
     */
    private ModuleBlockUnblockWithModuleCells myHwResourceOperation;

    public ModuleCellBlockUnblockWithModule(
        ModuleBlockUnblockWithModuleCells hwObject,
        ModuleCell cell,
        int intOperation,
        int intPriority) {
        myPriority = intPriority;
        myOperation = intOperation;
        myObject = cell;
        myHwResourceOperation = hwObject;
        myLogger = Logger.getLogger(this.getClass());
        // Registered before any request is sent so the resulting state change cannot be missed; it
        // is removed again in propertyChange, blockFailed or blockRequestDenied.
        cell.getHwModel().addPropertyChangeListener("blockState",
                this);
    }

    @Override
    public void block() {
        StaticInfo.addEvent("CellBlocking_Event", myObject.getObjectName());
        // The flag is set before updateEnabledActions so the actions reflect the pending block
        // before the request goes out.
        myObject.setBlockOngoing(true);
        updateEnabledActions();
        myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
    }

    @Override
    public void unblock() {
        StaticInfo.addEvent("CellUnblocking_Event", myObject.getObjectName());
        myObject.setUnblockOngoing(true);
        updateEnabledActions();
        myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("blockState")) {
            AbstractCellModel model = (AbstractCellModel) evt.getSource();
            // Identity comparison against the enum constants; any other new value leaves the
            // listener registered and the owner uninformed.
            if (ObjectModel.BlockState.BLOCKED == evt.getNewValue()) {
                model.removePropertyChangeListener(
                "blockState", this);
                myHwResourceOperation.cellBlockCompleted();
            } else if (ObjectModel.BlockState.UNBLOCKED == evt.getNewValue()) {
                model.removePropertyChangeListener(
                "blockState", this);
                myHwResourceOperation.cellUnblockCompleted();
            }
        }
    }

    @Override
    public void stateChangeCompleted() {
        // myOperation 1 is handled as a block and 2 as an unblock; any other value only logs a
        // warning.
        switch (myOperation) {
        case 1:
            myObject.setBlockOngoing(false);
            updateEnabledActions();
            break;
        case 2:
            myObject.setUnblockOngoing(false);
            updateEnabledActions();
            break;
        default:
            myLogger.warn("CellBlockUnblockWithHwResource: Unknown operation.");
        }
    }

    @Override
    public void stateChangeFailed(int nackReason) {
        switch (myOperation) {
        case 1:
            // Reason 87 is passed over entirely: the owner is not told and the ongoing flag stays
            // set.
            if (nackReason != 87) {
                myHwResourceOperation.cellBlockFailed(myObject.getObjectName());
                blockFailed(nackReason);
            }
            break;
        case 2:
            if (nackReason != 87) {
                // Unlike a failed block, a failed unblock is not reported to the owner.
                unblockFailed(nackReason);
            }
            break;
        default:
            myLogger.warn("CellBlockUnblockWithHwResource: Unknown operation.");
        }
    }

    @Override
    public void stateChangeRequestDenied(int reason) {
        switch (myOperation) {
        case 1:
            myHwResourceOperation.cellBlockRequestDenied(myObject.getObjectName());
            blockRequestDenied(reason);
            break;
        case 2:
            // The owner's unblock-denied callback takes no cell name, unlike the block case.
            myHwResourceOperation.cellUnblockRequestDenied();
            unblockRequestDenied(reason);
            break;
        default:
            myLogger.warn("CellBlockUnblockWithHwResource: Unknown operation.");
        }
    }

    @Override
    protected void blockFailed(int nackreason) {
        myObject.getHwModel().removePropertyChangeListener(
        "blockState", this);
        String strEvent = TextUtils.format(
        "CellBlockingFailed_Event",
        myObject.getObjectName());

        // Only reason 62 changes the text, to the cancelled-blocking message; for 71 and every
        // other reason the blocking-failed text is shown along with the reason.
        if (nackreason == 71) {
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
        } else if (nackreason == 62) {
            // cancelled blocking gets its own message
            strEvent = TextUtils.format("BU.CellBlockCancelled_Event",
            myObject.getObjectName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
        } else {
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
        }
        // Cleared only after the event is shown, so the cell reads as busy until the failure has
        // been reported.
        myObject.setBlockOngoing(false);
        updateEnabledActions();
    }

    @Override
    protected void blockRequestDenied(int reason) {
        myObject.getHwModel().removePropertyChangeListener(
        "blockState", this);
        String strEvent = TextUtils.format(
        "CellBlockingRejected_Event",
        myObject.getObjectName());
        BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
        myObject.setBlockOngoing(false);
        updateEnabledActions();
    }
}
