/*
 * Maps set-parameter result codes onto ProcessEventListener calls.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParamsListener;

import java.util.Map;

/**
 * Forwards the result of setting parameters to the listener; results of
 * getting parameters are ignored.
 */
public class EventParamsDispatcher implements ParamsListener {

	private ProcessEventListener target;

	public EventParamsDispatcher(ProcessEventListener target) {
		this.target = target;
	}

	@Override
	public void paramsSet(int code) {
		int skip = ScenarioFileWriter.skipFlag;
		if (code == 36) {
			target.onFinish();
			if (skip == 0) {
				return;
			}
		}
		if (code == 68) {
			target.onResume();
			if (skip == 0) {
				return;
			}
		}
		target.onPause();
	}

	@Override
	public void paramsGetSuccessful(Map<Long, Long> map) {
	}

	@Override
	public void paramsGetFailed(int code) {
	}
}
