/*
 * Base type Y configuration. Cells take at most three antennas, each RX use counts twice, a filter
 * is needed and cells cannot be extended to MIMO. createPartial supplies the Partial Y variant.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

/**
 * Configuration type Y.
 * 
 */
public class ConfigurationTypeY extends AbstractConfigurationType {

	@Override
	protected int getMaxAntCountInCell() {
		return 3;
	}

	@Override
	public String getName() {
		return "Y";
	}

	/**
	 * Returns 2.
	 */
	@Override
	public int getRxUsageMultiplier() {
		return 2;
	}

	/**
	 * Always returns <code>true</code>.
	 */
	@Override
	public boolean isFilterNeeded() {
		return true;
	}

	/**
	 * Returns <code>true</code> if the cabinet supports flexible BB
	 * pooling. Otherwise returns <code>true</code> only
	 * if the target configuration is <code>ConfigurationTypeEmpty</code>,
	 * <code>ConfigurationTypeB</code>, <code>ConfigurationTypeF</code> or
	 * <code>ConfigurationTypeY</code>.
	 */
	@Override
	public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
		boolean supportsFlexibleBBPooing = hwConfig.getCabinet().isFlexibleBoolingSupported();
		// With pooling supported, the target is never inspected, so any target passes, including
		// one outside the list below.
		if (supportsFlexibleBBPooing) {
			return true;
		}
        // instanceof also matches subclasses, so Partial B and Partial Y targets are accepted too.
        if (target instanceof ConfigurationTypeEmpty) {
            return true;
        }
        if (target instanceof ConfigurationTypeB) {
            return true;
        }
        if (target instanceof ConfigurationTypeF) {
            return true;
        }
        if (target instanceof ConfigurationTypeY) {
            return true;
        }
        return false;
    }

	@Override
	public Configuration createPartial() {
		return new ConfigurationTypePartialY();
	}

    @Override
    public boolean canExtendToMIMOCell(AbstractCellModel cell) {
        return false;
    }

}
