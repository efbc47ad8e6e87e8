/*
 * Progress step that reports completion of a key file send by dispatching a service message tagged
 * with the request's key. Its step id is that key, taken once at construction. Only the finish
 * callback acts; start, update and step-list changes are ignored.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.listener.NamedProgressStep;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileRequest;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepUpdate;

import java.util.List;

public class KeyFileProgressListener implements NamedProgressStep {
	private String requestName;

	public KeyFileProgressListener(KeyFileRequest request) {
		requestName = request.getKey();
	}

	@Override
	public String getStepId() {
		return requestName;
	}

	@Override
	public void onStepsChanged(List<ProgressStep> steps) {
	}

	@Override
	public void onStepStarted(ProgressStepEvent arg0) {
	}

	@Override
	public void onStepFinished(ProgressStepEvent arg0) {
		// Each finished step dispatches a CODE_34 message carrying the key and no payload.
		ServiceEventDispatcher.getInstance().dispatch(createMessage(ServiceMessage.CODE_34));


	}

	@Override
	public void onStepUpdated(ProgressStepUpdate arg0) {
	}
	
	private ServiceMessage createMessage(int code){
		return new ServiceMessage(code, requestName, null);
		
		
	}

}
