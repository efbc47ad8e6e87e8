package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelCompleteRule;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;

/** Tests if the required Pm models are complete */
public class PmCompleteRule extends AbstractModelCompleteRule {

	public PmCompleteRule() {
		super(PmModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		// Follows completeness of the PM models, which is stricter than plain availability.
		setEnabled(enabled);
	}

}
