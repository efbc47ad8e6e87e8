package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * This interface defines contract required for each configuration rule
 * which is used during cell setup configuration action.
 */
public interface ConfigRule {
	/**
	 * @return name of this configuration rule
	 */
	public String getName();

	/**
	 * Checks if this rule is valid for specified carrier and cell model.
	 *
	 * @param carrier to be verified
	 * @param cell    to be verified
	 * @return true if rule applies, false otherwise
	 */
	boolean appliesTo(Carrier carrier, CellModel cell);

	/**
	 * Checks if this rule is satisfied by specified cell configuration.
	 *
	 * @param cell to verify
	 * @return true if rule is satisfied, false otherwise
	 */
	boolean isSatisfied(CellModel cell);

	/**
	 * Checks if rule applies on site or not.
	 *
	 * @return true if rule applies globally,false otherwise
	 */
	boolean isStrict();

	/**
	 * Checks if rule is valid for a specific hardware configuration
	 *
	 * @param model cell to check
	 * @return true if rule is valid false otherwise
	 */
	boolean isEligible(CellModel model);

	boolean isBasic();

	/**
	 * Returns priority of this rule
	 *
	 * @return rule priority over all other rules
	 */
	int getWeight();

	@Deprecated
	boolean isLegacy();

	/**
	 * Checks if this rule can be combined with the given rule.
	 *
	 * @param rule to examine
	 * @param site to examine
	 * @return true if the rules are compatible, false otherwise
	 */
	boolean isCompatibleWith(ConfigRule rule, SiteModel site);

	boolean isPaired();

	/**
	 * Checks (priority dependent) if current config could be overriden
	 *
	 * @param cell cell to check
	 * @return isOverridable
	 */
	boolean isOverridable(CellModel cell);

	/**
	 * Returns alternate rule if none can be found
	 */
	ConfigRule getAlternate();
}
