package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.List;

/**
 * This interface defines ruleset provider contract to provide commonly used
 * module configuration rules valid for particular HW cell configuration.
 */
public interface RuleProvider {
	/**
	 * Methods returns rule valid for specific cell setup.
	 */
	List<ConfigRule> rulesFor(CellModel model);

	/**
	 * Return list of all the rules supported by the module.
	 */
	List<ConfigRule> allRules();

	/**
	 * Checks if specified rule is supported for given cell model.
	 * Some module rules may not be supported for some cell configurations.
	 *
	 * @param cell  to verify
	 * @param rule  to verify
	 * @return true if rule is supported, false otherwise
	 */
	boolean isAllowed(CellModel cell, ConfigRule rule);
}
