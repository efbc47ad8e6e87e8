/*
 * Action that passes its own class to the BTSAction constructor and whose createTask returns a new
 * SetAngleExecutor bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltSetAngleAction extends BTSAction {

	public RealTiltSetAngleAction() {
		super(RealTiltSetAngleAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new SetAngleExecutor(this);
	}

}
