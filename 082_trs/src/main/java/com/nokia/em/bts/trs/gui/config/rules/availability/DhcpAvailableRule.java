/*
 * Ties an action's enabled state to the DHCP model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;

/** Availability rule for the DHCP model group. */
public class DhcpAvailableRule extends AbstractModelAvailableRule {
	
	public DhcpAvailableRule() {
		super(DhcpModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}
}
