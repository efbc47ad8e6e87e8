/*
 * Declares the hardware versions action, registered under its own class; createModel returns a new
 * HwVersionsOperation tied to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Hardware versions operation 
 */
public class RealTiltHwVersionsAction extends BTSAction {

	public RealTiltHwVersionsAction() {
		super(RealTiltHwVersionsAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new HwVersionsOperation(this);
	}
	
}
