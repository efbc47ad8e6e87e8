/*
 * Runs a two-step sequence against the scenario: a clear task and, once it succeeds, a task that
 * fetches transport parameters. Each task's status is kept in statusMap and observers are notified
 * as it changes, while fetched parameters or fetch errors go to the delegate.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;

public class ScenarioParamsObserver extends ChannelCounts implements
		ItemAccessor {

	private ParamsTask clearTask, trsTask;
	private ItemAccessor delegate;

	public ScenarioParamsObserver(ItemAccessor delegate) {
		this.delegate = delegate;
	}

	public void reset() {
		statusMap.clear();
	}

	public void startClear(boolean gcf, boolean ac, boolean eac) {
		statusMap.clear();

		ModelContext model = new ModelContext();
		clearTask = CoreContext.getScenario().createClearTask(CoreUtils.wrap(model), gcf, ac,
				eac);
		statusMap.put(clearTask, Status.INITIAL);
		setChanged();
		notifyObservers(this);

		// Registered before the task starts so clear callbacks that arrive early are not missed;
		// both clear outcomes unregister it.
		AutoConnectManager.getInstance().addListener(this);
		clearTask.start();
		autoconnParamsClearStarted();
	}

	private void fetchTrsParams() {
		trsTask = CoreContext.getScenario().createTrsParamsTask(this);
		statusMap.put(trsTask, Status.INITIAL);
		trsTask.start();
		setChanged();
		notifyObservers(this);
	}

	@Override
	public void autoconnParamsClearStarted() {
		notifyObservers(this);
	}

	@Override
	public void autoconnParamsClearSuccess() {
		statusMap.put(clearTask, Status.SUCCESS);
		// The fetch begins only after a successful clear; on failure the sequence ends with the
		// clear task marked FAILED.
		fetchTrsParams();
		AutoConnectManager.getInstance().removeListener(this);
	}

	@Override
	public void autoconnParamsClearFailed(int errorCode) {
		statusMap.put(clearTask, Status.FAILED);
		setChanged();
		AutoConnectManager.getInstance().removeListener(this);
		notifyObservers(this);
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoConnTrsParams args) {
		// The delegate handles the parameters before the status turns SUCCESS and observers are
		// notified.
		delegate.autoconnTrsParamsGetSuccess(args);
		statusMap.put(trsTask, Status.SUCCESS);
		setChanged();
		notifyObservers(this);
	}

	@Override
	public void autoconnTrsParamsGetFailed(int errorCode) {
		delegate.autoconnTrsParamsGetFailed(errorCode);
		statusMap.put(trsTask, Status.FAILED);
		setChanged();
		notifyObservers(this);
	}
}
