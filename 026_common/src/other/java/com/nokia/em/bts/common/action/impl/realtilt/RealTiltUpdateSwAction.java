/*
 * Declares the update software action, registered under its own class; createModel returns a new
 * UpdateSwOperation bound to it.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Update software operation
 */
public class RealTiltUpdateSwAction extends BTSAction {

	public RealTiltUpdateSwAction() {
		super(RealTiltUpdateSwAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new UpdateSwOperation(this);
	}
	
}
