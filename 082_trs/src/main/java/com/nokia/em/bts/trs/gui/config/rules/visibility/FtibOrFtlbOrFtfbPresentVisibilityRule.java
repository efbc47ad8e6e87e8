package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.model.hw.Unit;

/**
 * Visible for unit types 16, 18, 19, 20, 21 and 22; a null unit leaves visibility unchanged.
 */
public class FtibOrFtlbOrFtfbPresentVisibilityRule extends AbstractUnitPresentRule {

	@Override
	protected void notifyChange(Unit unit) {
		if (unit != null) {
			setVisible(unit.getActualType() == 16 || 
					unit.getActualType() == 20 ||
					unit.getActualType() == 18 || 
					unit.getActualType() == 21 ||
					unit.getActualType() == 19 ||
					   unit.getActualType() == 22);
		}
	}
}
