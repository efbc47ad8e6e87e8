package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * This is a rule to show certain GUI components only in developer mode.
 *
 */
public class ShowOnDeveloperModeRule extends ActionRule {

	/**
	 * Construct the rule. Checks if developer mode is on, and show component in question if it is.
	 */
	public ShowOnDeveloperModeRule() {
		// Read once when the rule is built, so changing the parameter later has no effect. Only
		// the exact value "on" shows the component, and a missing value hides it.
		String devMode = PoseidonRuntime.getRuntime().getParameters().getFirstValue("devmode");
		if ("on".equals(devMode)) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}

}
