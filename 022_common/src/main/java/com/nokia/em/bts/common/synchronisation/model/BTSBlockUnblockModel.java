/*
 * Tracks and changes the block state of the site model fetched from the hardware model service,
 * and passes the results to registered BTSBlockUnblockModelListener objects. block and unblock
 * build a TuneClockModuleBtsBlockUnblock for the current module cabinet and hand it to the site
 * model as the operation's callback; its completion, failure and denial hooks report back through
 * the outer model's fire methods. Separately, propertyChange turns "blockState" changes on the
 * site model into deferred, blocked and unblocked events. hwModelCreated fetches the site model
 * again and registers for its block state; hwModelDestroyed deregisters.
 */
package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockUnblock;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The BlockUnblock Model represents the <i>block</i> state of the BTS. <br>
 * 
 */
public class BTSBlockUnblockModel implements PropertyChangeListener, BTSHwModelListener {

    protected BTSHwModelService myHwService;

    protected AbstractSiteModel mySiteModel;

    private List<BTSBlockUnblockModelListener> myListeners = new ArrayList<>();

    /**
     * Constructor Initializes the Listeners
     */
    public BTSBlockUnblockModel() {
        // initHwServices must run first because it is what sets mySiteModel; if no site model
        // exists yet, the block state listener is added later by hwModelCreated.
        initHwServices();
        if (mySiteModel != null) {
            mySiteModel.addPropertyChangeListener("blockState", this);
        }
    }

    /**
     * Initialise the HWservices
     */
    protected void initHwServices() {
        this.myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Registering here means each later call of initHwServices, including the one in
        // hwModelCreated, registers this model with the service again.
        this.myHwService.addHWModelListener(this);
        this.mySiteModel = this.myHwService.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * execute block scenario
     */
    public void block() {
        if (mySiteModel != null) {
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) StaticInfo.getBTSApplication()
                    .getCurrentFactory();
            ModuleCabinet cabinet = factory.getModuleSite().getCabinet();
            // Operation code 1 marks this object as a block request; stateChangeFailed switches on
            // that same value to choose the block failure path.
            TuneClockModuleBtsBlockUnblock myBlock = new TuneClockModuleBtsBlockUnblock(cabinet, 1);
            myBlock.block();
            // Listeners get the started event only after the request has been handed to the site
            // model; with no site model, they get only onBlockFailed and no started event.
            mySiteModel.block(CoreUtils.spinOver(myBlock));
            fireBlockUnblockStarted();
        } else {
            fireBlockFailed();
        }
    }

    /**
     * execute unblock scnenario
     */
    public void unblock() {
        if (mySiteModel != null) {
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) StaticInfo.getBTSApplication()
                    .getCurrentFactory();
            ModuleCabinet cabinet = factory.getModuleSite().getCabinet();
            // Only the unblock path marks the module site as unblock ongoing; block leaves that
            // flag untouched.
            factory.getModuleSite().setUnblockOngoing(true);
            // Operation code 2 selects the unblock branch in stateChangeFailed.
            TuneClockModuleBtsBlockUnblock myBlock = new TuneClockModuleBtsBlockUnblock(cabinet, 2);
            myBlock.unblock();
            mySiteModel.unblock(CoreUtils.spinOver(myBlock));
            fireBlockUnblockStarted();
        } else {
            fireUnblockFailed();
        }
    }

    /**
     * add a model listener
     * 
     * @param listener
     */
    public void addModelListener(BTSBlockUnblockModelListener listener) {
        myListeners.add(listener);
    }

    /**
     * @return true if the state of the site is blocked.
     */
    public boolean isBlocked() {
        // Not blocked if no site model has been found yet.
        return mySiteModel != null && ObjectModel.BlockState.BLOCKED.equals(mySiteModel.getBlockState());
    }

    /**
     * @return true if the operation is idle
     */
    public boolean isIdle() {
        // Unlike isBlocked, a missing site model counts as idle, so before any hardware model
        // exists isIdle returns true and isBlocked returns false.
        return mySiteModel == null || ObjectModel.BlockOperation.IDLE.equals(mySiteModel.getBlockOperation());
    }

    /**
     * @return true if a block/unblock-operation is running
     */
    public boolean isBlockUnblockOperationOngoing() {
        // Reads the state from the factory's module site rather than from mySiteModel, so the
        // answer does not depend on whether a site model has been found; a missing factory,
        // cabinet or site gives false.
        ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) StaticInfo.getBTSApplication()
                .getCurrentFactory();
        if (factory != null) {
            ModuleCabinet cabinet = factory.getModuleSite().getCabinet();
            if (cabinet != null) {
                ModuleSite site = cabinet.getSite();
                if (site != null) {
                    return site.isBlockingOrUnblocking();
                }
            }
        }
        return false;
    };

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events for other property names are ignored, and a block state other than deferred,
        // blocked or unblocked fires nothing.
        if (evt.getPropertyName().equals("blockState")) {
            if (evt.getNewValue().equals(ObjectModel.BlockState.DEFERRED)) {
                fireDefferedState();
            } else if (evt.getNewValue().equals(ObjectModel.BlockState.BLOCKED)) {
                fireBlockedState();
            } else if (evt.getNewValue().equals(ObjectModel.BlockState.UNBLOCKED)) {
                fireUnblockedState();
            }
        }
    }

    private void fireDefferedState() {
        myListeners.stream().forEach((listener) -> {
            listener.onDeferredState();
        });
    }

    private void fireBlockedState() {
        myListeners.stream().forEach((listener) -> {
            listener.onBlockedState();
        });
    }

    private void fireUnblockedState() {
        myListeners.stream().forEach((listener) -> {
            listener.onUnblockedState();
        });
    }

    /**
     * Called only from the completion hooks of TuneClockModuleBtsBlockUnblock, so listeners get
     * onSuccessfulStateChanged only when a block or unblock finishes.
     */
    private void fireBlockUnblockSuccessful() {
        myListeners.stream().forEach((listener) -> {
            listener.onSuccessfulStateChanged();
        });
    }

    private void fireBlockFailed() {
        myListeners.stream().forEach((listener) -> {
            listener.onBlockFailed();
        });
    }

    private void fireUnblockFailed() {
        myListeners.stream().forEach((listener) -> {
            listener.onUnblockFailed();
        });
    }

    private void fireBlockUnblockStarted() {
        myListeners.stream().forEach((listener) -> {
            listener.onBlockUnblockStarted();
        });
    }

    @Override
    public void hwModelCreated() {
        this.initHwServices();
        // initHwServices has already assigned the site model, so this fetches it a second time
        // before the block state listener is added.
        this.mySiteModel = this.myHwService.getSiteModel(AbstractSiteModel.class);
        if (mySiteModel != null) {
            mySiteModel.addPropertyChangeListener("blockState", this);
        }
    }

    @Override
    public void hwModelDestroyed() {
        mySiteModel.removePropertyChangeListener("blockState", this);
    }

    /**
     * Callback object for a single block or unblock request: it keeps the superclass handling and
     * then reports the outcome to the enclosing model's listeners.
     */
    protected class TuneClockModuleBtsBlockUnblock extends ModuleBTSBlockUnblock implements ChangeStateListener {

        public TuneClockModuleBtsBlockUnblock(ModuleCabinet moduleCabinet, int operation) {
            super(moduleCabinet, operation);
        }

        /**
         * Left empty, so calling start on this object sends no request; the request goes out
         * through the site model's block or unblock call.
         */
        @Override
        public void start() {
        }

        @Override
        protected void blockCompleted() {
            super.blockCompleted();
            BTSBlockUnblockModel.this.fireBlockUnblockSuccessful();
        }

        @Override
        protected void unblockCompleted() {
            super.unblockCompleted();
            BTSBlockUnblockModel.this.fireBlockUnblockSuccessful();
        }

        @Override
        public void unblock() {
            // Does not call the superclass unblock; it only refreshes the enabled actions and
            // records the unblocking event, since unblock() in the outer model sends the request
            // itself.
            super.updateEnabledActions();
            StaticInfo.addEvent("BTSUnblocking_Event", this.getBTSName());
        }

        @Override
        public void stateChangeFailed(int nackReason) {

            // operation 1 = block, 2 = unblock; nack reason 87 is ignored
            switch (myOperation) {
                case 1:
                    if (nackReason != 87) {
                        blockFailed(nackReason);
                        BTSBlockUnblockModel.this.fireBlockFailed();

                    }
                    break;

                case 2:
                    if (nackReason != 87) {
                        unblockFailed(nackReason);
                        BTSBlockUnblockModel.this.fireUnblockFailed();
                    }
                    break;

                default:
                    // Any operation code other than 1 or 2 is only logged, and no failure event
                    // reaches the listeners.
                    myLogger.error("OperationListener: Unknown operation.");
            }

        }

        @Override
        protected void blockRequestDenied(int reason) {
            // The superclass handling runs first, then listeners get the same failure event as a
            // failed state change.
            super.blockRequestDenied(reason);
            BTSBlockUnblockModel.this.fireBlockFailed();

        }

        @Override
        protected void unblockRequestDenied(int reason) {
            super.unblockRequestDenied(reason);
            BTSBlockUnblockModel.this.fireUnblockFailed();
        }
    }

}
