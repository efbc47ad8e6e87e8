/*
 * Forced, always-applicable variant of the editable-site configuration with priority 2. Because it
 * is forced, the inherited matchesOwner accepts any cell, while canPlace and isSatisfied still
 * come from BaseConfiguration. Its successor is ExtendedExclusiveConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;

public class ExclusiveFrequencyConfiguration extends EditableSiteConfiguration {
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
        return true;
    }

    @Override
	public int getPriority() {
        return 2;
    }

    @Override
	public boolean isExclusive() {
        return true;
    }

    @Override
	public boolean isForced() {
        return true;
    }

    @Override
	public Configuration createSuccessor() {
        return new ExtendedExclusiveConfiguration();
    }
}
