package com.nokia.em.bts.gui.common.commissioning;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.CommissionWizards;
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
 * Service implementation for SiteMgr BTS commissioning wizard.
 * 
 *  
 */
public class BTSSMCommissioningHandler extends PWizardAdapter implements Service,
	ConnectionStatusListener {
   
    private CommissionController mySiteMgrCommissionController;
    private CommissionMode myMode;
    private ConnectionProgressNotifier myConnectionProgressNotifier;
    private boolean myViewHandled;
    
    /**
     * Default constructor
     *  
     *          
     */
    public BTSSMCommissioningHandler() {
        
    }

    /**
     * Starts sitemgr commissioning. Creates commission controller and invokes it
     *  to open first wizard page. Adds this unit as listener to the controller.
     */
    public void startCommissioning() {
	//prepare for commisioning - clear alarm selection
	AbstractViewFactory.getAlarmMediator().clearAlarmSelection();

       // The controller is created once and reused by later calls until stop() clears it; the mode
       // chosen in start() is fixed into it.
       if (mySiteMgrCommissionController == null) {
	    mySiteMgrCommissionController = CommissionWizards.createWizard(myMode);
	    mySiteMgrCommissionController.addWizardListener(this);
	}
       
        // Distinct new Object values guarantee old and new differ, so the "eqinfo" change is never
        // dropped as a no-op.
        PropertyChangeEvent event = new PropertyChangeEvent(this, "eqinfo", new Object(), new Object());
        mySiteMgrCommissionController.propertyChange(event);
	mySiteMgrCommissionController.setVisible(true);
        
        // Registered on every start and removed in cancelNotify and finishNotify, so each wizard
        // run is paired with one removal.
        StatusListenerHandler.addConnectionListener(this);
        if (!myViewHandled) {
            // Registered with the focus handler only once per handler instance, even when the
            // controller is later recreated.
            ViewFocusHandler.getHandler().addComponent((Component)mySiteMgrCommissionController.getView());
            myViewHandled = true;
        }    
    }

    /**
     * Unsubscribe from statelistener and switch to the Hardware view.
     */
    public void cancelNotify() {
	PStateManager manager = PoseidonRuntime.getRuntime()
		.getService(PStateManager.class);
	//scf creation cancelled
	if (CommissionMode.SCF_CREATION.equals(myMode)) {
	    //request disconect state if initial state
	    if (manager.getCurrentState() instanceof FileModeState) {
		// A cancelled SCF creation disconnects only from file mode; in any other state it does
		// nothing.
		requestDisconnect();
	    }
	} else {
	    StaticInfo.addEvent("CommissioningCancelled_Event", null, false);
	    // Switch to Hardware view
            Runnable r = new Runnable() {
		public void run() {
                    if (mySiteMgrCommissionController != null) {
                        mySiteMgrCommissionController.setVisible(false);
                    }     
		    PoseidonRuntime.getRuntime().getService(SemUI.class)
			    .invokeNavigationItem("HWViewAction");
		}
	    };
            // Hiding the wizard and switching views run later on the Swing event thread; the
            // listener is removed before they run.
            SwingUtilities.invokeLater(r);
	    // disconnecting from interrupt state
	    if (manager.getCurrentState() instanceof InterruptState) {
		requestDisconnect();
	    }
	}
	//unsubscribe from connection state events
	StatusListenerHandler.removeConnectionListener(this);
    }
    
    /**
     * Request disconnect from pstatemanager.
     */
    private void requestDisconnect() {
        PStateManager manager = PoseidonRuntime.getRuntime()
        .getService(PStateManager.class);
        DisconnectState state = new DisconnectState(PState.Status.CURRENT);
        // A disconnect requested here asks not to save.
        state.setShouldSave(false);
        PStateEvent evt = new PStateEvent(this, state);
        manager.requestStateChange(evt);
    }

    /**
     * Unsubscribe from statelistener and switch to the Hardware view.
     */
    public void finishNotify() {
	//scf created
	if (CommissionMode.SCF_CREATION.equals(myMode)) {
	    requestDisconnect();
	} else {
	    StaticInfo.addEvent("CommissioningFinished_Event", null, false);
	    // Dereferenced without a null check, unlike in cancelNotify, so finishNotify after stop()
	    // would throw.
	    mySiteMgrCommissionController.setVisible(false);
	    // switch to Hardware view after wizard is closed
            Runnable r = new Runnable() {
                public void run() {
                    PoseidonRuntime.getRuntime().getService(SemUI.class)
                            .invokeNavigationItem("HWViewAction");
                }
            };
            SwingUtilities.invokeLater(r);
	    // if state is in interrupted show "resume disconnection" dialog
	    PStateManager manager = PoseidonRuntime.getRuntime()
		    .getService(PStateManager.class);
	    // The resume dialog is shown only if connectionInterrupted stored a notifier, which
	    // happens only while the session was active.
	    if ((manager.getCurrentState() instanceof InterruptState)
	            && (myConnectionProgressNotifier != null)) {
		myConnectionProgressNotifier.showProgress(this);
	    }
	}
	//unsubscribe from connection state events when commissioning wizard finishes and switch to hw view
	StatusListenerHandler.removeConnectionListener(this);
    }

    /**
     * Getter for site mgr commission controller
     * @return site mgr commission controller
     */
    public CommissionController getSiteMgrCommissionController() {
        	return mySiteMgrCommissionController;
    }

    /**
     * @see Service#start() 
     */
    public void start() {
	PStateManager manager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		
	// The mode is taken from the state at service start and not re-evaluated when the state
	// changes later.
	if (manager.getCurrentState() instanceof FileModeState) {
	    myMode = CommissionMode.SCF_CREATION;
	} else {
	    myMode = CommissionMode.COMMISSIONING;
	}
    }

    /**
     * @see Service#stop() 
     */
    public void stop() {
        if (mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener(this);
            mySiteMgrCommissionController = null;
        }
    }

    /**
     * not in use
     */
    public void connectionAborted() throws Exception {
        // Not in use
    }

    /**
     * Called when connection interrupted arrives from Site manager
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier
	    aConnectionProgressNotifier) throws Exception {
	//if session is not active(commisioning finished) resume connection dialog should not be shown
	CommissionSessionFactory sessionFact = PoseidonRuntime.
		getRuntime().getService(CommissionSessionFactory.class);
	// With no active session, returning true leaves the interruption to default handling;
	// returning false below defers it to finishNotify.
	CommissionSession session = sessionFact.getCurrentSession();
	if(session == null || !session.isRunning()){
	    return true;
	}
	myConnectionProgressNotifier = aConnectionProgressNotifier;
	return false;
    }

    /**
     * Not in use
     */
    public void connectionResumed() throws Exception {
    }
}
