package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
* Action for Cell block and unblock.
* @see BlockUnblock
*/
public class CellBlockUnblock extends BlockUnblock
{
    /**
    * Constructor.
    */
    public CellBlockUnblock()
    {
    }

    /**
    * Constructor.
    * @param theObject The eqObject.
    * @param theOperation To mark where the action orginate.
    */
    public CellBlockUnblock(EqObject theObject, int theOperation)
    {
        super(theObject, theOperation);
    }
    
    /** 
    * Constructor.
    * @param theObject The Cell Object 
    * @param theOperation The operation 
    * @param aPriority the priority
    */
    public CellBlockUnblock(
        final EqObject theObject,
        final int theOperation,
        final int aPriority)
    {
        // Sets the inherited fields directly instead of calling a superclass constructor, so only
        // these four fields are initialised here; anything else the superclass constructors would
        // set stays at its default.
        super.myPriority = aPriority;
        super.myOperation = theOperation;
        super.myObject = theObject;
        super.myLogger = Logger.getLogger(this.getClass());
    }
    

    /**
    * Blockes the Cell.
    * {@inheritDoc}
    */
    public void block()
    {        
        // The empty default is overwritten at once by the dialog result; equalsIgnoreCase below
        // assumes the dialog never returns null.
        String aUserSelection = "";
        aUserSelection = showCellBlockConfirmationBox();
        if (aUserSelection.equalsIgnoreCase("BU.CellBlockButton")) // if CellBlock is selected
        {
            /*
             * Use the priority of the blocked object instead of the current one.
             */
            super.myPriority = myObject.getPriority();

            StaticInfo.addEvent("CellBlocking_Event", myObject.getObjectName());
            // The ongoing flag must be set before updateEnabledActions so the actions are
            // refreshed against the new state.
            myObject.setBlockOngoing(true);                 // Change the state
            super.updateEnabledActions();
            // The request goes through CoreUtils.spinOver(this), so the completion callbacks below
            // arrive through that wrapper rather than directly.
            myObject.getBlockable().block(CoreUtils.spinOver(this), myPriority);
        }
        else
        {
            // Any choice other than the block button, including closing the dialog, clears the
            // ongoing flag and refreshes the actions.
            myObject.setBlockOngoing(false);
            super.updateEnabledActions();            
        }
    }
    
    /**
    * Shows a confirmation dialog.
    * Override to change dialog type.
    * @return String, the option selected by user in confirmation dialog. 
    */
    protected String showCellBlockConfirmationBox()
    {
        return BlockUnblockDialogs.showCellBlock(myObject);
    }
    
    /**
    * Unblocks the object.
    * {@inheritDoc}
    */
    public void unblock()
    {
        String aUserSelection = BlockUnblockDialogs.showCellUnblock(myObject.getObjectName());
        // Compared with == rather than equals, so this branch is taken only when the dialog
        // returns this exact string instance.
        if (aUserSelection == "BU.UnblockCellButton")
        {
            myObject.setUnblockOngoing(true);
            super.updateEnabledActions();
            StaticInfo.addEvent("CellUnblocking_Event", myObject.getObjectName());
            // Uses myPriority as currently set; unlike block(), the object's priority is not read
            // first.
            myObject.getBlockable().unblock(CoreUtils.spinOver(this), myPriority);
        }
        else
        {
            myObject.setUnblockOngoing(false);
            super.updateEnabledActions();
        }
    }

    /**
     * Handles block completed. Overrides if needed, be sure to call super, Super must be
     * called fist.
     * @see BlockUnblock
     */
    protected void blockCompleted()
    {
        // The superclass runs first, so the dialog below appears after the base completion
        // handling.
        super.blockCompleted();

        JDialog aDialog = BlockUnblockDialogs.showBlockCompleted(myObject.getObjectName(), 100);
        // The dialog is registered as open only while setVisible blocks, then removed, so the
        // open-dialog list holds it just during display.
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

        JDialog aDialog = BlockUnblockDialogs.showUnblockCompleted(myObject.getObjectName(), 100);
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
        final String aText = TextUtils.format(
                             "CellBlockingFailed_Event", myObject.getObjectName());
        // Codes 71 and 62 get their own handling: 71 shows the failure dialog with 400 instead of
        // 100, and 62 is reported as a cancellation with its own dialog.
        if (aErrorCode == 71)
        {
            BlockFailureEvent.showEventWithExtraInfo(
                aText, aErrorCode);
            BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 400);
        }
        else if(aErrorCode == 62)
        {
            BlockFailureEvent.showEventWithExtraInfo(
                 TextUtils.format("BU.CellBlockCancelled_Event",
                 myObject.getObjectName()), aErrorCode); 
            JDialog aDialog = BlockUnblockDialogs.showCellBlockCancelled(myObject.getObjectName());
            BlockUnblockDialogs.addOpenDialog(aDialog);
            aDialog.setVisible(true);
            BlockUnblockDialogs.removeOpenDialog(aDialog);
        }
        else
        {
            BlockFailureEvent.showEventWithExtraInfo(
                aText, aErrorCode);
            BlockUnblockDialogs.showBlockFailed(myObject.getObjectName(), 100);
        }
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
        TextUtils.format("CellUnblockingFailed_Event", myObject.getObjectName()), theErrorCode);

        // Code 71 selects 400 instead of 100 for the unblock failure dialog as well.
        if (theErrorCode == 71)
        {
            BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 400);
        }
        else
        {
            BlockUnblockDialogs.showUnblockFailed(myObject.getObjectName(), 100);
        }

        super.unblockFailed(theErrorCode);
    }

    /**
     * Handles block request denied. Overrides if needed, be sure to call super, Super must be
     * called last.
     * @see BlockUnblock
     */
    protected void blockRequestDenied(final int aErrorCode)
    {
        BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("CellBlockingRejected_Event", myObject.getObjectName()),
        aErrorCode);

        // The BTS name is passed so the rejection dialog can name both the cell and its BTS.
        BlockUnblockDialogs.showBlockRejected(myObject.getObjectName(), getBTSName(), 100);
        super.blockRequestDenied(aErrorCode);
    }

    /**
     * Handles unblock request denied.
     * @see BlockUnblock
     */
    protected void unblockRequestDenied(final int aErrorCode)
    {
        BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("CellUnblockingRejected_Event", myObject.getObjectName()),
        aErrorCode);
        BlockUnblockDialogs.showUnblockRejected(myObject.getObjectName(), getBTSName(), 100);
        super.unblockRequestDenied(aErrorCode);
    }
}
