package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JDialog;

/**
* Action for block and unblock BTS.
* @see BlockUnblock
*/
public class ModuleBTSBlockUnblock extends BlockUnblock
{
    
    private ModuleCabinet myModuleCabinet;
    private static ResourceBundle theRB = I18n.getI18n().getBundle(ModuleBTSBlockUnblock.class);
    
    /**
    * Constructor.
    * @param theEquipment The EqObject.
    * @param theOperation To mark where the action orginate.
    */
    public ModuleBTSBlockUnblock(ModuleCabinet theEquipment, int theOperation)
    {
        super(theEquipment, theOperation);
        myModuleCabinet = theEquipment;
        // Calls start() from the constructor, so a subclass override runs before that subclass's
        // own fields are set.
        start();
    }

    /**
     * Blocks the object.
     * {@inheritDoc}
     */
    public void block()
    {
        myModuleCabinet.getSite().setBlockOngoing(true);
        super.updateEnabledActions();
        // The progress dialog stays open until a completion, failure or denial handler closes it.
        myModuleCabinet.createBTSBlockProgressDlg();
        StaticInfo.addEvent("BTSBlocking_Event", getBTSName());
    }
    
    /**
     * Unblocks the object.
     * {@inheritDoc}
     */    
    public void unblock()
    {        
        // Actions stay disabled until a failure or denial handler enables them again.
        super.disableActions();
        super.updateEnabledActions();
        StaticInfo.addEvent("BTSUnblocking_Event", getBTSName());        
    }

    /**
     * Handles block completed. Overrides if needed, be sure to call super, Super must be
     * called fist.
     * @see BlockUnblock
     */
    protected void blockCompleted()
    {
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.closeBTSBlockProgress();
        super.updateEnabledActions();
        JDialog aDialog = BlockUnblockDialogs.showBlockCompleted(getBTSName(), 200);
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
        // Only closes the progress dialog; no flags are cleared and no dialog is shown.
        myModuleCabinet.closeBTSBlockProgress();    
    }    
    
    /*
     * Handles block failed. Overrides if needed, be sure to call super.
     * @see BlockUnblock
     */
    protected void blockFailed(final int aErrorCode)
    {
        // The block flag is cleared on every failure, but the dialog and event are skipped while
        // an unblock is ongoing.
        myModuleCabinet.getSite().setBlockOngoing(false);
        if(!myModuleCabinet.getSite().isUnblockOngoing())
        {
            myModuleCabinet.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockFailed(getBTSName(), 200);
            BlockFailureEvent.showEventWithExtraInfo(
                TextUtils.format("BTSBlockingFailed_Event",
                getBTSName()), aErrorCode);
            super.updateEnabledActions();
        }
    }
    
    /**
    * Handles unblock failed.
    * @see Blockable
    */
    protected void unblockFailed(int theErrorCode)
    {
        // Code 68 shows the BTS-not-responding error; any other code shows the generic unblock
        // failure.
        if(theErrorCode == 68)
        {            
            StaticDialogs.showBTSNotRespondError(theRB.getString("BU.BTSUnblockConfirm_Title"));                
        }
        else
        {            
            BlockUnblockDialogs.showUnblockFailed(getBTSName(), 200);
        }            
        // Re-enables the actions that unblock() disabled.
        super.enableActions();
        myModuleCabinet.getSite().setUnblockOngoing(false);
        BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("BTSUnblockingFailed_Event", getBTSName()),
        theErrorCode); 
        super.updateEnabledActions();
    }    
    
    
    /**
    * Handles unblock initiation accepted.
    * Does nothing for the BTS.
    * @see Blockable
    */
    protected void unblockRequestAccepted()
    {
        
    }

    /**
    * Handles block request denied. Overrides if needed, be sure to call super.
    * @see BlockUnblock
    */
    protected void blockRequestDenied(int theErrorCode)
    {
        // The block flag is cleared on every denial; the dialog and event appear only when no
        // unblock is ongoing.
        myModuleCabinet.getSite().setBlockOngoing(false);
        if(!myModuleCabinet.getSite().isUnblockOngoing())
        {
            myModuleCabinet.closeBTSBlockProgress();        
            BlockUnblockDialogs.showBlockRejected(getBTSName(), "", 200);
            
            BlockFailureEvent.showEventWithExtraInfo(
            TextUtils.format("BTSBlockingRejected_Event", getBTSName()),
            theErrorCode);            
            super.updateEnabledActions();
        }
    }
    
    /**
    * Handles unblock request denied.
    * @see Blockable
    */
    protected void unblockRequestDenied(int theErrorCode)
    {
        // Re-enables the actions that unblock() disabled.
        super.enableActions();
        BlockUnblockDialogs.showUnblockRejected(getBTSName(), "", 200);
        BlockFailureEvent.showEventWithExtraInfo(
        TextUtils.format("BTSUnblockingRejected_Event", getBTSName()),
        theErrorCode);      
        myModuleCabinet.getSite().setUnblockOngoing(false);
        super.updateEnabledActions();
    }    
}
