/*
 * Progress step listener that also exposes a string id naming its step.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepListener;

public interface NamedProgressStep extends ProgressStepListener {

	String getStepId();

}
