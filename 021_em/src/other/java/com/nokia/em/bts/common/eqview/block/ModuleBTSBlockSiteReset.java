/*
 * Runs a BTS block whose successful completion launches a site reset, and receives that reset's
 * progress as a ResetListener. The two-argument constructor logs a blocking event, records a
 * pending operation for the BTS in BlockDataStore and opens the block progress dialog. Each block
 * outcome, and a cancelled reset, removes that pending entry. State is shared through the site of
 * the module cabinet: its block-ongoing and unblock-ongoing flags and its reset state. When
 * blocking completes with no cancel pending, the reset scenario runs with this object as listener,
 * and resetFailed returns the site to idle.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JDialog;

/**
* Action for block and unblock BTS.
* Reset is performed after successful blocking.
* @see BlockUnblock
*/
public class ModuleBTSBlockSiteReset extends BlockUnblock
                                     implements ResetListener
{
    
    /**
     * Cabinet whose site holds the block, unblock and reset state that this action reads and
     * writes.
     */
    private ModuleCabinet myModuleCabinet;    
    /**
     * Static, so one bundle is loaded when the class initialises and is shared by all instances;
     * it supplies the operation label and the dialog titles.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(ModuleBTSBlockSiteReset.class);
    
    /**
    * Constructor.
    * @param theModuleCabinet The ModuleCabinet.
    */
    public ModuleBTSBlockSiteReset(ModuleCabinet theModuleCabinet)
    {
        super(theModuleCabinet);
        myModuleCabinet = theModuleCabinet;
        // This constructor records no pending operation and opens no progress dialog; it only
        // disables the actions.
        disableActions();        
    }
    
    /**
    * Constructor.
    * @param theModuleCabinet The ModuleCabinet .
    * @param theOperation To mark where the action orginate.
    */
    public ModuleBTSBlockSiteReset(ModuleCabinet theModuleCabinet, int theOperation)
    {
        super(theModuleCabinet, theOperation);
        myModuleCabinet = theModuleCabinet; 
        
        StaticInfo.addEvent("BTSBlocking_Event", getBTSName());
        
        // Keyed by the BTS name; the entry is removed again in resetCancelled, blockCompleted,
        // blockFailed and blockRequestDenied.
        BlockDataStore.addNotSentOperation(getBTSName(), 
            theRB.getString("BU.SiteResetActiveCellsButton_Text")); 
        
        myModuleCabinet.createBTSBlockProgressDlg();
        super.updateEnabledActions();
    }
    
    /**
    * Removes the pending operation of the BTS when the reset is cancelled.
    */
    public void resetCancelled()
    {
        BlockDataStore.removeOperation(getBTSName());
    }

    /**
    * {@inheritDoc}
    */
    public void resetStarted()
    {
        StaticInfo.addEvent("BU.SiteResettingEvent_Text", 
            null, false);
        myLogger.info(getBTSName() + ": Reset started");
    }

    /**
    * {@inheritDoc}
    */    
    public void resetFailed(int reason)
    {
        // Reason 68 gets the BTS-not-responding dialog titled for site reset; any other reason
        // gets the generic site reset failure dialog.
        if(reason == 68)
        {            
            StaticDialogs.showBTSNotRespondError(theRB.getString("BU.SiteReset_Title"));                    
        }
        else
        {
            BlockUnblockDialogs.showSiteResetFailed(getBTSName());
        }        
        
        // Clears both flags and sets the reset state to IDLE, undoing what blockCompleted set when
        // it launched the reset, then re-enables the actions it disabled.
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.getSite().setUnblockOngoing(false);
        myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
        super.updateEnabledActions();
        super.enableActions();
        myLogger.info("Site reset failed");
    }    
    
    /**
    * {@inheritDoc}
    */    
    public void initializingCompleted(int reason)
    {
        myLogger.info(" Site reset initializingCompleted");        
    }    
    
    /**
    * {@inheritDoc}
    */    
    public void initializingFailed(int reason)
    {
        myLogger.info(" Site reset initializingFailed");        
    }
    
    /**
     * Handles block completed and starts reset action. Execute the site reset scenario
     * @see BlockUnblock
    */
    protected void blockCompleted()
    {
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.closeBTSBlockProgress();
        
        // If a cancel of the site reset arrived while blocking, no reset is started: the state
        // goes back to IDLE and only the block completed dialog is shown.
        if(myModuleCabinet.getSite().isCancelSiteResetOngoing())
        {
            myModuleCabinet.getSite().setBlockOngoing(false);
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
            super.updateEnabledActions();
            JDialog aDialog = 
            BlockUnblockDialogs.showBlockCompleted(getBTSName(), 200);          
            BlockUnblockDialogs.addOpenDialog(aDialog);
            aDialog.setVisible(true);
            BlockUnblockDialogs.removeOpenDialog(aDialog);
        }
        else
        {            
            // The reset is marked ONGOING and unblock-ongoing is set before the scenario runs, so
            // blockFailed and blockRequestDenied skip their cleanup if they are called afterwards,
            // since both check isUnblockOngoing.
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.ONGOING);
            myModuleCabinet.getSite().setUnblockOngoing(true);
            super.updateEnabledActions();
            super.disableActions();            
            // This object is handed to the scenario as its ResetListener.
            ManagerBundle.getScenarioManager().getResetScenario(this, true).execute();
        }
        // Runs in both branches, so the pending entry is gone whether or not the reset started.
        BlockDataStore.removeOperation(getBTSName());
    }

    /**
     * Handles block failed. Overrides if needed, be sure to call super.
     * @see BlockUnblock
     */
    protected void blockFailed(final int aErrorCode)
    {

        BlockDataStore.removeOperation(getBTSName());
        // When unblock-ongoing is set, as blockCompleted does once a reset is launched, only the
        // pending entry is removed and the dialogs and flags are left alone.
        if(!myModuleCabinet.getSite().isUnblockOngoing())
        {
            myModuleCabinet.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockFailed(getBTSName(), 200);
            BlockFailureEvent.showEventWithExtraInfo(
                TextUtils.format("BTSBlockingFailed_Event",
                getBTSName()), aErrorCode);
            myModuleCabinet.getSite().setBlockOngoing(false);
            myModuleCabinet.getSite().setUnblockOngoing(false);
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
            super.updateEnabledActions();
        }
    }

    /**
    * Handles block request denied. Overrides if needed, be sure to call super.
    * @see BlockUnblock
    */
    protected void blockRequestDenied(int theErrorCode)
    {
        BlockDataStore.removeOperation(getBTSName());
        if(!myModuleCabinet.getSite().isUnblockOngoing()){
            myModuleCabinet.closeBTSBlockProgress();        
            BlockUnblockDialogs.showBlockRejected(getBTSName(), "", 200);
            // Clears the block flag on the base object as well as on the site.
            myObject.setBlockOngoing(false);
            
            BlockFailureEvent.showEventWithExtraInfo(
            TextUtils.format("BTSBlockingRejected_Event", getBTSName()),
            theErrorCode);      
        
            myModuleCabinet.getSite().setBlockOngoing(false);
            myModuleCabinet.getSite().setUnblockOngoing(false);
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
            super.updateEnabledActions();
        }
    }    
}
