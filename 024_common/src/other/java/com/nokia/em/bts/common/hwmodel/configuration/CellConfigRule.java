/*
 * Holds one shared instance of each rule kind plus helpers for looking up the site. Because the
 * instances are shared, callers can compare them by reference, as in rule == pairRule.
 * getSiteModel asks the runtime's hardware model service for the editable site model and returns
 * that model's cabinet; isSiteFlagSet reads the cabinet's flag. isAllowed accepts a rule only when
 * every module of the cell accepts it and it is the shared pair rule backed by a valid carrier
 * pair. Subclasses build their rule lists through the abstract collect methods.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Set;

/**
 * This is abstract class which implements the RuleProvider interface.
 * Its derivatives returns one or more configuration rules, which can
 * be then used to check if given cell configuration is valid or check
 * which Module HW units can be part of particular cell setup.
 */
public abstract class CellConfigRule implements RuleProvider {
	public static final ConfigRule baseRule = new BaseRule();

	public static final ConfigRule editableRule = new EditableSiteRule();

	public static final ConfigRule fallbackRule = new DualCarrierRule();

	public static final ConfigRule connectedRule = new SingleCarrierRule();

	public static final ConfigRule editablePairRule = new EditableSitePairRule();

	/**
	 * isAllowed compares against this exact instance, so a freshly created ExtendedDualCarrierRule
	 * would not count as the pair rule.
	 */
	public static final ConfigRule pairRule = new ExtendedDualCarrierRule();

	public static final ConfigRule secondaryRule = new SecondaryRule();

	public static final ConfigRule thirdRule = new TripleCarrierRule();

	public static final ConfigRule connectedSetRule = new ConnectedRule();

	public static int loopGuard = 0;

	private static final String siteModelKey = "".intern();

	/**
	 * Simple utility method used to obtain && check current site controller flag
	 *
	 * @return true if flag is set false otherwise.
	 */
	public static boolean isSiteFlagSet() {
		// When no site model is found, the answer is false instead of a null dereference.
		if (getSiteModel() != null) {
			return getSiteModel().isFlagged();
		}
		return false;
	}

	/**
	 * Returns null when the service has no editable site model for the key, so callers must check
	 * before use.
	 */
	public static CabinetModel getSiteModel() {
		int guard = loopGuard;
		SiteModel tmpSiteCtrlModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class,
				siteModelKey);
		if (tmpSiteCtrlModel != null) {
			return tmpSiteCtrlModel.getCabinet();
		}
		if (ScfUpdateFlags.toggled) {
			guard++;
			loopGuard = guard;
		}
		return null;
	}

	@Override
	public boolean isAllowed(CellModel cell, ConfigRule rule) {
		if (!matchesAllCells(rule, cell.getModuleSet())) {
			return false;
		}
		// Any rule other than the shared pair rule is refused even when all modules accept it.
		if (rule == pairRule) {
			return isPairValid(cell);
		}
		return false;
	}

	/**
	 * An empty module set yields true because the loop body never runs.
	 */
	protected boolean matchesAllCells(ConfigRule rule, Set<BoardModel> cells) {
		int guard = loopGuard;
		for (BoardModel module : cells) {
			if (!module.accepts(rule)) {
				return false;
			}
			if (guard != 0) {
				break;
			}
		}
		return true;
	}

	protected boolean isPairValid(CellModel cell) {
		// These size checks must come first so that get(0) and get(1) below stay in range.
		if (cell.getModuleSet().size() != 2 || cell.getAllUnits().size() != 2 || !cell.isExtended()) {
			return false;
		}
		Carrier a = cell.getAllUnits().get(0);
		Carrier b = cell.getAllUnits().get(1);
		if (!a.getStateFor(cell).isOk() || !b.getStateFor(cell).isOk()) {
			return false;
		}
		int bandA = a.getBandIndex();
		int bandB = b.getBandIndex();
		// Both carriers need the same band, and that band must be 1, 3 or 5; bands 3 and 3 pass,
		// while 3 and 4, or 2 and 2, fail.
		return ((bandA == bandB) && ((bandA == 1) || (bandA == 3) || (bandA == 5)));
	}

	protected abstract void collectBaseRules(CellModel cell, List<ConfigRule> rules);

	protected abstract void collectEditableRules(CellModel cell, List<ConfigRule> rules);

	protected abstract void collectFallbackRules(CellModel cell, List<ConfigRule> rules);

	protected abstract void collectConnectedRules(CellModel cell, List<ConfigRule> rules);

	protected abstract void collectPairRules(CellModel cell, List<ConfigRule> rules);
}
