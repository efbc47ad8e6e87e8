/*
 * Coordinates site autoconfiguration. User requests, autoconnect results and connection events are
 * forwarded to the inherited state object, which calls back into the fire methods here. Those
 * methods update the shared autoconfigurationData atomic reference through the stateFactory and
 * then notify every registered AutoconfigurationNotifier. start must run first to register with
 * the hardware model service, the autoconnect registry and the connection registry; stop removes
 * those registrations and drops all notifiers. Site data is refreshed only after hwModelCreated
 * has found a SiteModel.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.AutoconnectListener;
import com.nokia.em.bts.common.autoconnect.AutoconnectRegistry;
import com.nokia.em.bts.common.autoconnect.AutoconnectSender;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.RuleValidator;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioExecutor;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsParams;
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

public class AutoconfigurationDefaultService 
	extends snapshotSavers
	implements AutoconfigurationService, Service,
		AutoconnectListener, ConnectionListener, 
		ScenarioExecutor,
		HwChangeListener, PropertyChangeListener, HwModelListener,
		ResetListener {

	private static final String[] strings;

	// decodes the obfuscated string constants with a repeating five-character XOR key
	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 36;
						break;
					case 1:
						key = 8;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 29;
						break;
					default:
						key = 75;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
    
	/**
	 * While true, connectionInterrupted reports true whatever the state answers.
	 */
	private boolean showConnectionInterrupt = true;
	
	/**
	 * Recorded at each interruption and handed to the state on resume, so the resume logic sees
	 * the value from before the link dropped.
	 */
	private boolean wasInterrupted = false; 
    /**
     * While true, any connection interruption is treated as expected.
     */
    private boolean resetOngoing;
    private LicenceScenario currentScenario;    
	   
	/**
	 * Built once in the constructor and shared by startClearAutoconnParams, observer registration
	 * and isClearAndRestartOngoing.
	 */
	private AutoconnectSender clearAndRestartOperation;
	
	private BiFunction<AutoconfigurationDefaultService, ScenarioExecutor.ScenarioType, LicenceScenario> scenarioFactory;

	private Supplier<BTSHwModelService> hwModelSupplier;
	
	/**
	 * Stays null until hwModelCreated finds a site model; while null, updateStateAndNotify does
	 * nothing.
	 */
	private SiteModel siteModel;
	private AutoconfigurationDataFactory stateFactory;
	
	public AutoconfigurationDefaultService() {
		this(AutoconfigurationDefaultService::getHwModelService, AutoconfigurationDefaultService::createScenario, AutoconfigurationDefaultService::createClearAndRestartOperation, 
				new DefaultAutoconfigurationDataFactory());
	}
	
	public AutoconfigurationDefaultService(Supplier<BTSHwModelService> hwModelSupplier, BiFunction<AutoconfigurationDefaultService, ScenarioExecutor.ScenarioType, LicenceScenario> scenarioFactory, Function<AutoconfigurationDefaultService, AutoconnectSender> operationFactory,
			AutoconfigurationDataFactory stateFactory) {
		// The same factory goes to the superclass and is also kept here for the update lambdas
		// below.
		super(stateFactory);
		this.stateFactory = stateFactory;
		this.hwModelSupplier = hwModelSupplier;
		this.scenarioFactory = scenarioFactory;
		// Runs after the other fields are assigned, so the factory receives a service whose
		// suppliers are already set.
		this.clearAndRestartOperation = operationFactory.apply(this);
	}

	/* *************************************************************************
	 * Public API
	 **************************************************************************/
	public void start() {
		logger.debug(strings[2]);
		// The site model is not read here; it arrives later through hwModelCreated.
		hwModelSupplier.get().addHWModelListener(this);
		hwModelSupplier.get().addHWChangeListener(this);
		AutoconnectRegistry.getInstance().addListener(this);
		ConnectionRegistry.addListener(this);
	}

	public void stop() {
		// Notifiers are dropped before unregistering, so none is called by events that arrive
		// during teardown.
		listeners.clear();
		hwModelSupplier.get().removeHWChangeListener(this);
		hwModelSupplier.get().removeHWModelListener(this);
		AutoconnectRegistry.getInstance().removeListener(this);
		ConnectionRegistry.removeListener(this);
	}

	@Override
	public void setState(AutoconfigurationState newState) {
		// No null check: every API method dereferences state directly.
		state = newState;
	}

	/* *************************************************************************
	* API
	**************************************************************************/	
	@Override
	public void disableConfigurationStatus() {
		state.disableConfigurationStatus(this);
	}
	
	@Override
	public void enableConfigurationStatus() {
		state.enableConfigurationStatus(this);
	}
	
	@Override
	public void clearAndRestartRequest(boolean clearAutoconfigParams, boolean restartSite, boolean ask) {
		state.clearAndRestartRequest(this, clearAutoconfigParams, restartSite, ask);
	}
	
	public void registerClearAndRestartOperationObserver(Observer observer) {
		clearAndRestartOperation.addObserver(observer);
	}
	
	public boolean isClearAndRestartOngoing() {
		return clearAndRestartOperation.isOngoing();
	}
	
	@Override
	public void executeScenario(ScenarioExecutor.ScenarioType item) {
		// Each call builds a new scenario through the factory and replaces the previous one before
		// running it.
		currentScenario = scenarioFactory.apply(this, item);
		currentScenario.execute();
	}
	
	/* *************************************************************************
	 * Notifications
	 **************************************************************************/
	@Override
	public void fireEnablingPendingEvent() {
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onEnablingPending();
		}
	}
	
	@Override
	public void fireUpdateDataOnDisablePending() {
		// The previous value returned by getAndUpdate is ignored; only the atomic replacement
		// matters.
		autoconfigurationData.getAndUpdate(data -> stateFactory.withStatus(data, AutoconfigurationData.Status.STOPPING));
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onDisablingPending();
		}
	}

	@Override
	public void fireUpdateDataOnEnableSuccess() {
		// Enabling success resets the status to NOTSTARTED and reports only a data update.
		autoconfigurationData.getAndUpdate(data -> stateFactory.withStatus(data, AutoconfigurationData.Status.NOTSTARTED));
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onDataUpdated();
		}
	}
		
	@Override
	public void fireDisablingSuccessEvent() {
		// The status is recomputed from the site, if one is known, rather than set directly.
		updateStateAndNotify();
	}

	@Override
	public void fireEnablingFailedEvent(int errorCode) {
		// Data is refreshed before the failure callbacks. Then each listener with code 68 gets
		// onOperationRejected, and any other code, such as 5, gets onEnablingFailed.
		updateStateAndNotify();
		for (AutoconfigurationNotifier listener : listeners) {
			if (errorCode == 68) {
				listener.onOperationRejected();
			} else {
				listener.onEnablingFailed();
			}
		}
	}

	@Override
	public void fireDisablingFailedEvent(int errorCode) {
		// For each listener, the rejected or failed callback is delivered before onDataUpdated.
		autoconfigurationData.getAndUpdate(data -> stateFactory.withStatus(data, AutoconfigurationData.Status.NOTSTARTED));
		for (AutoconfigurationNotifier listener : listeners) {
			if (errorCode == 68) {
				listener.onOperationRejected();
			} else {
				listener.onDisablingFailed();
			}
			listener.onDataUpdated();
		}
	}
	
	@Override
	public void fireClearAndRestartPendingEvent() {
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onClearAndRestartPending();
		}
	}
	
	@Override
	public void fireAutoconnParamsClearFailedEvent() {
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onAutoconnOperationFailed();
		}
	}
	
	@Override
	public void fireAutoconnParamsClearSuccessEvent() {
		// Recomputes the data from the current site model once the parameters are cleared.
		autoconfigurationData.getAndUpdate(data -> stateFactory.updateAfterParamsCleared(siteModel, data));
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onAutoconnParamsCleared();
		}
	}
	
	@Override
	public void fireAutoconnTrsParamsGetFailedEvent() {
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onAutoconnOperationFailed();
		}
	}
	
	@Override
	public void fireAutoconnTrsParamsGetSuccessEvent() {
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onAutoconnTrsParamsRead();
		}
	}
	
	@Override
	public void startClearAutoconnParams(final boolean commitOnly, final boolean applyToSite,
			final boolean force) {
		clearAndRestartOperation.start(commitOnly, applyToSite, force);
	}
	
	@Override
	public void fireConnectionInterruptedOnResetEvent() {
		logger.debug(strings[0]);
		for (AutoconfigurationNotifier listener : listeners) {
			listener.onConnectionInterruptedOnReset();
		}
	}
	
	@Override
	public void fireConnectionInterruptedOnActivationEvent() {
		logger.debug(strings[1]);
		updateStateAndNotify();
	}
	
	@Override
	public void fireConnectionResumedAfterResetEvent() {
		// Swaps in a new reference holding default data instead of updating the existing one. The
		// refresh that follows fills it from the site if one is known.
		autoconfigurationData = new AtomicReference<>(stateFactory.createDefault());
		updateStateAndNotify();
	}
	
	@Override
	public void fireConnectionResumedAfterConfigurationActivationEvent() {
		updateStateAndNotify();
		// Checked after the refresh, so the choice between the active and inactive resume messages
		// uses current site data.
		if (autoconfigurationData.get().isConfigurationActive()) {
			for (AutoconfigurationNotifier listener : listeners) {
				listener.onConfigurationActiveAfterResume();
			}
		} else {
			for (AutoconfigurationNotifier listener : listeners) {
				listener.onConfigurationInactiveAfterResume();
			}
		}
	}
	
	@Override
	public void fireConnectionResumedAfterSWActivationEvent() {
		updateStateAndNotify();
	}
	
	
	/* *************************************************************************
	 * Site listener API
	 **************************************************************************/
	@Override
	public void autoconnParamsClearFailed(int errorCode) {
		state.autoconnParamsClearFailed(this);
	}
	
	@Override
	public void autoconnParamsClearSuccess() {
		state.autoconnParamsClearSuccess(this);
	}
	
	@Override
	public void autoconnTrsParamsGetFailed(int errorCode) {
		state.autoconnTrsParamsGetFailed(this);
	}
	
	@Override
	public void autoconnTrsParamsGetSuccess(TrsParams trsParams) {
		state.autoconnTrsParamsGetSuccess(this);
		setChanged();
		// Observers get the TRS parameters themselves as the notification argument, after the
		// state has handled the success.
		notifyObservers(trsParams);
	}
	
	public void autoconfEnabledStateChanged() {
		state.autoconfEnabledStateChanged(this);
	}

	public void autoconfEnabledStateChangeFailed(int errorCode) {
		state.autoconfEnabledStateChangeFailed(this, errorCode);
	}
	
	/* *************************************************************************
	 * Connection listener API
	 **************************************************************************/
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		// Captured before the state reacts, for use in connectionResumed.
		wasInterrupted = autoconfigurationData.get().isInterrupted();
		// Reset ongoing means expected. Otherwise it is expected only when the site is not
		// degraded and not recoverable. For example, a site that has been checked and is degraded
		// gives false here.
		boolean expectedInterruption = resetOngoing || (!isSiteStateDegraded() && !isConnectionRecoverable());
		// The state is always consulted for its side effects. With the default flag of true, the
		// result is true whatever the state answers.
		return state.connectionInterrupted(this, expectedInterruption) || showConnectionInterrupt;
	}

	private boolean isConnectionRecoverable() {
		// A recoverable flag counts only while the data also marks an interruption.
		return autoconfigurationData.get().isRecoverable() && autoconfigurationData.get().isInterrupted();
	}

	private boolean isSiteStateDegraded() {
		// Degradation counts only after the site state has been checked.
		return autoconfigurationData.get().isSiteStateChecked() && autoconfigurationData.get().isDegraded();
	}

	@Override
	public void connectionResumed() throws Exception {
		// If no interruption has been recorded yet, the initial false is passed.
		state.connectionResumed(this, wasInterrupted);
	}
	
	@Override
	public void connectionAborted() throws Exception {
	}
	
	
	/* *************************************************************************
	 * HW change listener
	 **************************************************************************/
	@Override
	public void unitRemoved(HwModel model) {
	}

	@Override
	public void unitLost(HwModel model) {
	}
	
	@Override
	public void unitAdded(HwModel model) {
	}
	
	@Override
	public void hwStateChanged(RuleValidator validator) {
		updateStateAndNotify();
	}
	
	protected void updateStateAndNotify() {
		if (siteModel != null) {
			// The update runs atomically on the reference, and listeners are told only after it is
			// stored.
			autoconfigurationData.getAndUpdate(data -> stateFactory.updateFromSite(siteModel, data));
			for (AutoconfigurationNotifier listener : listeners) {
				listener.onDataUpdated();
			}
		}
	}

	/* *************************************************************************
	 * HwModelListener
	 **************************************************************************/
	@Override
	public void hwModelCreated() {
		// Overwrites any previous model, possibly with null, which turns refreshing off until the
		// next creation.
		siteModel = hwModelSupplier.get().getSiteModel(
				SiteModel.class);
		if (siteModel != null) {
			siteModel.addListener(this);
			updateStateAndNotify();
		}
	}
	
	@Override
	public void hwModelDestroyed() {
		if (siteModel != null) {
			// The field is not cleared here; the next hwModelCreated replaces it.
			siteModel.removeListener(this);
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		updateStateAndNotify();
	}
	
	/* *************************************************************************
	 * Utils
	 **************************************************************************/
	private static LicenceScenario createScenario(AutoconfigurationDefaultService service, ScenarioExecutor.ScenarioType item) {
		// The scenario registry receives a proxy built from this service, not the service itself.
		return CoreAssetRegistry.getScenario().create((ScenarioExecutor) CoreHelper.createProxy(service), item);
	}

	private static AutoconnectSender createClearAndRestartOperation(AutoconfigurationDefaultService service) {
		return new AutoconnectSender(service);
	}
	
	private static BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	@Override
	public void setShouldShowConnectionInterrupt(boolean show) {
		// Setting false lets the state's answer decide what connectionInterrupted returns.
		showConnectionInterrupt = show;
	}
	
	@Override
	public void autoconnParamsClearStarted() {
		state.autoconnParamsClearStarted(this);
	}
	
	public void resetStarted() {
		resetOngoing = true;
	}
	
	public void resetFinished() {
		resetOngoing = false;
	}
}
