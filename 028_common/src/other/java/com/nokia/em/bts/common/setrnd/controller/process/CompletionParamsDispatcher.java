/*
 * Maps set-parameter result codes onto ProcessCompletionListener calls.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParamsListener;

import java.util.Map;

/**
 * Forwards the result of setting parameters to the listener; results of
 * getting parameters are ignored.
 */
public class CompletionParamsDispatcher implements ParamsListener {

	private ProcessCompletionListener target;

	public CompletionParamsDispatcher(ProcessCompletionListener target) {
		this.target = target;
	}

	@Override
	public void paramsSet(int code) {
		int skip = ScenarioFileWriter.skipFlag;
		if (code == 36) {
			target.onProceedStart();
			if (skip == 0) {
				return;
			}
		}
		if (code == 68) {
			target.onTimeout();
			if (skip == 0) {
				return;
			}
		}
		target.onAbort();
	}

	@Override
	public void paramsGetSuccessful(Map<Long, Long> map) {
	}

	@Override
	public void paramsGetFailed(int code) {
	}
}
