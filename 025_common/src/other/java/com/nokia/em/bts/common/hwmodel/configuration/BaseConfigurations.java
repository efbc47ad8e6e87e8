/*
 * Holds the shared ConfigRule instances and static helpers that find the editable site model, plus
 * the base check of whether a cell may take a given rule. isAllowed first requires every antenna
 * module of the cell to support the rule. It then grants only dualCellConfig, and only when
 * isDualSameBand holds. The five abstract add...Configs hooks let subclasses fill a rule list for
 * a cell. getEditableSiteModel2 and matchesAllRules both read the static SlotRule.toggle, and
 * getEditableSiteModel2 can also increment it.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Set;

public abstract class BaseConfigurations implements ConfigurationRule {

	/**
	 * isAllowed compares these constants by identity, so each must stay a single shared instance.
	 */
	public static final ConfigRule basicConfig = new SingleSlotRule();
	public static final ConfigRule singleCellConfig = new ModelLockedRule();
	public static final ConfigRule multiCellConfig = new ChainRule();
	public static final ConfigRule singleHardwareConfig = new SingleHardwareConfiguration();
	public static final ConfigRule emptyConfig = new BaseProxyRule();

	public static final ConfigRule dualCellConfig = new BaseForwardingRule();
	public static final ConfigRule deviceConfig = new BaseSlotRule();
	public static final ConfigRule expansionConfig = new ExpansionConfiguration();
	public static final ConfigRule sharedConfig = new SharedCellConfiguration();
	
	private static final String identifier =  "";

	/**
	 * Returns true only when an editable cabinet model exists and reports itself commissioned; the
	 * service lookup runs twice, once for each call.
	 */
	public static boolean isEditableModelActive() {
		if (getEditableSiteModel2() != null) {
			return getEditableSiteModel2().isCommissioned();
		}
		return false;
	}

	/**
	 * Fetches the editable site model for the identifier key from the runtime's BTSHwModelService
	 * and returns its cabinet model, or null when there is none. When no model is found and
	 * ScfUpdateState.counter is nonzero, it increments SlotRule.toggle, which cuts short the later
	 * loops that read it.
	 */
	public static CabinetModel getEditableSiteModel2() {
		int toggleValue = SlotRule.toggle;
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		AbstractSiteModel siteModel = hwModelService
				.getEditableSiteModel(AbstractSiteModel.class, identifier);
		if (siteModel != null) {
			return siteModel.getCabinetModel();
		}
		if (ScfUpdateState.counter != 0) {
			toggleValue++;
			SlotRule.toggle = toggleValue;
		}
		return null;
	}

	protected abstract void addPrimaryConfigs(AbstractCell param1, List<ConfigRule> param2);

	protected abstract void addSecondaryConfigs(AbstractCell param1, List<ConfigRule> param2);

	protected abstract void addTertiaryConfigs(AbstractCell param1, List<ConfigRule> param2);

	protected abstract void addQuaternaryConfigs(AbstractCell param1, List<ConfigRule> param2);
	
	protected abstract void addQuinaryConfigs(AbstractCell param1, List<ConfigRule> param2);
	
	public boolean isAllowed(AbstractCell cellIn, ConfigRule configIn) {
		// One module rejecting the rule disallows it, while an empty module set passes this check.
		if (!matchesAllRules(configIn, cellIn.getModules()))  {
			return false;
		}
		// This is an identity comparison: only the shared dualCellConfig instance reaches the band
		// check, and every other rule returns false.
		if (configIn == dualCellConfig) {
			return isDualSameBand(cellIn);
		}		
		return false;
	}

	protected boolean matchesAllRules(ConfigRule ruleIn, Set<AntennaParams> setIn) {
		int toggleValue = SlotRule.toggle;
		for (AntennaParams params : setIn) {
			if (!params.supports(ruleIn)) {
				return false;
			}
			// With a nonzero toggle, only the first module in iteration order is checked.
			if (toggleValue != 0) {
				break;
			}
		}
		return true;
	}

	/**
	 * Needs exactly two modules and two units, a secondary type, both units evaluating ok, and
	 * equal unit numbers that are 1, 3 or 5. For example, units 3 and 3 give true, while 2 and 2
	 * or 1 and 3 give false.
	 */
	protected boolean isDualSameBand(AbstractCell cellIn) {
		if (cellIn.getModules().size() == 2 && cellIn.getUnits().size() == 2) {
			if (cellIn.hasSecondaryType()) {
				HardwareUnit firstUnit = cellIn.getUnits().get(0);
				HardwareUnit secondUnit = cellIn.getUnits().get(1);
				if (firstUnit.evaluate(cellIn).isOk() && secondUnit.evaluate(cellIn).isOk()) {
					int number = firstUnit.getNumber();
					if (number == secondUnit.getNumber()) {
						return number == 1 || number == 3 || number == 5;
					}
					return false;
				}
				return false;
			}
			return false;
		}
		return false;
	}

}
