/*
 * Declares the software versions action, registered under its own class; createModel returns a new
 * SwVersionsOperation tied to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Software versions operation  
 */
public class RealTiltSwVersionsAction extends BTSAction {

	public RealTiltSwVersionsAction() {
		super(RealTiltSwVersionsAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new SwVersionsOperation(this);
	}
	
}
