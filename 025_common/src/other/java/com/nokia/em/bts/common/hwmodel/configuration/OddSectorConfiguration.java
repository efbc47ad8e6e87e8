/*
 * Limits an expansion slot to units numbered 1, 3 or 5, for a cell with at most one module and at
 * most three units. accepts runs the cheap cell checks first and takes a unit that is fit for the
 * cell right away. Otherwise the unit must pass isOddCarrierCompatible, and each cell unit's
 * number must be found in texts[1]. Unlike its parent, it reports itself disabled and terminal.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.PowerCandidate;

public class OddSectorConfiguration extends ExpansionConfiguration implements ConfigurationMarker {

	private static final String[] texts = new String[] { "", "", "" };
	
	@Override
	public String getName() {
		return texts[2];
	}

	public boolean accepts(HardwareUnit unitIn, AbstractCell cellIn) {
		int toggleValue = SlotRule.toggle;
		if (cellIn.getModules().size() > 1) {
			return false;
		}
		// A cell that already has a module accepts only units from that same module.
		if (!cellIn.getModules().isEmpty() && !cellIn.getModules().contains(unitIn.getCell())) {
			return false;
		}
		// For example, unit 4 fails because it is even and unit 7 fails because it is above 5,
		// while 1, 3 and 5 pass.
		if (unitIn.getNumber() % 2 == 0 || unitIn.getNumber() > 5) {
			return false;
		}
		
		if (cellIn.getUnits().size() > 3) {
			return false;
		}
		if (unitIn.isFitFor(cellIn)) {
			return true;
		}
		if (!isOddCarrierCompatible(unitIn, cellIn)) {
			return false;			
		}
		String raths = texts[0];
		for(HardwareUnit unit : cellIn.getUnits()) {
			// 48 is the character code of '0', so this looks up the unit number as a digit
			if (texts[1].indexOf(Integer.valueOf(unit.getNumber()).intValue() + 48) < 0) {
				return false;
			}
			if (toggleValue != 0) {
				break;
			}
		}
		return true;
	}

	/**
	 * Checks positions 1 and 3 of the unit's module, skipping the unit's own number, and fails
	 * when one is unavailable for the cell and has a fixed type. Position 5 must then fit the cell
	 * or be installed. It fails when the view is disabled and position 5's power candidate is
	 * below the view threshold: for example, power 2.0 against threshold 3.0 leaves -1.0 and
	 * returns false.
	 */
	private boolean isOddCarrierCompatible(HardwareUnit unitIn, AbstractCell cellIn) {
		int toggleValue = SlotRule.toggle;
		for (int i = 1; i <= 3; i += 2) {
			if (i != unitIn.getNumber() || toggleValue != 0) {
				if (!unitIn.getCell().getUnitAt(i).isAvailableFor(cellIn) || toggleValue != 0) {
					if (unitIn.getCell().getUnitAt(i).getUnitType().isFixed()) {
						return false;
					}
				}
			}
			if (toggleValue != 0) {
				break;
			}
		}
		if (unitIn.getCell().getUnitAt(5).fitsCell(cellIn) || unitIn.getCell().getUnitAt(5).isInstalled()) {
			PowerCandidate candidate = unitIn.getCell().getUnitAt(5).getPowerSource().getCandidate();
			if (cellIn.isViewDisabled() && candidate != null && candidate.getPower()
				 - cellIn.getViewModel().getThreshold() < 0.0D) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean isEnabled() {
		return false;
	}
	
	public boolean isTerminal() {
		return true;
	}

	public boolean isComplete(AbstractCell cellIn) {
		return false;
	}
}
