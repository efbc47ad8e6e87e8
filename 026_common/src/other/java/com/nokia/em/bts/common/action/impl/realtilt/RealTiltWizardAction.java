/*
 * Declares the wizard action, registered under its own class; its model is a WizardOperation bound
 * to this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;

/**
 * BTS Real Tilt remote controller Wizard operation
 */
public class RealTiltWizardAction extends BTSAction {

	/**
	 * Static and shared by all instances. DisconnectOperation and UpdateSwOperation read it, and
	 * DisconnectOperation may overwrite it.
	 */
	public static boolean wizardFlag=false;
	
	public RealTiltWizardAction() {
		super(RealTiltWizardAction.class);
	}

	@Override
	protected ActionTask createModel() {
		return new WizardOperation(this);
	}
	
}
