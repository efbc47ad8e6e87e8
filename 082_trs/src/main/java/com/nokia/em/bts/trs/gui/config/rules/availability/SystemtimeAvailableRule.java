/*
 * Ties an action's enabled state to the system time model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;

/** Availability rule for the system time model group. */
public class SystemtimeAvailableRule extends AbstractModelAvailableRule {

	public SystemtimeAvailableRule() {
		super(SystemTimeModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
