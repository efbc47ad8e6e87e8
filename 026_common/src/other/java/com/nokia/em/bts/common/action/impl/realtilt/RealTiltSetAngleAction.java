/*
 * Declares the set angle action, registered under its own class; createModel returns a new
 * SetAngleOperation holding this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Set angle operation 
 */
public class RealTiltSetAngleAction extends BTSAction {

	public RealTiltSetAngleAction() {
		super(RealTiltSetAngleAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new SetAngleOperation(this);
	}
	
}
