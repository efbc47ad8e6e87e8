package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;

import javax.swing.JDialog;

/**
* Action for equipment block and unblock.
* @see Blockable
*/
public class ModuleBlockUnblock extends BlockUnblock
{
    /**
    * Constructor.
    */
    public ModuleBlockUnblock()
    {
        super();
    }

    /**
    * Constructor.
    * @param theBlockable The Blockable.
    */
    public ModuleBlockUnblock(EqObject theBlockable)
    {
        super(theBlockable);
    }

    /**
    * Constructor.
    * @param theBlockable The Blockable.
    * @param theOperation To mark where the action orginate.
    */
    public ModuleBlockUnblock(EqObject theBlockable, int theOperation)
    {
        super(theBlockable, theOperation);
    }


    /**
     * Blocks the object, after showing confirmation dialog.
     * To block immediately (without a dialog) use blockImmediately().
     * @see BlockUnblock
     */
    public void block()
    {
        String aUserSelection =
            BlockUnblockDialogs.showHwResourceBlock(myObject.getObjectName());

        // Compared with == rather than equals, so this branch is taken only when the dialog
        // returns this exact string instance; any other choice does nothing.
        if (aUserSelection == "BU.BlockConfirmButton")                      // if Block is selected
        {
            // The superclass block runs before the request is sent.
            super.block();
            blockImmediately();
        }
    }


    /**
    * Blocks the object without a confirmation dialog.
    */
    public void blockImmediately()
    {          
        StaticInfo.addEvent("ObjectBlocking_Event", myObject.getObjectName()); 
        // Sent without a priority, unlike the cell requests.
        myObject.getBlockable().block(CoreUtils.spinOver(this));
    }

    /**
     * Unblocks the object.
     * @see BlockUnblock
     */
    public void unblock()
    {
        String aUserSelection = BlockUnblockDialogs.showHwResourceUnblock(myObject.getObjectName());
        // Same reference comparison as in block(); any other choice does nothing.
        if (aUserSelection == "BU.UnblockUnitConfirmButton")
        {
            // The superclass unblock runs before the request is sent.
            super.unblock();
            unblockImmediately();
        }
    }


    /**
    * Unblocks the object.
    */
    public void unblockImmediately()
    {
        StaticInfo.addEvent("ObjectUnblocking_Event", myObject.getObjectName());
        myObject.getBlockable().unblock(CoreUtils.spinOver(this));
    }
    

    /**
     * Handles block completed. Overrides if needed, be sure to call super, Super must be
     * called first.
     * @see BlockUnblock
     */
    protected void blockCompleted()
    {
        // The superclass runs first, so the dialog appears after the base completion handling.
        super.blockCompleted();

        JDialog aDialog = BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 600);
        BlockUnblockDialogs.addOpenDialog(aDialog);
        aDialog.setVisible(true);
        BlockUnblockDialogs.removeOpenDialog(aDialog);
    }


    /**
     * Handles unblock completed.
     * @see BlockUnblock
     */
    protected void unblockCompleted()
    {
        super.unblockCompleted();

        JDialog aDialog = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 600);
        BlockUnblockDialogs.addOpenDialog(aDialog);
        aDialog.setVisible(true);
        BlockUnblockDialogs.removeOpenDialog(aDialog);
    }


    /**
     * Handles block failed. Overrides if needed, be sure to call super, Super must be
     * called last.
     * @see BlockUnblock
     */
    protected void blockFailed(final int aErrorCode)
    {
        BlockFailureEvent.showEventWithExtraInfo(
                TextUtils.format("ObjectBlockingFailed_Event", myObject.getObjectName()),
                aErrorCode);
        BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 600);
        // The superclass runs last, after the event and dialog, as the method comment requires.
        super.blockFailed(aErrorCode);
    }

    /**
     * Handles unblock failed.
     * @see BlockUnblock
     */
    protected void unblockFailed(int theErrorCode)
    {
               BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("ObjectUnblockingFailed_Event", myObject.getObjectName()),
        theErrorCode);
        BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 600);
        super.unblockFailed(theErrorCode);
    }

    /**
     * Handles block request denied. Overrides if needed, be sure to call super, Super must be
     * called lastly.
     * @see BlockUnblock
     */
    protected void blockRequestDenied(final int aErrorCode)
    {
       BlockFailureEvent.showEventWithExtraInfo(
       TextUtils.format("ObjectBlockingRejected_Event",
        myObject.getObjectName()),
        aErrorCode);
        BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(), 600);

        // The superclass runs last, as the method comment requires.
        super.blockRequestDenied(aErrorCode);
    }

    /**
     * Handles unblock request denied.
     * @see BlockUnblock
     */
    protected void unblockRequestDenied(final int aErrorCode)
    {
        BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("ObjectUnblockingRejected_Event",
        myObject.getObjectName()),
        aErrorCode);
        BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(), 600);

        super.unblockRequestDenied(aErrorCode);
    }
}
