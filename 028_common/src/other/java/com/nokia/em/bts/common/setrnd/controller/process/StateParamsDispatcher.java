/*
 * Maps set-parameter result codes onto ProcessStateListener calls.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParamsListener;

import java.util.Map;

/**
 * Forwards the result of setting parameters to the listener; results of
 * getting parameters are ignored.
 */
public class StateParamsDispatcher implements ParamsListener {

	private ProcessStateListener target;

	public StateParamsDispatcher(ProcessStateListener target) {
		this.target = target;
	}

	@Override
	public void paramsSet(int code) {
		int skip = ScenarioFileWriter.skipFlag;
		if (code == 36) {
			target.onRetry();
			if (skip == 0) {
				return;
			}
		}
		if (code == 68) {
			target.onSave();
			if (skip == 0) {
				return;
			}
		}
		target.onClose();
	}

	@Override
	public void paramsGetSuccessful(Map<Long, Long> map) {
	}

	@Override
	public void paramsGetFailed(int code) {
	}
}
