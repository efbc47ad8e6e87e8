/*
 * Declares the disconnect action, registered under its own class; each model request builds a new
 * DisconnectOperation bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Disconnect operation 
 */
public class RealTiltDisconnectAction extends BTSAction {

	public RealTiltDisconnectAction() {
		super(RealTiltDisconnectAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new DisconnectOperation(this);
	}
	
}
