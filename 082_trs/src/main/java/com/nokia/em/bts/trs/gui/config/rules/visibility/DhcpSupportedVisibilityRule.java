/*
 * Sets the action's visibility once, at construction, from FlagManager's DHCP support flag.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class DhcpSupportedVisibilityRule extends ActionRule {

	public DhcpSupportedVisibilityRule() {
		setVisible(FlagManager.isDhcpSupported());
	}
}
