package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;

/** Availability rule for the BTS IP routing model group. */
public class BtsIpRoutingAvailableRule extends AbstractModelAvailableRule {

	public BtsIpRoutingAvailableRule() {
		super(BtsIpRoutingModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		// Enabled exactly when the BTS IP routing model group is reported available, with nothing
		// added on top.
		setEnabled(enabled);
	}

}
