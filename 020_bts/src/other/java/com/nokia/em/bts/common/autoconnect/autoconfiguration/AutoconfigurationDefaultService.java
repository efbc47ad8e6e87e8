/*
 * Drives BTS autoconfiguration by pairing a replaceable AutoconfigurationState with a model held
 * in an AtomicReference and shared with the state logic. Requests from callers and callbacks from
 * scenarios, the clear-and-restart operation, the connection status handler and the HW model are
 * forwarded to the current state, with this service passed as the context. The state responds
 * through the fire* methods, which refresh or adjust the model and then notify every registered
 * AutoconfigurationServiceListener. start must run before any external events arrive, and stop
 * undoes those subscriptions.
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
import com.nokia.em.bts.coreasset.scenario.reset.ConfigurationResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class AutoconfigurationDefaultService extends AutoconfigurationAbstractService
        implements AutoconfigurationContext, Service, ClearAndRestartOperationListener, ConnectionStatusListener,
        ChangeAutoconfStateListener, HWChangeListener, PropertyChangeListener, BTSHwModelListener, ConfigurationResetListener {

    /**
     * Holds the most recent scenario built by executeScenario; each call replaces it.
     */
    private Scenario myScenario;
    private ClearAndRestartOperation myClearAndRestartOperation;
    /**
     * Builds the enable or disable scenario from this service and the requested EnabledState; the
     * default asks the scenario manager.
     */
    private BiFunction<AutoconfigurationDefaultService, EnabledState, Scenario> myScenarioBuilder;
    /**
     * Queried on every use rather than cached, so start and stop each resolve the HW model service
     * again.
     */
    private Supplier<BTSHwModelService> myBtsHwModelServiceSupplier;
    private AutoconfigurationModelFactory myModelFactory;
    /**
     * Stays null until hwModelCreated obtains a site model; while it is null, updateData does
     * nothing.
     */
    private SiteModel mySiteModel;
    /**
     * Defaults to true, so connectionInterrupted reports true unless a caller switches it off
     * through setShouldShowConnectionInterrupt.
     */
    private boolean myShouldShowConnectionInterrupt = true;
    /**
     * Captured in connectionInterrupted and later passed to connectionResumed. The resume step
     * then sees the reset cause that was current when the link dropped, even if the model changes
     * in between.
     */
    private boolean isBTSSiteResetCausedByConfigurationActivation = false;
    /**
     * Set by resetStarted and cleared by resetFinished. While it is set, connectionInterrupted
     * treats every interruption as a reset, whatever the recorded cause.
     */
    private boolean isConfigurationResetStarted;

    /**
     * Production wiring: the HW model service comes from the runtime, scenarios come from the
     * scenario manager, and a plain ClearAndRestartOperation is built around this service.
     */
    public AutoconfigurationDefaultService() {
        this(AutoconfigurationDefaultService::hwModelServiceSupplier,
            AutoconfigurationDefaultService::scenarioGetter,
            AutoconfigurationDefaultService::clearAndRestartOperationSupplier,
            new AutoconfigurationModelFactoryImpl());
    }

    /**
     * Lets callers supply their own lookups and factory in place of the runtime-backed defaults.
     */
    public AutoconfigurationDefaultService(Supplier<BTSHwModelService> btsHwModelSupplier,
                                           BiFunction<AutoconfigurationDefaultService, EnabledState, Scenario> scenarioBuilder,
                                           Function<AutoconfigurationDefaultService, ClearAndRestartOperation> clearAndRestartSupplier,
                                           AutoconfigurationModelFactory modelFactory) {
        super(modelFactory);
        myModelFactory = modelFactory;
        myBtsHwModelServiceSupplier = btsHwModelSupplier;
        myScenarioBuilder = scenarioBuilder;
        // Runs last, after the other fields are assigned, because the operation receives this
        // while construction is still in progress.
        myClearAndRestartOperation = clearAndRestartSupplier.apply(this);

    }

    /**
     * Subscribes to HW model lifecycle and HW change events, clear-and-restart events and
     * permanent connection status events; until then, none of the listener callbacks below fire.
     */
    public void start() {
        myLogger.debug("AutoconfigurationDefaultService started");
        myBtsHwModelServiceSupplier.get().addHWModelListener(this);
        myBtsHwModelServiceSupplier.get().addHWChangeListener(this);
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    public void stop() {
        // Listeners are dropped first, so no fire* call notifies anyone once the event sources are
        // being detached.
        myServiceListeners.clear();
        myBtsHwModelServiceSupplier.get().removeHWChangeListener(this);
        myBtsHwModelServiceSupplier.get().removeHWModelListener(this);
        ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(this);
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
    }

    /**
     * Later delegations such as enableConfigurationStatus or connectionInterrupted go to whichever
     * state was set last.
     */
    @Override
    public void setState(AutoconfigurationState state) {
        myState = state;
    }

    @Override
    public void disableConfigurationStatus() {
        myState.changeConfigurationStatusToDisable(this);
    }

    @Override
    public void enableConfigurationStatus() {
        myState.changeConfigurationStatusToEnable(this);
    }

    @Override
    public void clearAndRestartRequest(boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams,
                                       boolean isAC8021XConfParamsSelected) {
        // The current state decides whether a clear may start; the four flags pass through
        // unchanged.
        myState.clearAutoconnParams(this, hasSiteID, hasSecurity, hasACNonOpBackhaulParams, isAC8021XConfParamsSelected);
    }

    public void registerClearAndRestartOperationObserver(Observer observer) {
        myClearAndRestartOperation.addObserver(observer);
    }

    public boolean isClearAndRestartOngoing() {
        return myClearAndRestartOperation.isOperationOnGoing();
    }

    @Override
    public void executeScenario(EnabledState state) {
        // A fresh scenario is built for each request, so a scenario never carries over between
        // enable and disable.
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
        // The status is set to STOPPING before listeners run, so any listener that reads the model
        // sees the pending disable.
        myAtomicModel.getAndUpdate(model -> myModelFactory.getUpdatedData(model, AutoconfigurationModelImpl.ConfigurationStatus.STOPPING));
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onDisablingPending();
        }
    }

    @Override
    public void fireUpdateDataOnEnableSuccess() {
        // Resets the configuration status to NOTSTARTED and then lets listeners re-read the model.
        myAtomicModel.getAndUpdate(model -> myModelFactory.getUpdatedData(model, AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED));
        for (AutoconfigurationServiceListener listener: myServiceListeners) {
            listener.onDataUpdated();
        }
    }

    @Override
    public void fireDisablingSuccessEvent() {
        updateData();
    }

    @Override
    public void fireEnablingFailedEvent(int reason) {
        // The model is refreshed before listeners are told. Reason code 68 selects
        // onBTSDoesNotRespond, and any other code, for example 5, selects onEnablingFailed.
        updateData();
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            if (reason == 68) {
                listener.onBTSDoesNotRespond();
            } else {
                listener.onEnablingFailed();
            }
        }
    }

    @Override
    public void fireDisablingFailedEvent(int reason) {
        // Unlike the enabling path, this does no site-model refresh and only resets the status.
        // Each listener then gets the failure callback followed by onDataUpdated.
        myAtomicModel.getAndUpdate(model -> myModelFactory.getUpdatedData(model, AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED));
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            if (reason == 68) {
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
        // The factory recomputes the model from the site model with its clear-success variant
        // before listeners hear about the success.
        myAtomicModel.getAndUpdate(model -> myModelFactory.getUpdatedDataOnAutoconnParamsSuccess(mySiteModel, model));
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onAutoconnParamsClearSuccess();
        }
    }

    @Override
    public void fireAutoconnTrsParamsGetFailedEvent(int failedReason) {
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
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
    public void startClearAutoconnParams(boolean hasSiteID, boolean hasSecurity,
                              boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
        // Flags pass straight to the operation; they select which parameter groups to clear.
        myClearAndRestartOperation.requstClearAutoconnParams(hasSiteID, hasSecurity,
                hasACNonOpBackhaulParams, hasAC8021XConfParams);
    }

    @Override
    public void fireConnectionInterruptedOnResetEvent() {
        myLogger.debug("Connection interrupt, not caused by 'configuration Activation' or 'SW Activation'.");
        for (AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onConnectionResetting();
        }
    }

    @Override
    public void fireConnectionInterruptedOnActivationEvent() {
        myLogger.debug("Connection interrupt, caused by 'configuration Activation' or 'SW Activation'.");
        updateData();
     }

    @Override
    public void fireConnectionResumedAfterResetEvent() {
        // A new reference holding the factory's initial data discards everything gathered before
        // the reset. updateData then rebuilds it from the site model, if one exists.
        myAtomicModel = new AtomicReference<>(myModelFactory.getInitialData());
        updateData();
    }

    @Override
    public void fireConnectionResumedAfterConfigurationActivationEvent() {
        // The refresh comes first so the commissioned check reads the operational state reported
        // after activation. For example, a value of 38 leads to
        // onConfigurationSuccessWhenActivation, and 37 leads to
        // onConfigurationFailedWhenActivation.
        updateData();
        if (myAtomicModel.get().isOperationalStateCommissioned())
        {
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onConfigurationSuccessWhenActivation();
            }
        }
        else
        {
            for (AutoconfigurationServiceListener listener : myServiceListeners) {
                listener.onConfigurationFailedWhenActivation();
            }
        }
    }

    @Override
    public void fireConnectionResumedAfterSWActivationEvent() {
        updateData();
    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        myState.autoconnParamsClearFailed(this, failedReason);
    }

    @Override
    public void autoconnParamsClearSuccess() {
        myState.autoconnParamsClearSuccess(this);
    }

    @Override
    public void autoconnTrsParamsGetFailed(int failedReason) {
        myState.autoconnTrsParamsGetFailed(this, failedReason);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
        // The state is updated first; then observers registered through
        // registerClearAndRestartOperationObserver-style Observer calls receive the fetched
        // params. setChanged precedes notifyObservers so the notification is delivered.
        myState.autoconnTrsParamsGetSuccess(this);
        setChanged();
        notifyObservers(params);
    }

    public void autoconfEnabledStateChanged() {
        // Called back when the enabled-state change scenario finishes; the state decides what to
        // fire next.
        myState.autoconfEnabledStateChangeSuccess(this);
    }

    public void autoconfEnabledStateChangeFailed(int reason) {
        myState.autoconfEnabledStateChangedFailed(this, reason);
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Records the reset cause before the state reacts, for use in connectionResumed.
        isBTSSiteResetCausedByConfigurationActivation = myAtomicModel.get().isBTSResetCausedByAutoconfigurationActivation();
        // The second argument is true when a configuration reset is in progress or the cause is
        // neither SwActivation nor configurationActivation. For example, with cause "SwActivation"
        // and no reset started, it is false. The result is true if the state reports resetting or
        // if showing the interrupt is enabled.
        boolean isResetting = myState.connectionInterrupted(this, isConfigurationResetStarted ||
                (!myAtomicModel.get().isCausedBySwActivationOrConfigurationFileActivation()));
        return isResetting || myShouldShowConnectionInterrupt;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Passes the cause captured at interruption time, not the current model value.
        myState.connectionResumed(this, isBTSSiteResetCausedByConfigurationActivation);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Unit additions, removals and losses cause no refresh; only hwStateChanged and site-model
     * property changes do.
     */
    @Override
    public void unitRemoved(ObjectModel unit) {

    }

    @Override
    public void unitLost(ObjectModel unit) {

    }

    @Override
    public void unitAdded(ObjectModel unit) {

    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        updateData();
    }

    /**
     * Merges current site-model data into the shared model, notifies every listener, and then
     * checks the merged model. The early return also skips the listener notification.
     */
    protected void updateData() {
        if (mySiteModel == null) {
            return;
        }
        // getAndUpdate may re-run the lambda if another thread changes the reference at the same
        // moment.
        myAtomicModel.getAndUpdate(model -> myModelFactory.getData(mySiteModel, model));
        for (AutoconfigurationServiceListener listener: myServiceListeners) {
            listener.onDataUpdated();
        }

        AutoconfigurationModel model = getModel();
        if (model.isAutoConnectionCertificateWaiting()) {
            // Runs on every refresh while the certificate state is "waiting", so repeated
            // refreshes send message 76 with PROBING repeatedly.
            sendMessageToTRS(76, AppCommMessageIdDefinitions.AutoconnectionState.PROBING);
        }
    }

    @Override
    public void hwModelCreated() {
        // Looks up the site model afresh. Only a non-null one is subscribed to and used for an
        // immediate refresh.
        mySiteModel = myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class);
        if (mySiteModel != null) {
            mySiteModel.addPropertyChangeListener(this);
            updateData();
        }
    }

    @Override
    public void hwModelDestroyed() {
        if (mySiteModel != null) {
            mySiteModel.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change on the site model triggers a full refresh, whichever property
        // changed.
        updateData();
    }

    private static Scenario scenarioGetter(AutoconfigurationDefaultService service, EnabledState state) {
        // The service is passed through CoreUtils.spinOver before the scenario manager gets it.
        return ManagerBundle.getScenarioManager().getChangeAutoconfEnabledStateScenario(
                CoreUtils.spinOver(service), state);
    }

    private static ClearAndRestartOperation clearAndRestartOperationSupplier(AutoconfigurationDefaultService service) {
        return new ClearAndRestartOperation(service);
    }

    private static BTSHwModelService hwModelServiceSupplier() {
        // Resolved through PoseidonRuntime on every call; the cast assumes the registered service
        // implements BTSHwModelService.
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    @Override
    public void setShouldShowConnectionInterrupt(boolean showConnectionInterrupt) {
        myShouldShowConnectionInterrupt = showConnectionInterrupt;
    }

    @Override
    public void autoconnParamsClearStarted() {
        myState.autoconnParamsClearStarted(this);
    }

    /**
     * Paired with resetFinished; together they bracket a configuration reset for
     * connectionInterrupted.
     */
    public void resetStarted(){
        this.isConfigurationResetStarted = true;
    }
    public void resetFinished(){
        this.isConfigurationResetStarted = false;
    }
}
