/*
 * Hides the action when the reported unit's actual type is 12, 19 or 22 and shows it otherwise; a
 * null unit changes nothing.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.model.hw.Unit;

public class NotFtfaOrFtfbPresentVisibilityRule extends AbstractUnitPresentRule {

	@Override
	protected void notifyChange(Unit unit) {
		if (unit != null) {
			int type = unit.getActualType();
			setVisible(type != 12 && 
					type != 19 &&
					type != 22);
		}
	}
}
