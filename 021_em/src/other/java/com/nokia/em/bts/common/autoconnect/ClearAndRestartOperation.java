/*
 * Runs two scenarios in turn: a clear scenario, then, only after it succeeds, a fetch scenario,
 * each built by the scenario manager with this object as its listener. The inherited map holds
 * each scenario's status, moving from INITIAL to SUCCESS or FAILED, which the Operation queries
 * read. Each callback goes to the controller first, and clear success also reaches every extra
 * ClearSuccessListener before the fetch starts.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearSuccessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClearAndRestartOperation extends Operation implements ClearAndRestartOperationListener {

	private ClearAndRestartOperationListener myController;

	private List<ClearSuccessListener> myClearSuccessListeners = new CopyOnWriteArrayList<ClearSuccessListener>();

	private Scenario myScenarioClearAutoconnParams;

	private Scenario myScenarioGetAutoconnParams;

	public ClearAndRestartOperation(ClearAndRestartOperationListener controller,
			ClearSuccessListener... listeners) {
		myController = controller;
		for (ClearSuccessListener csl : listeners) {
			myClearSuccessListeners.add(csl);
		}
	}

	public void requstClearAutoconnParams() {
		// Drops statuses from any earlier run so the completion and success checks judge only this
		// run's scenarios.
		clear();
		myScenarioClearAutoconnParams = ManagerBundle.getScenarioManager()
				.getClearAutoconnParamsScenario(this);
		// Recorded before execute, so a result reported during execute is not overwritten back to
		// INITIAL.
		put(myScenarioClearAutoconnParams, ScenarioStatus.INITIAL);
		myScenarioClearAutoconnParams.execute();
	}

	private void requestFetchAutoconnTrsParamsParams() {
		myScenarioGetAutoconnParams = ManagerBundle.getScenarioManager()
				.getGetAutoconnTrsParamsScenario(this);
		put(myScenarioGetAutoconnParams, ScenarioStatus.INITIAL);
		myScenarioGetAutoconnParams.execute();
	}

	@Override
	public void autoconnParamsClearFailed(int failedReason) {
		myController.autoconnParamsClearFailed(failedReason);
		put(myScenarioClearAutoconnParams, ScenarioStatus.FAILED);
	}

	@Override
	public void autoconnParamsClearSuccess() {
		myController.autoconnParamsClearSuccess();
		put(myScenarioClearAutoconnParams, ScenarioStatus.SUCCESS);
		for (ClearSuccessListener listener : myClearSuccessListeners) {
			listener.autoconnParamsClearSuccess();
		}

		// The fetch entry joins the map only here, so until its put every recorded scenario has
		// already finished.
		requestFetchAutoconnTrsParamsParams();
	}

	@Override
	public void autoconnTrsParamsGetFailed(int failedReason) {
		myController.autoconnTrsParamsGetFailed(failedReason);
		put(myScenarioGetAutoconnParams, ScenarioStatus.FAILED);
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
		myController.autoconnTrsParamsGetSuccess(params);
		put(myScenarioGetAutoconnParams, ScenarioStatus.SUCCESS);
	}

}
