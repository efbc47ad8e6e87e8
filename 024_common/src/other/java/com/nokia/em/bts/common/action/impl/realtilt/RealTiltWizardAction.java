/*
 * Action that passes its own class to BTSAction and creates a new WizardExecutor for each task.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltWizardAction extends BTSAction {
	/**
	 * Static flag shared by every instance; SwVersionsExecutor flips it and UpdateSwExecutor reads
	 * it.
	 */
	public static boolean wizardToggle = false;

	public RealTiltWizardAction() {
		super(RealTiltWizardAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new WizardExecutor(this);
	}
}
