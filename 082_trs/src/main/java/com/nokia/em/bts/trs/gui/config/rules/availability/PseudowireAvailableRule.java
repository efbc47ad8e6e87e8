/*
 * Ties an action's enabled state to the pseudowire model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

/** Availability rule for the pseudowire model group. */
public class PseudowireAvailableRule extends AbstractModelAvailableRule {

	public PseudowireAvailableRule() {
		super(PseudowireModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
