/*
 * Single-slot configuration whose placement uses StandardSlotConfiguration's pairing through a
 * nested forced subclass, so an unbound item must be active to pass the neighbour check. It never
 * reports itself satisfied, and the inherited createSuccessor returns another
 * ExtendedSlotConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ExtendedSlotConfiguration extends SingleSlotConfiguration implements Marker {
    // Placement is delegated to a forced standard slot rule.
    private ExtendedSlotRule rule = new ExtendedSlotRule();

    private static class ExtendedSlotRule extends StandardSlotConfiguration {
        @Override
		public boolean isForced() {
            return true;
        }
    }

    private static final String typeName = ""; //$NON-NLS-1$

    @Override
	public String getTypeName() {
        return typeName;
    }

    @Override
	public boolean canPlace(final HwItem item, final CellModelBase cell) {
        return rule.canPlace(item, cell);
    }

    @Override
	public boolean isSatisfied(final CellModelBase cell) {
        return false;
    }
}
