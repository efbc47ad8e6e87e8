/*
 * Drives a vendor commissioning wizard whose controller subclasses supply through
 * createCommissioningController, and reacts to the wizard's cancel and finish callbacks and to
 * connection events. start records the mode from the current state (a file-mode state gives
 * SCF_CREATION, any other gives COMMISSIONING), so it has to run before the callbacks read myMode.
 * startCommissioning replaces any previous controller, shows the new one and registers this
 * handler as a connection listener; cancelNotify and finishNotify unregister it again. In
 * commissioning mode the callbacks hide the wizard and queue navigation to HWViewAction on the
 * Swing event thread, while in SCF creation mode they may request a disconnect that skips saving.
 */
package com.nokia.em.bts.common.vendor;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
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
 * Vendor's specific handler of BTS commissioning,
 * <p>
 * Class is used in order to start commissioning by right vendor's controller.<br>
 * Commissioning may be started then with some specific commissioning rules etc.
 * 
 */
public class BTSSMVendorHandler extends PWizardAdapter implements Service,
        ConnectionStatusListener
{

    /**
     * Null until startCommissioning gets a controller, again when createCommissioningController
     * returns null, and after stop.
     */
    private CommissionController mySiteMgrCommissionController;
    /**
     * Written only by start; every callback branches on whether it equals SCF_CREATION.
     */
    private CommissionMode myMode;
    /**
     * Stored by connectionInterrupted while a session runs and read by finishNotify; stays null if
     * no interruption has arrived.
     */
    private ConnectionProgressNotifier myConnectionProgressNotifier;
    /**
     * Set once the first controller's view is added to the focus handler, so later calls to
     * startCommissioning do not add views again.
     */
    private boolean myViewHandled;

    /**
     * Start commission
     */
    public void startCommissioning()
    {
        AbstractViewFactory.getAlarmMediator().clearAlarmSelection();
        // Detaches this handler from the previous controller before it is replaced, so that
        // controller's callbacks no longer reach this handler.
        if (mySiteMgrCommissionController != null)
        {
            mySiteMgrCommissionController.removeWizardListener(this);
        }
        // The base implementation returns null, in which case nothing is shown and no connection
        // listener is added.
        mySiteMgrCommissionController = createCommissioningController(myMode);
        if (mySiteMgrCommissionController == null)
        {
            return;
        }
        // Sends an eqinfo property change directly to the controller before it is shown; the old
        // and new values are two new, unequal objects.
        mySiteMgrCommissionController.propertyChange(new PropertyChangeEvent(this,
                "eqinfo", new Object(), new Object()));
        mySiteMgrCommissionController.setVisible(true);

        // Paired with the removal at the end of cancelNotify and finishNotify.
        StatusListenerHandler.addConnectionListener(this);

        if (!myViewHandled)
        {
            ViewFocusHandler
                    .getHandler()
                    .addComponent(
                            (Component) mySiteMgrCommissionController
                                    .getView());
            myViewHandled = true;
        }
    }

    /**
     * Cancel notify
     */
    @Override
    public void cancelNotify()
    {
        PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        // In SCF creation mode only a file-mode state leads to a disconnect; in commissioning mode
        // the cancel is logged, hiding and navigation are queued, and an interrupt state leads to
        // a disconnect.
        if (!CommissionMode.SCF_CREATION.equals(myMode))
        {
            StaticInfo
                    .addEvent("Commissioning.Canceled_Event", null, false);

            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // The check is needed because stop can clear the controller before this queued
                    // runnable runs.
                    if (mySiteMgrCommissionController != null)
                    {
                        mySiteMgrCommissionController.setVisible(false);
                    }
                    PoseidonRuntime.getRuntime().getService(
                            SemUI.class)
                            .invokeNavigationItem("HWViewAction");
                }
            });
            // Read right away on the calling thread, not inside the queued runnable.
            if (stateManager.getCurrentState() instanceof InterruptState)
            {
                requestDisconnect();
            }
        }
        else if (stateManager.getCurrentState() instanceof FileModeState)
        {
            requestDisconnect();
        }
        StatusListenerHandler.removeConnectionListener(this);
    }

    /**
     * Request disconnection
     */
    private void requestDisconnect()
    {
        PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        // A current DisconnectState with saving turned off, submitted to the state manager as a
        // change request from this handler.
        DisconnectState dState = new DisconnectState(PState.Status.CURRENT);
        dState.setShouldSave(false);
        stateManager.requestStateChange(new PStateEvent(this, dState));
    }

    /**
     * Finish notify
     */
    @Override
    public void finishNotify()
    {
        if (!CommissionMode.SCF_CREATION.equals(myMode))
        {
            StaticInfo.addEvent("Commissioning.Finished_Event", null,
                    false);

            // Unlike cancelNotify, the wizard is hidden at once on the calling thread and only the
            // navigation is queued.
            mySiteMgrCommissionController.setVisible(false);
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    PoseidonRuntime.getRuntime().getService(
                            SemUI.class)
                            .invokeNavigationItem("HWViewAction");
                }
            });
            if (PoseidonRuntime.getRuntime().getService(
                    PStateManager.class).getCurrentState() instanceof InterruptState)
            {
                // Without an earlier connectionInterrupted call the notifier is null and no
                // progress is shown.
                if (myConnectionProgressNotifier != null)
                {
                    myConnectionProgressNotifier.showProgress(this);
                }
            }

        }
        else
        {
            // Finishing in SCF creation mode always requests a disconnect, whatever the current
            // state.
            requestDisconnect();
        }
        StatusListenerHandler.removeConnectionListener(this);

    }

    /**
     * @return CommissionController
     */
    public CommissionController getSiteMgrCommissionController()
    {
        return mySiteMgrCommissionController;
    }

    /**
     * Create commission. Should be overridden by n-th object
     * 
     * @param mode
     *            CommissionMode
     * @return CommissionController
     */
    protected CommissionController createCommissioningController(
            CommissionMode mode)
    {
        // Returning null makes startCommissioning stop after detaching the old controller;
        // subclasses return a controller for the given mode.
        return null;
    }

    @Override
    public void start()
    {
        PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        // Example: a FileModeState gives SCF_CREATION; any other state, or null, gives
        // COMMISSIONING.
        myMode = stateManager.getCurrentState() instanceof FileModeState ? CommissionMode.SCF_CREATION
                : CommissionMode.COMMISSIONING;
    }

    @Override
    public void stop()
    {
        if (mySiteMgrCommissionController != null)
        {
            // Detaches and drops the controller; a later startCommissioning creates a new one.
            mySiteMgrCommissionController.removeWizardListener(this);
            mySiteMgrCommissionController = null;
        }
    }

    @Override
    public void connectionAborted() throws Exception
    {
        // do nothing
    }

    @Override
    public boolean connectionInterrupted(
            ConnectionProgressNotifier members)
            throws Exception
    {
        CommissionSession commissionSession = PoseidonRuntime
                .getRuntime().getService(CommissionSessionFactory.class)
                .getCurrentSession();
        // Returns true when no commissioning session is active, false while one is active, after
        // storing the notifier for finishNotify. A null current session counts as not
        // active.
        if (commissionSession == null || !commissionSession.isRunning())
        {
            return true;
        }
        else
        {
            myConnectionProgressNotifier = members;
            return false;
        }
    }

    @Override
    public void connectionResumed() throws Exception
    {
        // do nothing
    }

    /**
     * Check if selected commissioning is vendor one
     *
     * @return true if yes
     */
    public boolean isVendorCommissioningActivate()
    {
        boolean state = false;

        CommissionSession commissionSession = PoseidonRuntime.getRuntime().
                getService(CommissionSessionFactory.class).getCurrentSession();
        if (commissionSession != null)
        {
            // True only when a session exists, it is running and vendor-specific mode is set; a
            // null session gives false.
            state = StaticInfo.isVendorSpecificMode() && commissionSession.isRunning();
        }

        return state;
    }

}
