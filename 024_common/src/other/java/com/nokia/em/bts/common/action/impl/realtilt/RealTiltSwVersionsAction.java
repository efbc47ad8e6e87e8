/*
 * Action that passes its own class to the BTSAction constructor and whose createTask returns a new
 * SwVersionsExecutor bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltSwVersionsAction extends BTSAction {

	public RealTiltSwVersionsAction() {
		super(RealTiltSwVersionsAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new SwVersionsExecutor(this);
	}

}
