/*
 * Hides the action when the reported unit's actual type is 18 or 21 and shows it for any other
 * type; a null unit changes nothing.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.model.hw.Unit;

public class FtlbNotVisibilityRule extends AbstractUnitPresentRule {

	@Override
	protected void notifyChange(Unit unit) {
		if (unit != null) {
			setVisible(unit.getActualType() != 18 && 
					   unit.getActualType() != 21);
		}
	}
}
