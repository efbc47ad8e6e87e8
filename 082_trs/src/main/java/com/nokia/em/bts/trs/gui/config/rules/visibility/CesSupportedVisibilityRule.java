/*
 * Sets visibility once at construction from the CesOverPsnSupported setting, which defaults to
 * false; without a main application the action is hidden.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class CesSupportedVisibilityRule extends ActionRule {

	public CesSupportedVisibilityRule() {
		EmMainControl emMain =
			PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
		setVisible(emMain != null && emMain.getSettings().get("CesOverPsnSupported", false));
	}
}
