/*
 * Ties an action's enabled state to the CES model group, applying every flag given to notifyChange
 * unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;

/** CES availability rule */
public class CesAvailableRule extends AbstractModelAvailableRule {

	public CesAvailableRule() {
		super(CesModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
