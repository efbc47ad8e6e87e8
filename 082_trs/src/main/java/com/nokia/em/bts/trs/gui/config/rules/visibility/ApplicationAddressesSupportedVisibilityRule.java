/*
 * Sets the action's visibility once, at construction, from FlagManager's application-addresses
 * flag; nothing in this rule re-reads the flag later.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class ApplicationAddressesSupportedVisibilityRule extends ActionRule {

	public ApplicationAddressesSupportedVisibilityRule() {
		setVisible(FlagManager.isApplicationAddressesSupported());
	}
}
