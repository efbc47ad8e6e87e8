/*
 * Action that passes its own class to the BTSAction constructor and whose createTask returns a new
 * HwVersionsExecutor bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltHwVersionsAction extends BTSAction {

	public RealTiltHwVersionsAction() {
		super(RealTiltHwVersionsAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new HwVersionsExecutor(this);
	}

}
