/*
 * Drives the autoconfiguration process for a site by passing each request (enable, disable, clear
 * and restart, connection interrupt and resume, scenario callbacks) to the current
 * AutoconfigurationState object, which receives this service and decides what follows, such as
 * switching state, running a hardware-management scenario or firing events. The current status
 * snapshot lives in an atomic reference that is rebuilt through the state factory when the site
 * model, hardware validation or connection changes, after which listeners get onStatusUpdated.
 * start must run before events can arrive, since it registers the service with the hardware model
 * service, the auto-connect manager and the connection listener registry; stop undoes this and
 * drops all listeners. Status refreshes do nothing until hwModelCreated has found a site model.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.AutoConnectListener;
import com.nokia.em.bts.common.autoconnect.AutoConnectManager;
import com.nokia.em.bts.common.autoconnect.ScenarioParamsObserver;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class AutoconfigurationDefaultService extends AutoConfigModel
        implements AutoconfigurationEventHandler, Service, AutoConnectListener, ConnectionListener2, HwManagementScenario, HwChangeListener, PropertyChangeListener,
                HwModelListener, ResetListener {

    /**
     * Most recent task made by executeScenario; each call replaces it with a new task from the
     * factory.
     */
    private ParamsTask currentScenario;
    /**
     * Built once in the constructor with this service as its target; observer registration and the
     * ongoing check go through it.
     */
    private ScenarioParamsObserver clearAndRestartOperation;
    /**
     * Builds a scenario task from this service and an enablement mode; the default goes through
     * CoreContext.
     */
    private BiFunction<AutoconfigurationDefaultService, HwManagementScenario.EnablementMode, ParamsTask> scenarioFactory;
    /**
     * Called anew on each use; the default looks the service up from the Poseidon runtime every
     * time.
     */
    private Supplier<BTSHwModelService> hwModelSupplier;
    private AutoconfigurationStateFactory stateFactory;
    /**
     * Set by hwModelCreated; while null, refreshStatus returns without touching status or
     * listeners.
     */
    private SiteModel siteModel;
    /**
     * When false, connectionInterrupted can return false, provided the state's interrupt also
     * returned false.
     */
    private boolean showConnectionInterrupt = true;
    /**
     * Connection flag captured at the last interrupt and handed to the state on resume; false
     * until an interrupt has been seen.
     */
    private boolean hwConnectedAtInterrupt = false;
    /**
     * True between resetStarted and resetFinished; makes every interrupt count as a reset.
     */
    private boolean resetInProgress;

    /**
     * Production wiring: runtime service lookup, CoreContext scenarios, a ScenarioParamsObserver
     * and ModelLocator as the state factory.
     */
    public AutoconfigurationDefaultService() {
        this(AutoconfigurationDefaultService::createHwModelService,
                AutoconfigurationDefaultService::createScenario,
                AutoconfigurationDefaultService::createClearAndRestartOperation,
                new ModelLocator());
    }

    public AutoconfigurationDefaultService(Supplier<BTSHwModelService> hwModelSupplier,
                                           BiFunction<AutoconfigurationDefaultService, HwManagementScenario.EnablementMode, ParamsTask> scenarioFactory,
                                           Function<AutoconfigurationDefaultService, ScenarioParamsObserver> clearAndRestartFactory,
                                           AutoconfigurationStateFactory stateFactory) {

        // The state factory goes to the superclass and is also kept here for status updates; the
        // clear-and-restart factory is applied at once with this service.
        super(stateFactory);
        this.stateFactory = stateFactory;
        this.hwModelSupplier = hwModelSupplier;
        this.scenarioFactory = scenarioFactory;
        this.clearAndRestartOperation = clearAndRestartFactory.apply(this);
    }

    public void start() {
        log.debug(messages[0]);
        hwModelSupplier.get().addHWModelListener(this);
        hwModelSupplier.get().addHWChangeListener(this);
        AutoConnectManager.getInstance().addListener(this);
        ConnectionListenerRegistry.addExtraListener(this);
    }

    public void stop() {
        listeners.clear();
        hwModelSupplier.get().removeHWChangeListener(this);
        hwModelSupplier.get().removeHWModelListener(this);
        AutoConnectManager.getInstance().removeListener(this);
        ConnectionListenerRegistry.removeExtraListener(this);
    }

    @Override
    public void setState(AutoconfigurationState state) {
        this.state = state;
    }

    @Override
    public void disableConfigurationStatus() {
        // Requests go to the current state, which receives this service and decides what happens
        // next.
        state.disable(this);
    }

    @Override
    public void enableConfigurationStatus() {
        state.enable(this);
    }

    @Override
    public void clearAndRestartRequest(boolean isConfirmed, boolean isTrsParamErase, boolean doErase) {
        state.clearAndRestart(this, isConfirmed, isTrsParamErase, doErase);
    }

    /**
     * Observers are attached to the clear-and-restart operation, not to this service.
     */
    public void registerClearAndRestartOperationObserver(Observer observer) {
        clearAndRestartOperation.addObserver(observer);
    }

    public boolean isClearAndRestartOngoing() {
        return clearAndRestartOperation.isOngoing();
    }

    @Override
    public void executeScenario(HwManagementScenario.EnablementMode isRunning) {
        // Each call builds a fresh task, stores it as currentScenario and runs it at once.
        currentScenario = scenarioFactory.apply(this, isRunning);
        currentScenario.execute();
    }

    @Override
    public void fireEnablingPendingEvent() {
        // The control flag is read once; when non-zero, the loop stops after the first listener.
        // Every listener loop in this class follows this pattern.
        int flag = AutoConfigModel.controlFlag;
        for (AutoconfigurationListener l : listeners) {
            l.onEnablingPending();
            if (flag != 0)
                break;
        }
    }

    @Override
    public void fireUpdateDataOnDisablePending() {
        int flag = AutoConfigModel.controlFlag;
        // getAndUpdate may re-apply the function if another thread changed status meanwhile, so
        // factory methods passed here should have no side effects. The snapshot is marked STOPPING
        // before listeners run.
        status.getAndUpdate(aConStatus -> stateFactory.withStatus(aConStatus, AutoconfigurationProcess.State.STOPPING));
        for (AutoconfigurationListener l: listeners) {
            l.onDisablePending();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireUpdateDataOnEnableSuccess() {
        int flag = AutoConfigModel.controlFlag;
        // Marks the snapshot NOTSTARTED, then tells listeners the status changed.
        status.getAndUpdate(aConStatus -> stateFactory.withStatus(aConStatus, AutoconfigurationProcess.State.NOTSTARTED));
        for (AutoconfigurationListener l: listeners) {
            l.onStatusUpdated();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireDisablingSuccessEvent() {
        refreshStatus();
    }

    @Override
    public void fireEnablingFailedEvent(int errorCode) {
        int flag = AutoConfigModel.controlFlag;
        // Status is refreshed before listeners hear of the failure.
        refreshStatus();
        for (AutoconfigurationListener l: listeners) {
            // Error code 68 gets onFailureCode68, and onEnablingFailed only when the control flag
            // is non-zero; with the flag at 0 a code-68 listener never sees onEnablingFailed. Any
            // other code calls onEnablingFailed.
            if (errorCode == 68) {
                l.onFailureCode68();
                if (flag != 0) l.onEnablingFailed();
            } else
                l.onEnablingFailed();
            if (flag != 0)
                break;
        }
    }

    @Override
    public void fireDisablingFailedEvent(int errorCode) {
        int flag = AutoConfigModel.controlFlag;
        // Unlike enabling failure, the snapshot is set to NOTSTARTED rather than refreshed, and
        // each listener also gets onStatusUpdated after its failure callback.
        status.getAndUpdate(aConStatus -> stateFactory.withStatus(aConStatus, AutoconfigurationProcess.State.NOTSTARTED));

        for (AutoconfigurationListener l:listeners) {
            if (errorCode == 68) {
                l.onFailureCode68();
                if (flag != 0) l.onDisablingFailed();
            } else
                l.onDisablingFailed();
            l.onStatusUpdated();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireClearAndRestartPendingEvent() {
        int flag = AutoConfigModel.controlFlag;
        for (AutoconfigurationListener l:listeners) {
            l.onClearAndRestartPending();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireAutoconnParamsClearFailedEvent() {
        int flag = AutoConfigModel.controlFlag;
        for (AutoconfigurationListener l:listeners) {
            l.onAutoconnParamsFailure();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireAutoconnParamsClearSuccessEvent() {
        int flag = AutoConfigModel.controlFlag;
        // Rebuilds the snapshot from the site model after a successful clear, before listeners are
        // told.
        status.getAndUpdate(aConStatus -> stateFactory.updateContext(siteModel, aConStatus));
        for (AutoconfigurationListener l:listeners) {
            l.onAutoconnParamsClearSuccess();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireAutoconnTrsParamsGetFailedEvent() {
        int flag = AutoConfigModel.controlFlag;
        for (AutoconfigurationListener l:listeners) {
            l.onAutoconnParamsFailure();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireAutoconnTrsParamsGetSuccessEvent() {
        int flag = AutoConfigModel.controlFlag;
        for (AutoconfigurationListener l:listeners) {
            l.onAutoconnTrsParamsGetSuccess();
            if (flag != 0) break;
        }
    }

    @Override
    public void startClearAutoconnParams(boolean isConfirmed, boolean isTrsParamErase, boolean doErase) {
        // Unlike clearAndRestartRequest, this skips the state and starts the operation directly
        // with the three flags.
        clearAndRestartOperation.start(isConfirmed, isTrsParamErase, doErase);
    }

    @Override
    public void fireConnectionInterruptedOnResetEvent() {
        int flag = AutoConfigModel.controlFlag;
        log.debug(messages[2]);
        for (AutoconfigurationListener l:listeners) {
            l.onConnectionInterruptedOnReset();
            if (flag != 0) break;
        }
    }

    @Override
    public void fireConnectionInterruptedOnActivationEvent() {
        log.debug(messages[1]);
        refreshStatus();
    }

    @Override
    public void fireConnectionResumedAfterResetEvent() {
        // Installs a new reference holding a fresh context instead of updating the old one, so the
        // refresh starts from a blank snapshot rather than the pre-reset status.
        this.status = new AtomicReference<>(stateFactory.createContext());
        refreshStatus();
    }

    @Override
    public void fireConnectionResumedAfterConfigurationActivationEvent() {
        int flag = AutoConfigModel.controlFlag;
        refreshStatus();
        // Checks the snapshot just refreshed. With the control flag at 0, a running process gets
        // onConfigurationActivatedWhileRunning and the method returns, while a non-running one
        // gets onConfigurationActivated; with a non-zero flag a running process reaches both
        // loops, each stopping after the first listener.
        if (status.get().isRunning()) {
            for (AutoconfigurationListener l: listeners) {
                l.onConfigurationActivatedWhileRunning();
                if (flag != 0) break;
            }
            if (flag == 0)
                return;
        }
        for (AutoconfigurationListener listener: listeners) {
            listener.onConfigurationActivated();
            if (flag != 0)
                break;
        }
    }

    @Override
    public void fireConnectionResumedAfterSWActivationEvent() {
        refreshStatus();
    }

    @Override
    public void autoconnParamsClearFailed(int errorCode) {
        // A failed clear goes to the state as onEnableComplete; the scenario callbacks below also
        // map to state methods with other names, so check the state class before renaming either
        // side.
        state.onEnableComplete(this);

    }

    @Override
    public void autoconnParamsClearSuccess() {
        // A successful clear goes to the state as onConnectionLost.
        state.onConnectionLost(this);
    }

    @Override
    public void autoconnTrsParamsGetFailed(int errorCode) {
        // A failed TRS parameter fetch goes to the state as onReconnect.
        state.onReconnect(this);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoConnTrsParams varValue) {
        // The state handles the success first; then observers of this model receive the fetched
        // parameters.
        state.onUnlock(this);
        setChanged();
        notifyObservers(varValue);
    }

    public void autoconfEnabledStateChanged() {
        // Goes to the state as onDisableComplete.
        state.onDisableComplete(this);
    }

    public void autoconfEnabledStateChangeFailed(int errorCode) {
        // A failed enable-state change goes to the state as handleTimeout, with its error code.
        state.handleTimeout(this, errorCode);

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        boolean reset = false;
        try {
            // Saved for connectionResumed; it reflects the snapshot before the state reacts to the
            // interrupt.
            hwConnectedAtInterrupt = status.get().isConnected();
            if (resetInProgress) {
                reset = true;
            } else {
                // Outside a reset, the interrupt counts as a reset only when both checks fail,
                // e.g. hardware ready but not configured, and site ready but not connected, gives
                // reset = true.
                reset = !isConnectionRestorable() && !isConfigurationReady();
            }
            // state.interrupt always runs first. The result is false only when it returns false
            // and showConnectionInterrupt is false; every other combination returns true.
            return !state.interrupt(this, reset) && !showConnectionInterrupt ? false : true;
        } catch (Exception e) {
            throw e;
        }
    }
    
    private boolean isConfigurationReady() {
        return status.get().isSiteReady() && status.get().isConnected();
    }

    private boolean isConnectionRestorable() {
        return status.get().isHwReady() && status.get().isHwConfigured();
    }

    @Override
    public void connectionResumed() throws Exception {
        // Uses the flag from the last connectionInterrupted, so an interrupt must come before
        // resume for the value to mean anything.
        state.resume(this, hwConnectedAtInterrupt);
    }

    @Override
    public void connectionAborted() throws Exception {
        // no action
    }

    @Override
    public void unitRemoved(HwModel unit) {
        // no action
    }

    @Override
    public void unitLost(HwModel unit) {
        // no action
    }

    @Override
    public void unitAdded(HwModel unit) {
        // no action
    }

    @Override
    public void hwStateChanged(ValidationRegistry varValue) {
        // Any hardware validation change rebuilds the status snapshot and notifies listeners.
        refreshStatus();
    }

    protected void refreshStatus() {
        int flag = AutoConfigModel.controlFlag;
        // Without a site model there is nothing to build from, so listeners are not told either.
        if (siteModel == null) return;
        // refreshContext gets the site model and the previous snapshot and returns its
        // replacement.
        status.getAndUpdate(aConStatus -> stateFactory.refreshContext(siteModel, aConStatus));
        for (AutoconfigurationListener listener: listeners) {
            listener.onStatusUpdated();
            if (flag != 0)
                break;
        }
    }

    @Override
    public void hwModelCreated() {
        // Fetched once here and kept; later property changes on it reach refreshStatus through
        // propertyChange.
        siteModel = hwModelSupplier.get().getSiteModel(SiteModel.class);
        if (siteModel != null) {
            siteModel.addPropertyChangeListener(this);
            refreshStatus();
        }
    }

    @Override
    public void hwModelDestroyed() {
        if (siteModel != null)
            siteModel.removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refreshStatus();
    }

    private static ParamsTask createScenario(AutoconfigurationDefaultService target, HwManagementScenario.EnablementMode enablementMode) {
        // The scenario gets the CoreUtils.proxy wrapper of the service as its HwManagementScenario
        // callback, not the service itself.
        return CoreContext.getScenario().create((HwManagementScenario) CoreUtils.proxy(target), enablementMode);
    }

    private static ScenarioParamsObserver createClearAndRestartOperation(AutoconfigurationDefaultService target) {
        return new ScenarioParamsObserver(target);
    }

    private static BTSHwModelService createHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    @Override
    public void setShouldShowConnectionInterrupt(boolean shouldShowConnectionInterrupt) {
        showConnectionInterrupt = shouldShowConnectionInterrupt;
    }

    @Override
    public void autoconnParamsClearStarted() {
        // The start of a params clear goes to the state as reset.
        state.reset(this);
    }

    public void resetStarted() {
        // While set, connectionInterrupted treats every interrupt as a reset, whatever the
        // readiness flags say.
        resetInProgress = true;
    }

    public void resetFinished() {
        resetInProgress = false;
    }

    /**
     * Log texts: index 0 on start, 1 on interrupt during activation, 2 on interrupt during reset.
     */
    private static final String[] messages = { decode(""), decode(""), decode("") };

    // Decodes a string constant that is stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key is picked by position modulo 5, so positions 0, 5 and 10 share one key.
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

}
