/*
 * Drives the autoconfiguration workflow by passing requests and results to the current
 * AutoconfigurationState object, and by offering fire methods that update the shared model held in
 * myAtomicModel and notify registered service listeners. Hardware-model, clear-and-restart and
 * connection-status events reach this service only after start() registers it with those
 * publishers. stop() unregisters it and clears the listener list. The model is rebuilt from the
 * site model when a hardware model is created, a site model property changes or the hardware state
 * changes. A connection interrupt records the reset cause so that the later resume can follow the
 * matching state path.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperation;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationListener;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Basic implementation of Autoconfiguration service.
 */
public class AutoconfigurationDefaultService extends AutoconfigurationAbstractService implements AutoconfigurationContext,
        Service,
        ClearAndRestartOperationListener,
        ConnectionStatusListener,
        ChangeAutoconfStateListener,
        HWChangeListener,
        PropertyChangeListener,
    	BTSHwModelListener {

    /**
     * Rebuilt on every executeScenario call; only the most recent scenario is held.
     */
    private Scenario myScenario;

    private ClearAndRestartOperation myClearAndRestartOperation;

    /**
     * Builds the scenario for a requested enabled state; the default, scenarioGetter, gets it from
     * the scenario manager.
     */
    private BiFunction<AutoconfigurationDefaultService, EnabledState, Scenario> myScenarioBuilder;

    /**
     * The supplier is called on each use rather than cached, so start, stop and hwModelCreated
     * each look the service up again.
     */
    private Supplier<BTSHwModelService> myBtsHwModelServiceSupplier;

    private AutoconfigurationModelFactory myModelFactory;

    /**
     * Null until hwModelCreated obtains one; while it is null, updateData returns without touching
     * the model or notifying listeners.
     */
    private SiteModel mySiteModel;
    
    /**
     * OR-ed into the result of connectionInterrupted, so while it is true an interrupt is always
     * reported whatever the state returns.
     */
    private boolean myShouldShowConnectionInterrupt = true;
    
    /**
     * Starts false, so a resume with no earlier interrupt is handed to the state as a reset not
     * caused by configuration activation.
     */
    private boolean isBTSSiteResetCausedByConfigurationActivation = false;

    public AutoconfigurationDefaultService() {
        // Default wiring: hardware model service from the runtime, scenarios from the scenario
        // manager, and a clear-and-restart operation built around this instance.
        this(AutoconfigurationDefaultService::hwModelServiceSupplier,
                AutoconfigurationDefaultService::scenarioGetter,
                AutoconfigurationDefaultService::clearAndRestartOperationSupplier,
                new AutoconfigurationModelFactoryImpl());
    }

    public AutoconfigurationDefaultService(Supplier<BTSHwModelService> btsHwModelSupplier,
            BiFunction<AutoconfigurationDefaultService, EnabledState, Scenario> scenarioBuilder,
            Function<AutoconfigurationDefaultService, ClearAndRestartOperation> clearAndRestartSupplier,
            AutoconfigurationModelFactory modelFactory) {
        super(modelFactory);
        myModelFactory = modelFactory;
        myBtsHwModelServiceSupplier = btsHwModelSupplier;
        myScenarioBuilder = scenarioBuilder;
        // Runs last, so the supplier gets this instance only after the other fields are assigned;
        // the default passes it to the ClearAndRestartOperation constructor.
        myClearAndRestartOperation = clearAndRestartSupplier.apply(this);
    }

    /**
     * Starts service
     */
	public void start() {
		myLogger.debug("AutoconfigurationDefaultService started");
		// Both hardware registrations go to whatever service the supplier returns at this moment;
		// stop removes them through the supplier again.
		myBtsHwModelServiceSupplier.get().addHWModelListener(this);
		myBtsHwModelServiceSupplier.get().addHWChangeListener(this);
		ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	/**
	 * Stops service
	 */ 
	public void stop() {
		// Besides undoing each registration made in start, this drops all service listeners, so
		// they must register again after a restart.
		myServiceListeners.clear();
		myBtsHwModelServiceSupplier.get().removeHWChangeListener(this);
		myBtsHwModelServiceSupplier.get().removeHWModelListener(this);
		ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(this);
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
	}

    @Override
    public void setState(AutoconfigurationState state) {
        myState = state;
    }

    @Override
    public void disableConfigurationStatus() {
        // The current state object decides how to react to these requests; this class holds no
        // logic of its own for them.
        myState.changeConfigurationStatusToDisable(this);
    }

    @Override
    public void enableConfigurationStatus() {
        myState.changeConfigurationStatusToEnable(this);
    }

    @Override
    public void clearAndRestartRequest(boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams,
            boolean hasAC8021XConfParams) {
        myState.clearAutoconnParams(this, hasSiteID, hasSecurity, hasACNonOpBackhaulParams, hasAC8021XConfParams);
    }

	public void registerClearAndRestartOperationObserver(Observer observer) {
		myClearAndRestartOperation.addObserver(observer);
	}

	public boolean isClearAndRestartOngoing() {
		return myClearAndRestartOperation.isOperationOnGoing();
	}

    @Override
    public void executeScenario(EnabledState state) {
        // A new scenario is built for each request from this service and the requested state, then
        // run at once.
        myScenario = myScenarioBuilder.apply(this, state);
        myScenario.execute();
    }

    @Override
    public void fireEnablingPendingEvent() {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onEnablingPending();
        }
    }

    @Override
    public void fireUpdateDataOnDisablePending() {
        // The status becomes STOPPING before listeners hear that disabling is pending, so a
        // listener reading the model sees the new status.
        myAtomicModel
                .getAndUpdate(model -> myModelFactory.getUpdatedData(model,
                		AutoconfigurationModelImpl.ConfigurationStatus.STOPPING));
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onDisablingPending();
        }
    }

    @Override
    public void fireUpdateDataOnEnableSuccess() {
            // Enable success only resets the status to NOTSTARTED and reports a data update;
            // listeners get no dedicated success callback.
            myAtomicModel
                    .getAndUpdate(model -> myModelFactory.getUpdatedData(model,
                    		AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED));
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onDataUpdated();
            }
    }

    @Override
    public void fireDisablingSuccessEvent() {
        // Disable success just re-reads the site model; with no site model, listeners are not
        // notified at all.
        updateData();
    }

    @Override
    public void fireEnablingFailedEvent(int reason) {
        // The model is refreshed first; then each listener gets exactly one of the two failure
        // callbacks, chosen by the reason code.
        updateData();
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            if (reason == 68) { // BTS does not respond
				listener.onBTSDoesNotRespond();
			} else {
				listener.onEnablingFailed();
			}
            
        }
    }

    @Override
    public void fireDisablingFailedEvent(int reason) {
            // Unlike enable failure, the status is set to NOTSTARTED directly instead of being
            // re-read from the site model, and each listener also gets onDataUpdated after its
            // failure callback.
            myAtomicModel
                    .getAndUpdate(model -> myModelFactory.getUpdatedData(model,
                    		AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED));
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                if (reason == 68) { // BTS does not respond
                    listener.onBTSDoesNotRespond();
                } else {
                    listener.onDisablingFailed();
                }
                
                listener.onDataUpdated();
            }
    }

    @Override
    public void fireClearAndRestartPendingEvent() {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onClearAndRestartPending();
        }
    }

    @Override
    public void fireAutoconnParamsClearFailedEvent(int failedReason) {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onAutoconnParamsClearFailed(failedReason);
        }
    }

    @Override
    public void fireAutoconnParamsClearSuccessEvent() {
            // Uses the factory's dedicated success update, which combines the site model with the
            // current model, before listeners are told.
            myAtomicModel.getAndUpdate(model
                    -> myModelFactory.getUpdatedDataOnAutoconnParamsSuccess(mySiteModel, model));

            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onAutoconnParamsClearSuccess();
            }

    }

    @Override
    public void fireAutoconnTrsParamsGetFailedEvent(int failedReason) {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            // A failed TRS parameter read is reported through the same onAutoconnParamsClearFailed
            // callback as a failed clear.
            listener.onAutoconnParamsClearFailed(failedReason);
        }
    }

    @Override
    public void fireAutoconnTrsParamsGetSuccessEvent() {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onAutoconnTrsParamsGetSuccess();
        }
    }

    @Override
    public void startClearAutoconnParams(boolean hasSiteID,
            boolean hasSecurity,
            boolean hasACNonOpBackhaulParams,
            boolean hasAC8021XConfParams) {
        // Passes the flags unchanged to the clear-and-restart operation, which performs the
        // request.
        myClearAndRestartOperation.requstClearAutoconnParams(hasSiteID, hasSecurity, hasACNonOpBackhaulParams,
                hasAC8021XConfParams);
    }

    @Override
    public void fireConnectionInterruptedOnResetEvent() {
    		// On any BTSSite reset, e.g. user generated Unit/Site reset
    		myLogger.debug("Connection interrupt, not caused by 'configuration Activation' or 'SW Activation'.");
            // Only notifies listeners; the model stays as it is until the connection resumes.
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onConnectionResetting();
            }
    }
    
    @Override
    public void fireConnectionInterruptedOnActivationEvent() {
    		// On BTSSite reset caused by Configuration or SW Activation, e.g. user generated Activate SW/ Configuration file 
    		myLogger.debug("Connection interrupt, caused by 'configuration Activation' or 'SW Activation'.");
            // An interrupt caused by activation refreshes the model instead of reporting a reset
            // to listeners.
            updateData();
    }

    @Override
    public void fireConnectionResumedAfterResetEvent() {
        // Reset AtomicModel to initial states if reset is caused by unit/site reset
        myAtomicModel = new AtomicReference<AutoconfigurationModel>(myModelFactory.getInitialData());
        updateData();
    }

    @Override
    public void fireConnectionResumedAfterConfigurationActivationEvent() {
        updateData(); // Event fired after 'Configuration Activation', update initial data from model

        // Reads the model just refreshed by updateData; if there is no site model, the decision
        // rests on the model held before the refresh.
        if (myAtomicModel.get().isOperationalStateCommissioned()) {
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onConfigurationSuccessWhenActivation();
            }
        } else {
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onConfigurationFailedWhenActivation();
            }
        }
    }

    @Override
    public void fireConnectionResumedAfterSWActivationEvent() {
        updateData();// Event fired after 'SW Activation' update initial data from model
    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        // Clear-and-restart results and enabled-state changes go straight to the current state
        // together with this context.
        myState.autoconnParamsClearFailed(this, failedReason);
    }

    @Override
    public void autoconnParamsClearSuccess() {
        myState.autoconnParamsClearSuccess(this);
    }

    @Override
    public void autoconnParamsClearStarted() {
        myState.autoconnParamsClearStarted(this);
    }

    @Override
    public void autoconnTrsParamsGetFailed(int failedReason) {
        myState.autoconnTrsParamsGetFailed(this, failedReason);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
        // The received parameters are not passed on; the state only learns that the read
        // succeeded.
        myState.autoconnTrsParamsGetSuccess(this);
    }

    public void autoconfEnabledStateChanged() {
        myState.autoconfEnabledStateChangeSuccess(this);
    }

    public void autoconfEnabledStateChangeFailed(int reason) {
        myState.autoconfEnabledStateChangedFailed(this, reason);
    }

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		/**
		 * Keep track of the reason of the BTS site reset,
		 * so that it is still known when the connection is resumed.
		 */
		isBTSSiteResetCausedByConfigurationActivation = myAtomicModel.get().isBTSResetCausedByAutoconfigurationActivation();
		
		// The state decides whether a reset is in progress, given whether the current model says
		// SW or configuration-file activation caused it.
		boolean isResetting = myState.connectionInterrupted(this, myAtomicModel.get().isCausedBySwActivationOrConfigurationFileActivation());
		// Example: the state returns false and the flag is true, so true is returned; false comes
		// back only when both are false.
		return isResetting || myShouldShowConnectionInterrupt;
	}

	@Override
	public void connectionResumed() throws Exception {
		// Uses the cause captured at interrupt time rather than the current model.
		myState.connectionResumed(this, isBTSSiteResetCausedByConfigurationActivation);
	}

	@Override
	public void connectionAborted() throws Exception {
		// Do nothing
	}

	/**
	 * Unit add, remove and loss events are ignored; refreshes come through hwStateChanged and site
	 * model property changes instead.
	 */
	@Override
	public void unitRemoved(ObjectModel unit) {
		// Do nothing
	}

	@Override
	public void unitLost(ObjectModel unit) {
		// Do nothing
	}

	@Override
	public void unitAdded(ObjectModel unit) {
		// Do nothing
	}

    @Override
    public void hwStateChanged(ValidationResults result) {
        updateData();
    }

    /**
     * Merges the site model into the current model through the factory; getAndUpdate may run the
     * lambda more than once if another thread changes the reference at the same time.
     */
    protected void updateData() {
        if (mySiteModel == null) {
            return;
        }
        myAtomicModel
                .getAndUpdate(model -> myModelFactory.getData(mySiteModel, model));
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onDataUpdated();
        }
    }

    @Override
    public void hwModelCreated() {
        // Replaces any earlier site model each time a hardware model is created; a null result
        // leaves updateData doing nothing.
        mySiteModel = myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class);
        if (mySiteModel != null) {
            mySiteModel.addPropertyChangeListener(this);
            updateData();
        }
    }

    @Override
    public void hwModelDestroyed() {
        // Stops property-change refreshes from the destroyed site model.
        if (mySiteModel != null) {
            mySiteModel.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every site model property change, whatever its name, triggers a full refresh.
        updateData();
    }

    private static Scenario scenarioGetter(AutoconfigurationDefaultService service, EnabledState state) {
        return ManagerBundle.getScenarioManager()
                .getChangeAutoconfEnabledStateScenario(CoreUtils.spinOver(service), state);
    }

    private static ClearAndRestartOperation clearAndRestartOperationSupplier(
            AutoconfigurationDefaultService service) {
        return new ClearAndRestartOperation(service);
    }

    private static BTSHwModelService hwModelServiceSupplier() {
        // Looks the service up from the runtime on each call.
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }
    
	@Override
	public void setShouldShowConnectionInterrupt(boolean shouldShowConnectionInterrupt) {
		// Affects only the value that later connectionInterrupted calls return.
		myShouldShowConnectionInterrupt = shouldShowConnectionInterrupt;
	}
}
