/*
 * Ties an action's enabled state to the PM model group; each notifyChange flag goes unchanged to
 * setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;

/** Availability rule for the PM model group. */
public class PmAvailableRule extends AbstractModelAvailableRule {

	public PmAvailableRule() {
		super(PmModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}
}
