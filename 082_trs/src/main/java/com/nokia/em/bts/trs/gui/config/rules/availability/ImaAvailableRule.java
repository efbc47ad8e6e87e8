/*
 * Ties an action's enabled state to the IMA model group; each notifyChange flag goes unchanged to
 * setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;

/** IMA enabling rule */
public class ImaAvailableRule extends AbstractModelAvailableRule {

	public ImaAvailableRule() {
		super(ImaModelGroup.class);
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}

}
