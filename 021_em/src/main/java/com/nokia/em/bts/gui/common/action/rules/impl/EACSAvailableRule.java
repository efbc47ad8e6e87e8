/*
 * Enables the action when the cabinet in the site model has at least one EAC line model,
 * rechecking each time the hardware model service reports a new model; a destroyed model leaves
 * the last setting in place.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class EACSAvailableRule
extends ActionRule
implements BTSHwModelListener {

	/**
	 * Initialized before the constructor body runs, so the registration there can use it.
	 */
	BTSHwModelService myHwModelService =  
	PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	
	public EACSAvailableRule() {
		myHwModelService.addHWModelListener(this);
	}

	@Override
	public void hwModelCreated() {
		setEnabled(myHwModelService.getSiteModel().getCabinet().
				getEACLineModels().size() > 0);
	}

	@Override
	public void hwModelDestroyed() {}

}
