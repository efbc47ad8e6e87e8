/*
 * Paired form of the editable-site rule, with the same two-unit, shared-band carrier test and
 * locked-cell check but sized by expectedSize. It is always eligible, weighs 2, and offers a new
 * ForcedSitePairRule as its alternate.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

public class EditableSitePairRule extends EditableSiteRule {
	/**
	 * appliesTo reads units 0 and 1, so this value must stay at least 2.
	 */
	private int expectedSize = 2;

	@Override
	public String getName() {
		return "".intern();
	}

	@Override
	public boolean appliesTo(Carrier tslot, CellModel hwCell) {
		return (tslot.getBoard().accepts(this) && hwCell.getModuleSet().contains(tslot.getBoard())) && (hwCell.getAllUnits().size() == expectedSize)
				&& ((tslot.getBandIndex() == hwCell.getAllUnits().get(0).getBandIndex()) || (tslot.getBandIndex() == hwCell.getAllUnits().get(1).getBandIndex()));
	}

	@Override
	public boolean isSatisfied(CellModel cell) {
		int i = CellConfigRule.loopGuard;
		for (Carrier tslot : cell.getAllUnits()) {
			if (tslot.isServing(cell)) {
				return (cell.getAllUnits().size() == expectedSize) && cell.isLocked();
			}
			if (i != 0) {
				break;
			}
		}

		return false;
	}

	@Override
	public boolean isStrict() {
		return false;
	}

	@Override
	public boolean isEligible(CellModel model) {
		return true;
	}

	@Override
	public int getWeight() {
		return 2;
	}

	@Override
	public boolean isBasic() {
		return true;
	}

	@Override
	public boolean isLegacy() {
		return false;
	}

	@Override
	public boolean isPaired() {
		// Because this returns true, the inherited isOverridable returns true without examining
		// any module.
		return true;
	}

	@Override
	public ConfigRule getAlternate() {
		return new ForcedSitePairRule();
	}
}
