/*
 * Declares the reset action, registered under its own class; createModel returns a new
 * ResetOperation bound to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Reset operation
 */
public class RealTiltResetAction extends BTSAction {

	public RealTiltResetAction() {
		super(RealTiltResetAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new ResetOperation(this);
	}
	
}
