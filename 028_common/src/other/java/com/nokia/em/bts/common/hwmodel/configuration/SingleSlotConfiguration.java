/*
 * Non-exclusive, forced variant of the dual-slot configuration that applies to every cell; forcing
 * makes the inherited matchesOwner accept any cell, and its successor is
 * ExtendedSlotConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;

public class SingleSlotConfiguration extends DualSlotConfiguration {
    @Override
	public String getTypeName() {
        return ""; //$NON-NLS-1$
    }

    @Override
	public int getPriority() {
        return 1;
    }

    @Override
	public boolean isExclusive() {
        return false;
    }

    @Override
	public boolean isApplicable(final CellModelBase cell) {
        return true;
    }

    @Override
	public boolean isForced() {
        return true;
    }

    @Override
	public Configuration createSuccessor() {
        return new ExtendedSlotConfiguration();
    }
}
