/*
 * Ties an action's enabled state to the DCN model group, applying every flag given to notifyChange
 * unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

/** Availability rule for the DCN model group. */
public class DcnAvailableRule extends AbstractModelAvailableRule {

	public DcnAvailableRule() {
		super(DcnModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
