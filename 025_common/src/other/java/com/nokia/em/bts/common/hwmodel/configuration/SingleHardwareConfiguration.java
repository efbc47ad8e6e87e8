/*
 * A one-slot SlotRule that accepts an installed unit of non-fixed type, and only for a cell
 * holding at most one unit. When the cell already has a unit, the new unit must come from one of
 * the cell's modules and match that unit's number. The rule is its own successor and is compatible
 * with every rule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class SingleHardwareConfiguration extends SlotRule {

	@Override
	protected int getRequiredCount() {
		return 1;
	}

	public String getName() {
		return "";
	}
	
	public boolean accepts(HardwareUnit unitIn, AbstractCell cellIn) {		
		if (unitIn.isInstalled() && !unitIn.getUnitType().isFixed()) {
			// A cell with two or more units rejects the unit. For example, when the cell's single
			// unit is number 3, only a unit numbered 3 from one of the cell's modules passes.
			if (cellIn.getUnits().size() > 1) {
				return false;
			}
			if (!cellIn.hasNoUnits()) {
				if (!cellIn.getModules().contains(unitIn.getCell())) {
					return false;
				}
				return unitIn.getNumber() == cellIn.getUnits().get(0).getNumber();
			}
			return true;
		}
		return false;
	}

	public int getSize() {
		return 1;
	}

	public boolean isTerminal() {
		return true;
	}

	@Override
	public boolean canUse(AbstractCell cellIn) {
		return false;
	}

	public boolean isCompatibleWith(ConfigRule configIn, AbstractSiteModel modelIn) {
		return true;
	}

	public ConfigRule createNext() {
		return this;
	}

}
