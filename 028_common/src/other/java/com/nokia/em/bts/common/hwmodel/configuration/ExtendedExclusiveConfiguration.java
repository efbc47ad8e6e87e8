/*
 * Exclusive-frequency configuration that places items with ChannelConfiguration's 1-and-3 pairing,
 * through a nested subclass that is forced. As a result, items not bound to the cell must be
 * active. It never reports itself satisfied, and its inherited successor is another instance of
 * this class.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ExtendedExclusiveConfiguration extends ExclusiveFrequencyConfiguration implements Marker {
    // Placement is delegated to a forced channel rule.
    private ExtendedExclusiveRule rule = new ExtendedExclusiveRule();

    private static class ExtendedExclusiveRule extends ChannelConfiguration {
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
