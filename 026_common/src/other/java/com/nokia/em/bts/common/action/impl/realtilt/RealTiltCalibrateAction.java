/*
 * Declares the calibrate action, registered under its own class, whose model is a
 * CalibrateOperation bound back to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Calibrate operation
 */
public class RealTiltCalibrateAction extends BTSAction {

	public RealTiltCalibrateAction() {
		super(RealTiltCalibrateAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new CalibrateOperation(this);
	}
	
}
