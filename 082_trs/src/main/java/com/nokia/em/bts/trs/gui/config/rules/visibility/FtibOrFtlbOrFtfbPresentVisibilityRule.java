/*
 * Shows the action when the reported unit's actual type is one of six HwModelTypeDefinitions
 * constants, and hides it for any other type; a null unit leaves the current visibility untouched.
 * FtlbOrFtfbOrFtibOrNoFhaEthernetVisibilityRule tests the same six constants, so a change here may
 * need the same change there.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;

public class FtibOrFtlbOrFtfbPresentVisibilityRule extends AbstractUnitPresentRule {

	@Override
	protected void notifyChange(Unit unit) {
		if (unit != null) {
			setVisible(unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB || 
					unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB ||
					unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB || 
					unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB ||
					unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB ||
					   unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB);
		}
	}
}
