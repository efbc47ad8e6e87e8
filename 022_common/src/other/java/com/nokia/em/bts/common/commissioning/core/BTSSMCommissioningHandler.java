/*
 * Opens the commissioning wizard through a single lazily created CommissionController and reacts
 * to its finish and cancel events and to connection interruptions. start() must run before
 * startCommissioning(), because the mode it picks decides which controller the factory builds and
 * which branch the finish and cancel handlers take. startCommissioning() registers this handler as
 * a connection listener, and finishNotify() or cancelNotify() removes it again.
 * connectionInterrupted() stores a progress notifier that finishNotify() later uses to show
 * reconnection progress.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.module.EqBalloonMessage;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;
import com.nokia.em.sitemgr.services.conninfo.SitemgrConnectionInfoProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Opens the commissioning wizard (or the SCF creation wizard in offline mode) and handles its finish and cancel events. It also listens to connection
 * status changes while the wizard is in use.
 */
public class BTSSMCommissioningHandler extends PWizardAdapter implements Service, ConnectionStatusListener {

    /**
     * Built on the first startCommissioning() call and dropped by stop(); cancelNotify() checks it
     * for null inside the deferred task, while finishNotify() uses it directly.
     */
    private CommissionController mySiteMgrCommissionController;
    /**
     * Set only by start(); it stays null until then, so neither mode branch in the handlers
     * matches before start() has run.
     */
    private CommissionMode myMode;
    /**
     * Filled by connectionInterrupted() only while a session is active; it keeps its last value
     * afterwards.
     */
    private ConnectionProgressNotifier myConnectionProgressNotifier;
    /**
     * Guards the focus registration so the view is added to ViewFocusHandler only once, however
     * often the wizard is reopened.
     */
    private boolean myViewHandled;

    /**
     * Creates the commissioning dialog if not created yet and opens it.
     */
    public void startCommissioning() {
        AbstractViewFactory.getAlarmMediator().clearAlarmSelection();

        // In vendor-specific mode the vendor handler service is unhooked from an existing
        // controller, so it is no longer notified of this wizard's events; the cast assumes that
        // service also implements PWizardListener.
        if (StaticInfo.isVendorSpecificMode() && mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener((PWizardListener) PoseidonRuntime.getRuntime().getService(BTSSMVendorHandler.class));
        }

        if (mySiteMgrCommissionController == null) {
            // Built from the mode chosen in start(); this handler subscribes only when the
            // controller is created, so it is never added twice.
            mySiteMgrCommissionController = BTSCommissionControllerFactory.createCommission(myMode);
            mySiteMgrCommissionController.addWizardListener(this);
        }

        // Notifies the controller of an "eqinfo" change before it becomes visible, so it can react
        // to equipment info before it is shown.
        mySiteMgrCommissionController.propertyChange(new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
        mySiteMgrCommissionController.setVisible(true);
        // Registration happens on every call, including the early return below; it is undone in
        // finishNotify() or cancelNotify().
        StatusListenerHandler.addConnectionListener(this);

        if (!myViewHandled) {
            ViewFocusHandler.getHandler().addComponent((Component) mySiteMgrCommissionController.getView());
            myViewHandled = true;
        }

        // In SCF creation mode the balloon message handling below is skipped.
        if (myMode == CommissionMode.COMMISSIONING) {
            CommissionSession session = ((CommissionSessionFactory) PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class)).getCurrentSession();
            if (session != null && session instanceof CommissionSessionImpl) {
                String displayEQType = ((CommissionSessionImpl) session).getDisplayedEQType();
                // When the session shows the "CURRENT" equipment type, the method returns here and
                // the balloon on the ORIGINAL view is left unchanged.
                if ("CURRENT".equals(displayEQType)) {
                    return;
                }
            }
            EqBalloonMessage msg = (EqBalloonMessage) PoseidonRuntime.getRuntime().getObject(EqBalloonMessage.class);

            EqInfoProvider myEqInfoProvider = (EqInfoProvider) PoseidonRuntime.getRuntime().getService(EqInfoProvider.class);
            Component eqConponent = myEqInfoProvider.getEqInfo("ORIGINAL").getEqView();
            if (eqConponent instanceof ModuleEqView) {
                ModuleEqView eqView = (ModuleEqView) eqConponent;
                GeneralCabinet cabinet = eqView.getCabinet();
                // A balloon message stored in the runtime is attached to its unit's cabinet; with
                // no message, any open cabinet message is closed instead.
                if (msg != null) {
                    cabinet.attachMessage(msg.getUnitId(), msg);
                } else {
                    cabinet.closeMessage();
                }
            }
        }
    }

    /**
     * Will be called when cancel button wass pressed. Cleans up and go for next steps.
     */
    @Override
    public void cancelNotify() {
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // In SCF creation mode the wizard works on files, so a disconnect is requested only while
        // the state manager is in FileModeState.
        if (CommissionMode.SCF_CREATION.equals(myMode)) {
            if (stateManager.getCurrentState() instanceof FileModeState) {
                requestDisconnect();
            }
        } else {
            StaticInfo.addEvent("Commissioning.Canceled_Event", null, false);

            // switch to Hardware view
            SwingUtilities.invokeLater(new Runnable() {
                // Runs later on the event dispatch thread: it hides the wizard, navigates to the
                // hardware view and selects the default cabinet of the view built from the
                // original HW model.
                public void run() {
                    if (mySiteMgrCommissionController != null) {
                        mySiteMgrCommissionController.setVisible(false);
                    }
                    SemUI semUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
                    semUI.invokeNavigationItem("HWViewAction");

                    EqInfoProvider myEqInfoProvider = (EqInfoProvider) PoseidonRuntime.getRuntime().getService(EqInfoProvider.class);
                    Component eqComponent = myEqInfoProvider.getEqInfo("ORIGINAL").getEqView(); // view form original hwmodel
                    if (eqComponent instanceof ModuleEqView) {
                        GeneralCabinet cabinet = ((ModuleEqView) eqComponent).getCabinet();
                        cabinet.setCabinetDefaultSelected();
                    }
                }
            });

            // Only perform disconnect when connected
            PState connState = stateManager.getMaster() != null ? stateManager.getMaster().getState() : null;
            // A null master gives a null state, so the instanceof check fails and no disconnect is
            // requested.
            if (connState instanceof InterruptState) {
                requestDisconnect();
            }

        }
        // Runs in both modes, so connection events stop reaching this handler once the wizard is
        // cancelled.
        StatusListenerHandler.removeConnectionListener(this);
    }

    /**
     * Both cancel and finish use this to ask the state manager for a DisconnectState with status
     * CURRENT that is marked not to save.
     */
    private void requestDisconnect() {
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        DisconnectState disconnectState = new DisconnectState(PState.Status.CURRENT);
        disconnectState.setShouldSave(false);
        stateManager.requestStateChange(new PStateEvent(this, disconnectState));
    }

    /**
     * Will be called when the commissioning was successfully finished. Cleans up and go for next steps.
     */
    @Override
    public void finishNotify() {
        // Unlike cancelNotify(), finishing in SCF creation mode always requests a disconnect,
        // whatever the current state.
        if (CommissionMode.SCF_CREATION.equals(myMode)) {
            requestDisconnect();
        } else {
            StaticInfo.addEvent("Commissioning.Finished_Event", null, false);
            // Hidden right away, without a null check, unlike the deferred hide in cancelNotify().
            mySiteMgrCommissionController.setVisible(false);

            // switch to Hardware view
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SemUI semUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
                    semUI.invokeNavigationItem("HWViewAction");

                    EqInfoProvider myEqInfoProvider = (EqInfoProvider) PoseidonRuntime.getRuntime().getService(EqInfoProvider.class);
                    Component eqComponent = myEqInfoProvider.getEqInfo("ORIGINAL").getEqView(); // view form original hwmodel
                    if (eqComponent instanceof ModuleEqView) {
                        GeneralCabinet cabinet = ((ModuleEqView) eqComponent).getCabinet();
                        cabinet.setCabinetDefaultSelected();
                    }
                }
            });

            PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
            // The unbraced if contains the next if: progress is shown only when the state is
            // InterruptState and connectionInterrupted() has stored a notifier.
            if (stateManager.getCurrentState() instanceof InterruptState)
                if (myConnectionProgressNotifier != null) {
                    myConnectionProgressNotifier.showProgress(this);
                }
        }
        StatusListenerHandler.removeConnectionListener(this);

    }

    /**
     * Returns the SiteMgrCommissionController.
     * 
     * @return The siteMgrCommissionController.
     */
    public CommissionController getSiteMgrCommissionController() {
        return mySiteMgrCommissionController;
    }

    /**
     * Selects the commission mode from the runtime mode.
     */
    public void start() {
        final SitemgrConnectionInfoProvider.SITEMGR_RUNTIME_MODE mode =
                ((SitemgrConnectionInfoProvider) PoseidonRuntime.getRuntime().getService(SitemgrConnectionInfoProvider.class)).getRuntimeMode();
        // Only the OFFLINE runtime mode selects SCF_CREATION; every other runtime mode selects
        // COMMISSIONING.
        myMode = mode == SitemgrConnectionInfoProvider.SITEMGR_RUNTIME_MODE.OFFLINE ? CommissionMode.SCF_CREATION : CommissionMode.COMMISSIONING;
    }

    /**
     * Unsubscribes from the controller and drops it, so the next startCommissioning() builds a new
     * one; myViewHandled is not reset here.
     */
    public void stop() {
        if (mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener(this);
            mySiteMgrCommissionController = null;
        }
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // without an active session the interruption is not handled here
        CommissionSession session = ((CommissionSessionFactory) PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class)).getCurrentSession();
        // Returns true without storing the notifier when there is no session or it is inactive;
        // otherwise it keeps the notifier for finishNotify() and returns false.
        if (session == null || !session.isActive()) {
            return true;
        }
        myConnectionProgressNotifier = progressNotifier;
        return false;
    }

    @Override
    public void connectionResumed() throws Exception {

    }

}
