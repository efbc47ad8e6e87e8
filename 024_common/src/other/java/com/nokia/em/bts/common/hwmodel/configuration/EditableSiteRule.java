/*
 * Rule tied to the editable site model. A carrier fits when its board accepts the rule, belongs to
 * the cell's module set, and matches the band of one of exactly two units. A cell is satisfied
 * when a serving carrier is found in a locked two-unit cell. Eligibility depends on the cabinet of
 * the site model fetched from the runtime's hardware model service. The rule combines with
 * CompatibleRule, SingleCarrierRule, TripleCarrierRule and any EditableSiteRule, subclasses
 * included.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

public class EditableSiteRule implements ConfigRule {
	private static final String siteModelKey = "".intern();

	@Override
	public String getName() {
		return "".intern();
	}

	@Override
	public boolean appliesTo(Carrier tslot, CellModel hwCell) {
		return (tslot.getBoard().accepts(this) && hwCell.getModuleSet().contains(tslot.getBoard())) && (hwCell.getAllUnits().size() == 2)
				&& ((tslot.getBandIndex() == hwCell.getAllUnits().get(0).getBandIndex()) || (tslot.getBandIndex() == hwCell.getAllUnits().get(1).getBandIndex()));
	}

	@Override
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

	@Override
	public boolean isStrict() {
		return false;
	}

	@Override
	public boolean isEligible(CellModel model) {
		int i = CellConfigRule.loopGuard;
		// The service must return a site model for the key, because its cabinet is read directly.
		CabinetModel cabinet = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, siteModelKey).getCabinet();

		// Only a cabinet that is both active and loaded makes the rule ineligible; every other
		// combination passes.
		if ((cabinet.isActive()) && (cabinet.hasLoad())) {
			return false;
		}

		if (i != 0) {
			ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
		}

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
		return true;
	}

	@Override
	public boolean isPaired() {
		return false;
	}

	@Override
	public boolean isCompatibleWith(ConfigRule rule, SiteModel site) {
		if (rule instanceof CompatibleRule) {
			return true;
		}

		if (rule instanceof SingleCarrierRule) {
			return true;
		}

		if (rule instanceof TripleCarrierRule) {
			return true;
		}

		if (rule instanceof EditableSiteRule) {
			return true;
		}

		return false;
	}

	@Override
	public ConfigRule getAlternate() {
		return new OneCellRule();
	}

	@Override
	public boolean isOverridable(CellModel cell) {
		if (isPaired()) {
			return true;
		}
		// Takes the first module from the set's iterator, so the cell needs at least one module;
		// override then depends on whether that module accepts the shared editable pair rule.
		return cell.getModuleSet().iterator().next().accepts(CellConfigRule.editablePairRule);
	}
}
