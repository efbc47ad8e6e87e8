/*
 * Action that passes its own class to the BTSAction constructor and whose createTask returns a new
 * ConnectExecutor bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltConnectAction extends BTSAction {

	public RealTiltConnectAction() {
		super(RealTiltConnectAction.class);
	}

	@Override
	protected ActionTask createTask() {
		return new ConnectExecutor(this);
	}

}
