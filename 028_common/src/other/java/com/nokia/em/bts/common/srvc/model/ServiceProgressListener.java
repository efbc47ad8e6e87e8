/*
 * Tracks the progress of one key file request and reacts only when a step finishes, dispatching an
 * EVENT_PROGRESS_STEP event whose text is the request's text. The list, start and progress
 * callbacks do nothing.
 */
package com.nokia.em.bts.common.srvc.model;

import java.util.List;

import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.listener.NamedProgressListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileRequestObject;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepItem;
import com.nokia.em.poseidon.frameworks.progress.step.StepResult;

public class ServiceProgressListener implements NamedProgressListener {
	private String targetName;
	
	public ServiceProgressListener(KeyFileRequestObject request) {

		// The name is captured once here, so every event from this listener carries the request
		// text as it was at construction.
		this.targetName = request.getText();
	}

	@Override
	public String getName() {
		return targetName;
	}

	@Override
	public void onStepList(List<StepItem> elements) {
	}

	@Override
	public void onStepStart(final StepEvent id) {
	}

	@Override
	public void onStepDone(StepEvent id) {
		// Each finished step produces one event with a null payload; the StepEvent itself is not
		// passed on.
		ServiceEventDispatcher.getInstance().dispatch((createEvent(ServiceEvent.EVENT_PROGRESS_STEP)));
	}

	@Override
	public void onStepProgress(StepResult step) {
	}
	
	private ServiceEvent createEvent(int ery) {
		return new ServiceEvent(ery, targetName, null);
	}
}
