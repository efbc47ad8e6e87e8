/*
 * Runs autoconnect in two stages. A connection scenario comes first; when it succeeds, a
 * configuration scenario starts. Each scenario's status is recorded in the inherited states map
 * and observers are notified after changes. The object is registered with AutoConnectManager only
 * while the connection stage is running. onSuccess and onFailure report on the first stage;
 * onError and onConfigApplied report on the second and are forwarded to the delegate first.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;

public class AutoconnectRegistration extends ScenarioStateBase implements ConnectionCallbacks {

	private Scenario initialScenario;
	private Scenario followUpScenario;
	private ConnectionCallbacks delegate;

	public AutoconnectRegistration(ConnectionCallbacks callbacks) {
		this.delegate = callbacks;
	}

	/**
	 * Earlier entries are cleared so observers see only this run. The INITIAL state is published
	 * before the scenario starts. Connection callbacks go through an adapter over the delegate and
	 * this object, wrapped by CoreUtils.createAsyncProxy.
	 */
	public void start(boolean offsiteUnlock, boolean offsiteDownload, boolean skipCustomerValidation) {
		states.clear();

		ScenarioCallbackAdapter adapter = new ScenarioCallbackAdapter(delegate, this);
		initialScenario = CoreContext.getInstance().createConnectionScenario(CoreUtils.createAsyncProxy(adapter), offsiteUnlock, offsiteDownload, skipCustomerValidation);

		states.put(initialScenario, Status.INITIAL);
		setChanged();
		notifyObservers(this);

		AutoConnectManager.getInstance().register(this);
		initialScenario.start();
	}

	/**
	 * The configuration scenario gets this object directly as its callback, with no adapter or
	 * proxy.
	 */
	private void startFollowUp() {
		followUpScenario = CoreContext.getInstance().createConfigurationScenario(this);

		states.put(followUpScenario, Status.INITIAL);
		followUpScenario.start();
		setChanged();
		notifyObservers(this);
	}

	/**
	 * No follow-up starts. Observers are notified only after unregistering.
	 */
	@Override
	public void onFailure(int errorId) {
		states.put(initialScenario, Status.FAILED);
		setChanged();
		AutoConnectManager.getInstance().unregister(this);
		notifyObservers(this);
	}

	/**
	 * The success is published to observers through startFollowUp's notification, together with
	 * the new INITIAL entry.
	 */
	@Override
	public void onSuccess() {
		states.put(initialScenario, Status.SUCCESS);
		startFollowUp();
		AutoConnectManager.getInstance().unregister(this);
	}

	@Override
	public void onError(int errorId) {
		delegate.onError(errorId);
		states.put(followUpScenario, Status.FAILED);
		setChanged();
		notifyObservers(this);
	}

	@Override
	public void onConfigApplied(HardwareScenario hardwareScenario) {
		delegate.onConfigApplied(hardwareScenario);
		states.put(followUpScenario, Status.SUCCESS);
		setChanged();
		notifyObservers(this);
	}

	public void clearEntries() {
		states.clear();
	}
}
