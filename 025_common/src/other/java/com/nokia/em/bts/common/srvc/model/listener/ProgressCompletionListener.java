/*
 * Turns the end of a progress run into a service message. Only completion is acted on: it
 * dispatches a type 4 message with target id "4" and no payload through the shared dispatcher. The
 * other step and configuration callbacks are accepted and ignored, so one instance can be
 * registered wherever any of these listener types is expected.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationNotificationListener;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressCompletedEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepListener;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressSummary;

import java.util.List;

public class ProgressCompletionListener implements
		ProgressStepListener, ConfigurationNotificationListener,
		ConfigurationChangeListener {

	@Override
	public void stepStarted(ProgressStepEvent event) {

	}

	@Override
	public void stepFinished(ProgressStepEvent namedEvent) {

	}

	@Override
	public void completed(ProgressCompletedEvent completionEvent) {
		// ViewMessageListener handles type 4 when the target id matches its view's id, passing the
		// message to the status panel, enabling the settings controls and showing an info dialog.
		ServiceEventDispatcher.getInstance().dispatch(
				new ServiceMessage(4, "4", null));
	}

	@Override
	public void summaryReceived(List<ProgressSummary> progressSummaryList) {

	}

	@Override
	public void configurationChangeNotificationReceived(
			ConfigurationChangeProcessor the_observer_info) {

	}

	@Override
	public void configurationChangeNotificationMessageReceived() {
	}

	@Override
	public void configurationChangeNotificationBufferEmpty() {
	}

}
