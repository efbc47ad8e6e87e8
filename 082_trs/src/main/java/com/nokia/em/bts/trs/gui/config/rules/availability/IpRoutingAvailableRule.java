/*
 * Ties an action's enabled state to the IP routing model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;

/** Availability rule for the IP routing model group. */
public class IpRoutingAvailableRule extends AbstractModelAvailableRule {

	public IpRoutingAvailableRule() {
		super(IpRoutingModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
