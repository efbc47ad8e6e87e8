/*
 * Drives the BTS commissioning wizard through a site-manager CommissionController. At start() it
 * picks one of two modes: SCF creation for a standalone connection, full commissioning otherwise.
 * startCommissioning creates the controller lazily and registers this object as its wizard
 * listener and as a connection listener. It then shows the wizard and, in commissioning mode,
 * updates the balloon message on the equipment view's cabinet. cancelNotify and finishNotify close
 * the wizard: in SCF creation they may request a disconnect without saving; otherwise they record
 * an event, return to the hardware view on the Swing event thread and react to an interrupted
 * connection. connectionInterrupted saves the progress notifier that finishNotify later uses, and
 * stop() drops the controller so the next start builds a new one.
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
import com.nokia.em.sitemgr.services.cladapter.ReconnectScenario;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

/**
 * This is commissioning handler for BTS mode.
 * 
 */
public class BTSSMCommissioningHandler extends PWizardAdapter implements
        Service, ConnectionStatusListener {
    /**
     * Created by the first startCommissioning with this handler as wizard listener, and cleared by
     * stop; the next startCommissioning then creates a fresh one.
     */
    private CommissionController mySiteMgrCommissionController;
    /**
     * Set only by start(): SCF_CREATION for a standalone connection, COMMISSIONING otherwise. It
     * selects the branch taken in startCommissioning, cancelNotify and finishNotify.
     */
    private CommissionMode myMode;
    /**
     * Stored by connectionInterrupted while a commission session is running; finishNotify uses it
     * to show progress when the wizard finishes during an interrupted connection. It is never
     * cleared in this class.
     */
    private ConnectionProgressNotifier myConnectionProgressNotifier;
    /**
     * Makes the controller's view go to ViewFocusHandler once per handler instance, however often
     * startCommissioning runs.
     */
    private boolean myViewHandled;

    /**
     * Start commissioning
     */
    public void startCommissioning() {
        // Reset alarm selection
        AbstractViewFactory.getAlarmMediator().clearAlarmSelection();
        
        // In vendor-specific mode the BTSSMVendorHandler service is detached as a wizard listener
        // from an existing controller before the wizard is shown again.
        if(StaticInfo.isVendorSpecificMode() && mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener((PWizardListener) PoseidonRuntime.getRuntime().getService(BTSSMVendorHandler.class));
        }
        
        // The factory receives the mode set by start(), so start must have run before the first
        // call.
        if (mySiteMgrCommissionController == null) {
            mySiteMgrCommissionController = BTSCommissionControllerFactory
                    .createCommission(myMode);
            mySiteMgrCommissionController.addWizardListener(this);
        }

        // Tells the controller that equipment info changed before it is shown; the two new Objects
        // only give distinct old and new values and carry no data.
        mySiteMgrCommissionController.propertyChange(new PropertyChangeEvent(
                this, "eqinfo", new Object(), new Object()));
        mySiteMgrCommissionController.setVisible(true);

        // Added on every start and removed in both cancelNotify and finishNotify, so connection
        // events reach this handler only while the wizard is open.
        StatusListenerHandler.addConnectionListener(this);
        if (!myViewHandled) {
            ViewFocusHandler.getHandler().addComponent(
                    (Component) mySiteMgrCommissionController.getView());
            myViewHandled = true;
        }

        // The cabinet balloon update happens only in COMMISSIONING, and is skipped when the
        // current CommissionManager session's equipment info key is "CURRENT".
        if (myMode == CommissionMode.COMMISSIONING) {
            CommissionSession session = PoseidonRuntime
                    .getRuntime().getService(CommissionSessionFactory.class)
                    .getCurrentSession();
            if (session != null && session instanceof CommissionManager) {
                String displayEQType = ((CommissionManager) session)
                        .getEqInfoKey();
                if ("CURRENT".equals(displayEQType)) {
                    return;
                }
            }

            // The balloon message may be absent from the runtime: when present it is attached to
            // the cabinet at its unit id, otherwise any open cabinet message is closed.
            EqBalloonMessage msg = PoseidonRuntime
                    .getRuntime().getObject(EqBalloonMessage.class);
            EqInfoProvider myEqInfoProvider = PoseidonRuntime
                    .getRuntime().getService(EqInfoProvider.class);
            Component eqConponent = myEqInfoProvider.getEqInfo(
                    "ORIGINAL").getEqView();
            if (eqConponent instanceof ModuleEqView) {
                ModuleEqView eqView = (ModuleEqView) eqConponent;
                GeneralCabinet cabinet = eqView.getCabinet();
                if (msg != null) {
                    cabinet.attachMessage(msg.getUnitId(), msg);
                } else {
                    cabinet.closeMessage();
                }
            }
        }
    }

    @Override
    public void cancelNotify() {
        // Looked up before branching because both the file-mode check and the interrupt check
        // below read it.
        final PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        // Cancelling SCF creation disconnects only when the current state is file mode; the wizard
        // and views are not touched in this branch.
        if (CommissionMode.SCF_CREATION.equals(myMode)) {
            if (stateManager.getCurrentState() instanceof FileModeState) {
                requestDisconnect();
            }
        } else {
            // Cancelling commissioning records the event, then hides the wizard and switches back
            // to the hardware view later on the Swing event thread.
            StaticInfo.addEvent("Commissioning.Canceled_Event", null, false);

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (mySiteMgrCommissionController != null) {
                        mySiteMgrCommissionController.setVisible(false);
                    }
                    SemUI semUI = PoseidonRuntime.getRuntime()
                            .getService(SemUI.class);
                    semUI
                            .invokeNavigationItem("HWViewAction");
                    EqInfoProvider myEqInfoProvider = PoseidonRuntime
                            .getRuntime().getService(EqInfoProvider.class);
                    // Only a ModuleEqView has a cabinet; other views, and a null view, are left
                    // untouched.
                    Component eqComponent = myEqInfoProvider
                            .getEqInfo("ORIGINAL").getEqView();
                    if (eqComponent instanceof ModuleEqView) {
                        ModuleEqView eqView = (ModuleEqView) eqComponent;
                        GeneralCabinet cabinet = eqView.getCabinet();
                        cabinet.setCabinetDefaultSelected();
                    }
                }
            });

            // With no master the state is null and no disconnect happens; an interrupted master
            // connection is disconnected on cancel.
            PState connState = stateManager.getMaster() != null ? stateManager
                    .getMaster().getState() : null;
            if (connState instanceof InterruptState) {
                requestDisconnect();
            }
        }

        // Runs in both modes so that this handler stops receiving connection events once the
        // wizard is closed.
        StatusListenerHandler.removeConnectionListener(this);
    }

    /**
     * Shared by cancel and finish: asks the state manager to move to a DisconnectState with status
     * CURRENT and saving turned off.
     */
    private void requestDisconnect() {
        PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        DisconnectState disconnectState = new DisconnectState(
                PState.Status.CURRENT);
        disconnectState.setShouldSave(false);
        stateManager.requestStateChange(new PStateEvent(this, disconnectState));
    }

    @Override
    public void finishNotify() {
        // Finishing SCF creation always disconnects, whereas cancel does so only in file mode.
        if (CommissionMode.SCF_CREATION.equals(myMode)) {
            requestDisconnect();
        } else {

            StaticInfo.addEvent("Commissioning.Finished_Event", null, false);

            // Hidden on the calling thread without a null check, unlike cancelNotify, so finish
            // relies on startCommissioning having created the controller.
            mySiteMgrCommissionController.setVisible(false);

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    SemUI semUI = PoseidonRuntime.getRuntime()
                            .getService(SemUI.class);
                    semUI
                            .invokeNavigationItem("HWViewAction");
                    EqInfoProvider myEqInfoProvider = PoseidonRuntime
                            .getRuntime().getService(EqInfoProvider.class);
                    Component eqComponent = myEqInfoProvider
                            .getEqInfo("ORIGINAL").getEqView();
                    if (eqComponent instanceof ModuleEqView) {
                        ModuleEqView eqView = (ModuleEqView) eqComponent;
                        GeneralCabinet cabinet = eqView.getCabinet();
                        cabinet.setCabinetDefaultSelected();
                    }
                }
            });

            PStateManager stateManager = PoseidonRuntime
                    .getRuntime().getService(PStateManager.class);
            // When the wizard finishes during an interrupted connection, the notifier saved by
            // connectionInterrupted shows reconnect progress, unless the software-updated error
            // message is already shown.
            if (stateManager.getCurrentState() instanceof InterruptState
                    && myConnectionProgressNotifier != null
                    && !ReconnectScenario.isSWUpdatedErrorMessageShow()) {
                myConnectionProgressNotifier.showProgress(this);
            }
        }
        StatusListenerHandler.removeConnectionListener(this);
    }

    public CommissionController getSiteMgrCommissionController() {
        return mySiteMgrCommissionController;
    }

    @Override
    public void start() {
        myMode = ConnectionInfo.isStandalone() ? CommissionMode.SCF_CREATION
                : CommissionMode.COMMISSIONING;
    }

    @Override
    public void stop() {
        // Detaching this listener and dropping the reference makes the next startCommissioning
        // build and register a fresh controller.
        if (mySiteMgrCommissionController != null) {
            mySiteMgrCommissionController.removeWizardListener(this);
            mySiteMgrCommissionController = null;
        }
    }

    @Override
    public void connectionAborted() throws Exception {
        // Nothing to do here..
    }

    @Override
    public boolean connectionInterrupted(
            ConnectionProgressNotifier progressNotifier) throws Exception {
        CommissionSession session = PoseidonRuntime
                .getRuntime().getService(CommissionSessionFactory.class)
                .getCurrentSession();
        // With no running session it returns true and keeps no notifier; during a running session
        // it keeps the notifier for finishNotify and returns false.
        if (session == null || !session.isRunning()) {
            return true;
        }

        myConnectionProgressNotifier = progressNotifier;
        return false;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Nothing to do here..
    }

}
