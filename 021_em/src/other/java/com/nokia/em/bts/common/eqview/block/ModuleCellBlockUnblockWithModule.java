package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;

import org.apache.log4j.Logger;

/*
 *     Class ModuleCellBlockUnblockWithModule is responsible of blocking and unblocking of a Cell on which Modules are depending.
 *     It reports the progress of the cell operation to the ModuleBlockUnblockWithModuleCells object that manages this Cell.
 *     ---------------------------------
 *     block() / unblock()
 *
 *     Send the blocking or unblocking request of the Cell, with this object as the listener.
 *     ---------------------------------
 *     stateChangeCompleted()
 *
 *     Informs the module operation that the cell block or unblock has completed.
 *     ---------------------------------
 *     stateChangeFailed(int) / stateChangeRequestDenied(int)
 *
 *     Handle a failed or denied cell operation; for blocking, the module operation is informed as well.
 */

public class ModuleCellBlockUnblockWithModule extends CellBlockUnblock{


    /**
     * The module operation that receives this cell's completion and failure reports.
     */
    private ModuleBlockUnblockWithModuleCells myHwResourceOperation;

    /**
     * The operation is 1 for block or 2 for unblock; no other value is handled by the callbacks.
     */
    public ModuleCellBlockUnblockWithModule(ModuleBlockUnblockWithModuleCells hwResourceOperation, ModuleCell object, int operation, int priority){
        myPriority = priority;
        myOperation = operation;
        myObject = object;
        myHwResourceOperation = hwResourceOperation;
        myLogger = Logger.getLogger(this.getClass());
    }




    public void block(){
        StaticInfo.addEvent("CellBlocking_Event", ((ModuleCell) myObject).getObjectName());
        myObject.setBlockOngoing(true);
        updateEnabledActions();
        // The listener is wrapped by CoreUtils.spinOver before it is handed to the blockable.
        myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
    }

    public void unblock(){
        StaticInfo.addEvent("CellUnblocking_Event", ((ModuleCell) myObject).getObjectName());
        myObject.setUnblockOngoing(true);
        updateEnabledActions();
        myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);
    }

    /**
     * The ongoing flag is cleared before the module is told, so the module's checks see the cell's
     * final state.
     */
    public void stateChangeCompleted(){
        switch(myOperation){
            case 1: // block
                myObject.setBlockOngoing(false);
                updateEnabledActions();
                myHwResourceOperation.cellBlockCompleted();
                break;
            case 2: // unblock
                myObject.setUnblockOngoing(false);
                updateEnabledActions();
                myHwResourceOperation.cellUnblockCompleted();
                break;
            default:
                myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
        }

    }


    public void stateChangeFailed(int failCode){//BlockCntrlStatusCode

        switch(myOperation){
            case 1: // block
                // For status 87 neither the module nor the failure event is told, so the ongoing
                // flag stays set.
                if(failCode != 87){ // status code 87 is ignored
                    myHwResourceOperation.cellBlockFailed(failCode,myObject.getObjectName());
                    blockFailed(failCode);
                }
                break;
            case 2: // unblock
                // For unblock failures the module object is not informed, so its own unblock state
                // is left as it is.
                if(failCode != 87){
                    unblockFailed(failCode);
                }
                break;
            default:
                myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
        }

    }

    public void stateChangeRequestDenied(int failCode){//BlockCntrlStatusCode
        switch(myOperation){
            case 1: // block
                myHwResourceOperation.cellBlockRequestDenied(failCode,myObject.getObjectName());
                blockRequestDenied(failCode);
                break;
            case 2: // unblock
                // For unblock, the module re-enables its cells before the denial is handled for
                // this cell.
                myHwResourceOperation.cellUnblockRequestDenied(failCode);
                unblockRequestDenied(failCode);
                break;
            default:
                myLogger.error("CellBlockUnblockWithHwResource: Unknown operation.");
        }
    }


    protected void blockFailed(int errorCode){
        String event = TextUtils.format("CellBlockingFailed_Event", myObject.getObjectName());
        // Code 71 gets the same event as the default branch; only 62 uses the cancellation text.
        if (errorCode == 71) {
            BlockFailureEvent.showEventWithExtraInfo(event, errorCode);
        }
        else if (errorCode == 62) { // block cancelled
            BlockFailureEvent.showEventWithExtraInfo(TextUtils.format("BU.CellBlockCancelled_Event", myObject.getObjectName()), errorCode);
        }
        else {
            BlockFailureEvent.showEventWithExtraInfo(event, errorCode);
        }
        myObject.setBlockOngoing(false);
        updateEnabledActions();
    }

    protected void blockRequestDenied(int errorCode){
        String event = TextUtils.format("CellBlockingRejected_Event", myObject.getObjectName());
        BlockFailureEvent.showEventWithExtraInfo(event, errorCode);

        myObject.setBlockOngoing(false);
        updateEnabledActions();

    }
}
