package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

/**
 * This module rule is valid when specified module forms neighbour pair with
 * another one.
 */
public class NeighbourRule extends BaseRule implements Marker {
	@Override
	public String getName() {
		return "".intern();
	}

	@Override
	public boolean appliesTo(Carrier tslot, CellModel hwCell) {
		if (hwCell.getModuleSet().size() > 1) {
			return false;
		}

		if (!hwCell.getModuleSet().isEmpty() && !hwCell.getModuleSet().contains(tslot.getBoard())) {
			return false;
		}

		if (hwCell.getAllUnits().size() > 2) {
			return false;
		}

		if (!isValidNeighbour(tslot, hwCell)) {
			return false;
		}

		if (hwCell.isEmpty2()) {
			switch (tslot.getBandIndex()) {
			case 1:
			case 3:
			case 5:
			case 6:
				if (CellConfigRule.isSiteFlagSet() && tslot.getBoard().matchesTypes(new int[] { 1, 3 })) {
					return true;
				}
				break;
			case 2:
			case 4:
				if (CellConfigRule.isSiteFlagSet() && tslot.getBoard().matchesTypes(new int[] { 1, 3 })) {
					return false;
				}
				break;
			}
		}

		// Given band index slot has to be adjacent to the already added one
		if (hwCell.getAllUnits().size() == 1) {
			if (CellConfigRule.isSiteFlagSet() && tslot.getBoard().matchesTypes(new int[] { 1, 3 })
					&& ((tslot.getBandIndex() == 2) || (tslot.getBandIndex() == 4))) {
				return false;
			}
			return ((tslot.getBandIndex() + 1) / 2 == (hwCell.getAllUnits().get(0).getBandIndex() + 1) / 2);
		}

		if (hwCell.isEmpty2()) {
			return true;
		}

		// Otherwise check if this one is adjacent to one of the slot which
		// already exists.
		int band1 = hwCell.getAllUnits().get(0).getBandIndex();
		int band2 = hwCell.getAllUnits().get(1).getBandIndex();

		int band3 = tslot.getBandIndex();

		return (band3 == band1) || (band3 == band2);
	}

	protected boolean isValidNeighbour(Carrier tslot, CellModel hwCell) {
		if (tslot.canUse(hwCell)) {
			return true;
		}

		if (tslot.getCategory().isNarrow() && tslot.isOccupied() && !tslot.isFixed()) {
			return false;
		}

		if (isPaired() && !tslot.isFixed()) {
			return false;
		}

		// Find neighbour for the carrier slot. The tslot is free and non-static
		int band = tslot.getBandIndex();
		int offs = (band % 2) == 0 ? -1 : +1;
		Carrier neighbour = tslot.getBoard().getCarrier(band + offs);

		if (neighbour == null) {
			return false;
		}

		if (!neighbour.isAvailableFor(hwCell) && neighbour.getCategory().isNarrow()) {
			return false;
		}

		if (!tslot.isFixed() && !neighbour.isServing(hwCell) && !neighbour.isFixed()) {
			return false;
		}

		return true;
	}

	@Override
	public boolean isSatisfied(CellModel cell) {
		return false;
	}

	@Override
	public boolean isLegacy() {
		return true;
	}

	@Override
	public boolean isOverridable(CellModel cell) {
		return false;
	}
}
