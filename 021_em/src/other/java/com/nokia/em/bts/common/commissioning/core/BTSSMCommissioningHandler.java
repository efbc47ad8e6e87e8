/*
 * Opens the site manager commissioning wizard, closes it and ties it to the connection state.
 * start picks SCF_CREATION when the state manager is in file mode and COMMISSIONING otherwise.
 * startCommissioning then creates or reuses the wizard controller, registers this handler as its
 * wizard listener and as a connection listener, and shows the wizard. The wizard's cancelNotify
 * and finishNotify callbacks either request a disconnect without saving, or hide the wizard and
 * switch back to the hardware view; both then remove the connection listener. If the connection is
 * interrupted during an active session, connectionInterrupted keeps the notifier so finishNotify
 * can show its progress, and stop detaches and drops the controller.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Handles the commissioning for BTS SM products
 */
public class BTSSMCommissioningHandler extends PWizardAdapter implements Service, ConnectionStatusListener
{
    /**
     * Null before the first startCommissioning and after stop; created by
     * BTSCommissionControllerFactory for the current mode.
     */
    private CommissionController mySiteMgrCommissionController;
    /**
     * Set by start from the state at that moment, and read by startCommissioning and both notify
     * callbacks.
     */
    private CommissionMode myMode;
    /**
     * Stored only when an interruption arrives while a session is active; finishNotify uses it to
     * show progress.
     */
    private ConnectionProgressNotifier myConnectionProgressNotifier;
    /**
     * Keeps the wizard view from being added to the focus handler more than once across repeated
     * starts.
     */
    private boolean myViewHandled;
    
    /**
     * Does start operations depending on current commissioning mode
     */
    public void startCommissioning()
    {
        AbstractViewFactory.getAlarmMediator().clearAlarmSelection();
        
        // In vendor-specific mode the previous controller is detached and a new one is created on
        // every start; otherwise the first controller is kept and reused.
        if (StaticInfo.isVendorSpecificMode() && mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener(this);
        }
        
        if (StaticInfo.isVendorSpecificMode() || mySiteMgrCommissionController == null) {
            mySiteMgrCommissionController = BTSCommissionControllerFactory.createCommission(myMode);
            mySiteMgrCommissionController.addWizardListener(this);
        }
        
        // The old and new values are two distinct new objects, so anything comparing them sees a
        // change and refreshes its equipment info.
        mySiteMgrCommissionController.propertyChange(new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
        
        mySiteMgrCommissionController.setVisible(true);
        // Added on every start and removed again by both cancelNotify and finishNotify.
        StatusListenerHandler.addConnectionListener(this);
        
        if (!myViewHandled)
        {
            // The controller's view is cast to Component for the focus handler.
            ViewFocusHandler.getHandler().addComponent((Component)mySiteMgrCommissionController.getView());
            myViewHandled = true;
        }
        
        // Only in COMMISSIONING mode: a balloon message held by the runtime is attached to its
        // unit on the cabinet of the ORIGINAL equipment view; if there is none, any open message
        // is closed.
        if (myMode == CommissionMode.COMMISSIONING)
        {
            BTSCommissionableElement.EqBalloonMessage eqBalloonMsg = (BTSCommissionableElement.EqBalloonMessage) PoseidonRuntime.getRuntime()
                        .getObject(BTSCommissionableElement.EqBalloonMessage.class);
            
            final BTSCommissioningEQInfoProvider btsCommEQProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime
                        .getRuntime().getService(BTSCommissioningEQInfoProvider.class);
            
            ModuleCabinet cabinet = ((ModuleEqView)btsCommEQProvider.getEqInfo("ORIGINAL").getEqView()).getCabinet();   
            
            if (eqBalloonMsg != null)
                cabinet.attachMessage(eqBalloonMsg.getUnitId(), eqBalloonMsg);
            else 
                cabinet.closeMessage();
              
        }
    }
    
    
    
    /**
     * Stops the commissioning if still running
     */
    public void cancelNotify()
    {
        PStateManager stateMngr = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        
        // In SCF_CREATION mode, cancelling only disconnects, and only while still in file mode;
        // the wizard is not hidden here.
        if (CommissionMode.SCF_CREATION.equals(myMode))
        {
            if (stateMngr.getCurrentState() instanceof FileModeState)
            {
                requestDisconnect();
            }
        }
        else
        {   
            StaticInfo.addEvent("Commissioning.Canceled_Event", null, false);
            // Hiding the wizard and switching to the hardware view run later on the Swing event
            // thread, so the controller is checked for null in case stop cleared it first.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (mySiteMgrCommissionController != null)
                        mySiteMgrCommissionController.setVisible(false);
                    
                    final SemUI systemExplorerUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);				
            		systemExplorerUI.invokeNavigationItem("HWViewAction");
                }
            });
            
            // Cancelling while the connection is interrupted requests a disconnect instead of
            // waiting for it to resume.
            if (stateMngr.getCurrentState() instanceof InterruptState)
            {
                requestDisconnect();
            }
        }
        
        StatusListenerHandler.removeConnectionListener(this);
    }
    
    private void requestDisconnect()
    {
        PStateManager stateMngr = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The disconnect is marked not to save, and the change is only requested from the state
        // manager.
        DisconnectState disconnectState = new DisconnectState(PState.Status.CURRENT);
        disconnectState.setShouldSave(false);
        PStateEvent stateEvent = new PStateEvent(this, disconnectState);
        stateMngr.requestStateChange(stateEvent);
    }
    
    /**
     * Stops the commissioning if still running
     */
    public void finishNotify()
    {
        // Finishing an SCF creation always disconnects, whatever the current state, unlike
        // cancelNotify.
        if (CommissionMode.SCF_CREATION.equals(myMode))
        {
            requestDisconnect();
        }
        else
        {
            StaticInfo.addEvent("Commissioning.Finished_Event", null, false);       
            
            // Hidden at once and without a null check, so a controller must exist when the wizard
            // finishes.
            mySiteMgrCommissionController.setVisible(false);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    final SemUI systemExplorerUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);				
            		systemExplorerUI.invokeNavigationItem("HWViewAction");
                }
            });
            // If the connection was interrupted during commissioning, the notifier saved by
            // connectionInterrupted shows progress for this handler.
            if (((PStateManager)PoseidonRuntime.getRuntime().getService(PStateManager.class)).getCurrentState() instanceof InterruptState
                            && myConnectionProgressNotifier != null)
            {
                myConnectionProgressNotifier.showProgress(this);
            }
        }
        
        StatusListenerHandler.removeConnectionListener(this);
    }
    
    public CommissionController getSiteMgrCommissionController()
    {
        return mySiteMgrCommissionController;
    }



    public void start()
    {
        final PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().
                                                                    getService(PStateManager.class);
        PState state = stateManager.getCurrentState();
        // For example, a FileModeState current state gives SCF_CREATION, and any other state,
        // including an interrupt, gives COMMISSIONING.
        myMode = state instanceof FileModeState ? CommissionMode.SCF_CREATION : CommissionMode.COMMISSIONING; 
    }



    public void stop()
    {
        // The listener is removed before the reference is cleared, so the dropped controller no
        // longer calls back into this handler.
        if(mySiteMgrCommissionController != null)
        {
            mySiteMgrCommissionController.removeWizardListener(this);
            mySiteMgrCommissionController = null;
        }
    }



    @Override
    public void connectionAborted() throws Exception
    {
    }

                                
    @Override
    public boolean connectionInterrupted(
            ConnectionProgressNotifier connectionProgressNotifier)
            throws Exception
    {
       boolean handledByMe = true;
       
       final CommissionSession comSession = ((CommissionSessionFactory)PoseidonRuntime.getRuntime().
                                           getService(CommissionSessionFactory.class)).getCurrentSession();
       // With no current session or an inactive one, the interruption is reported as handled here
       // (true); otherwise false is returned and the notifier is kept for finishNotify.
       final boolean commissionAborted = comSession == null || !comSession.isActive();   
       
       if (commissionAborted)
       {
           handledByMe = true;
       }
       else
       {
           handledByMe = false;
           this.myConnectionProgressNotifier = connectionProgressNotifier;
       }
       
       return handledByMe;
    }



    @Override
    public void connectionResumed() throws Exception
    {
    }
}
