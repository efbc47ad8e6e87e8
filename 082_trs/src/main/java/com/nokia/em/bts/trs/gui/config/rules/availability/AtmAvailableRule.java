/*
 * Enables or disables an action according to the ATM model group, passing each notifyChange flag
 * straight to setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;

/** Availability rule for the ATM model group. */
public class AtmAvailableRule extends AbstractModelAvailableRule {

	public AtmAvailableRule() {
		super(AtmModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		// No extra condition is added here, so the flag alone decides.
		setEnabled(enabled);
	}

}
