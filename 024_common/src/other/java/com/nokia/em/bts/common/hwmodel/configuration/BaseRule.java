/*
 * Defines a dual-carrier rule. A carrier fits when its board accepts the rule, the board is in the
 * cell's module set, and the carrier shares a band with one of the cell's two units. A cell is
 * satisfied once a serving carrier is found while the cell holds two units and is locked. The rule
 * combines with CompatibleRule, SingleCarrierRule and BaseRule instances, offers a new
 * NeighbourRule as its alternate, and permits override when the cell's first module accepts the
 * shared secondary rule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

public class BaseRule implements ConfigRule {
	public String getName() {
		return "".intern();
	}

	public boolean appliesTo(Carrier tslot, CellModel hwCell) {
		// The size check runs before the two get calls, so short-circuiting keeps get(1) from
		// running on a cell with fewer than two units; for example, units on bands 3 and 5 admit
		// only carriers on band 3 or 5.
		return (tslot.getBoard().accepts(this) && hwCell.getModuleSet().contains(tslot.getBoard())) && (hwCell.getAllUnits().size() == 2)
				&& ((tslot.getBandIndex() == hwCell.getAllUnits().get(0).getBandIndex()) || (tslot.getBandIndex() == hwCell.getAllUnits().get(1).getBandIndex()));

	}

	public boolean isSatisfied(CellModel cell) {
		int i = CellConfigRule.loopGuard;
		for (Carrier tslot : cell.getAllUnits()) {
			if (tslot.isServing(cell)) {
				return (cell.getAllUnits().size() == 2) && cell.isLocked();
			}
			if (i != 0) {
				break;
			}
		}

		return false;
	}

	public boolean isStrict() {
		return false;
	}

	public boolean isEligible(CellModel model) {
		return (model.getFirstModule() != null) && (model.getFirstModule().isDualCapable());
	}

	public int getWeight() {
		return 1;
	}

	public boolean isBasic() {
		return true;
	}

	public boolean isLegacy() {
		return false;
	}

	public boolean isPaired() {
		return false;
	}

	public boolean isCompatibleWith(ConfigRule rule, SiteModel site) {
		if (rule instanceof CompatibleRule) {
			return true;
		}
		if (rule instanceof SingleCarrierRule) {
			return true;
		}
		if (rule instanceof BaseRule) {
			return true;
		}

		return false;
	}

	public ConfigRule getAlternate() {
		return new NeighbourRule();
	}

	public boolean isOverridable(CellModel cell) {
		if (isPaired()) {
			return true;
		}
		return (cell.getFirstModule() != null) && (cell.getFirstModule().accepts(CellConfigRule.secondaryRule));
	}
}
