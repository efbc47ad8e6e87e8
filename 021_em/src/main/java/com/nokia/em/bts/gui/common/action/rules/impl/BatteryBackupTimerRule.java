/*
 * Shows or hides an action by the cabinet product code. Each time the hardware model service
 * reports a created model, the rule reads the cabinet's code and makes the action visible only
 * when the code starts with a fixed prefix, so a longer code with that prefix also counts.
 * Visibility is not set at construction and is left unchanged when the model is destroyed.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class BatteryBackupTimerRule 
extends ActionRule
implements BTSHwModelListener {

	private static String METRO_SITE_PRODUCT_CODE = "468714A";

	public BatteryBackupTimerRule() {
		BTSHwModelService hwModelService = 
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		hwModelService.addHWModelListener(this);
	}

	public void hwModelCreated() {
		BTSHwModelService hwModelService = 
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

		String productCode = hwModelService.getSite().getCabinet().getProductCode();

		if (productCode.startsWith(METRO_SITE_PRODUCT_CODE)) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}

	public void hwModelDestroyed() {}
}
