/*
 * Sets visibility once at construction from EmMainControl.isWnProduct; with no main application
 * the && short-circuits and the action is hidden.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class IsWnProductVisibilityRule extends ActionRule {

	public IsWnProductVisibilityRule() {
		EmMainControl emMain =
			PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
		setVisible(emMain != null && emMain.isWnProduct());
	}
}
