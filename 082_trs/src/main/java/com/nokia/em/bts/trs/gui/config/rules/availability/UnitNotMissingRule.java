/*
 * Enables an action only while the unit it is notified about exists and is not marked missing.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractUnitPresentRule;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.hw.Unit;

/**
 * Listens to the unit missing status.
 */
public class UnitNotMissingRule extends AbstractUnitPresentRule {

	/**{@inheritDoc}*/
	@Override
	protected boolean hasData(EmMainControl guiControl) {
		// Reports data as present whatever the state of guiControl.
		return true;
	}

	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(Unit unit) {
		// A null unit disables, as does a missing one.
		setEnabled(unit != null && !unit.isMissing());
	}
}
