/*
 * Action that passes its own class to the BTSAction constructor and whose createTask returns a new
 * ResetExecutor bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltResetAction extends BTSAction {

	public RealTiltResetAction() {
		super(RealTiltResetAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new ResetExecutor(this);
	}

}
