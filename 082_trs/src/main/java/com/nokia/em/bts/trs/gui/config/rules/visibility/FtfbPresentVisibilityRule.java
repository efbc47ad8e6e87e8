/*
 * Shows the action when the unit handed to notifyChange has actual type 19 or 22; a null unit
 * leaves visibility unchanged.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.model.hw.Unit;

public class FtfbPresentVisibilityRule extends AbstractUnitPresentRule {

	@Override
	protected void notifyChange(Unit unit) {
		if (unit != null) {
			setVisible(unit.getActualType() == 19 ||
					   unit.getActualType() == 22);
		}
	}
}
