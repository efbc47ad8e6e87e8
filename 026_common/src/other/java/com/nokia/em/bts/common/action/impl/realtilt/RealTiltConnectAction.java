/*
 * Declares the connect action, registered under its own class; asking it for a model yields a
 * ConnectOperation bound to it.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Connect operation
 */
public class RealTiltConnectAction extends BTSAction {

	public RealTiltConnectAction() {
		super(RealTiltConnectAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new ConnectOperation(this);
	}
	
}
