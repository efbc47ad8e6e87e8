/*
 * Exclusive two-slot configuration that applies while the cell's first band is active. It pairs
 * with regular, special and other dual-slot rules, and instanceof makes its subclasses compatible
 * too. Its successor is a StandardSlotConfiguration, and ownership follows the first band's
 * BAND_RULE unless a subclass forces it.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellModelBase;

public class DualSlotConfiguration extends BaseConfiguration {
    @Override
    protected int getSlotCount() {
        return 2;
    }

    @Override
	public String getTypeName() {
        return ""; //$NON-NLS-1$
    }

    @Override
	public boolean isApplicable(final CellModelBase cell) {
        return null != cell.getFirstBand() && cell.getFirstBand().isBandActive();
    }

    @Override
	public int getPriority() {
        return 1;
    }

    @Override
	public boolean isExclusive() {
        return true;
    }

    @Override
	public boolean isCompatibleWith(final Configuration other, final AbstractSiteModel wrapper) {
        return other instanceof RegularRule ||
                other instanceof SpecialRule ||
                other instanceof DualSlotConfiguration;
    }

    @Override
	public Configuration createSuccessor() {
        return new StandardSlotConfiguration();
    }

    @Override
	public boolean matchesOwner(final CellModelBase cell) {
        // Forced subclasses such as SingleSlotConfiguration match every cell; otherwise a cell
        // without a first band never matches.
        if (isForced()) {
			return true;
		}
        return null != cell.getFirstBand() && cell.getFirstBand().hasRule(HwRules.BAND_RULE);
    }
}
