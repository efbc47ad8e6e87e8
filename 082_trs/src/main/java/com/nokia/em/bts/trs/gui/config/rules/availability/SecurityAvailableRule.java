/*
 * Ties an action's enabled state to the security model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

/** Availability rule for the security model group. */

public class SecurityAvailableRule extends AbstractModelAvailableRule {

	public SecurityAvailableRule() {
		super(SecurityModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
