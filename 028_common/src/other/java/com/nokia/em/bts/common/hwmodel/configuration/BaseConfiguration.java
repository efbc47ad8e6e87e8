/*
 * Default base for slot configurations: every flag answers false, while isSatisfied and canPlace
 * walk the cell's units using the subclass slot count. The static breakOnMatch is shared by all
 * configurations and, when set, limits both loops to the cell's first unit.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;

public abstract class BaseConfiguration implements Configuration {
    /**
     * Mutable global switch that EditableSiteConfiguration.isApplicable also reads, so setting it
     * affects every instance.
     */
    public static boolean breakOnMatch;

    protected abstract int getSlotCount();

    @Override
    public abstract String getTypeName();

    @Override
	public boolean isFlagged() {
        return false;
    }

    @Override
	public boolean isForced() {
        return false;
    }

    @Override
	public boolean isSpecial() {
        return false;
    }

    @Override
	public boolean isApplicable(final CellModelBase cell) {
        return false;
    }

    @Override
	public boolean isExclusive() {
        return false;
    }

    @Override
	public boolean isCompatibleWith(final Configuration other, final AbstractSiteModel wrapper) {
        return false;
    }

    @Override
	public boolean isSatisfied(final CellModelBase cell) {
        for (HwItem item : cell.getUnits()) {
            if (item.isOwnedBy(cell)) {
				// The first unit owned by the cell decides the result: the cell must hold exactly
				// getSlotCount() units and be locked.
				return (cell.getUnits().size() == getSlotCount() && cell.isLocked());
			}
            if (breakOnMatch) {
				break;
			}
        }
        return false;
    }

    @Override
	public boolean canPlace(final HwItem item, final CellModelBase cell) {
        // Only items whose model accepts this configuration and is one of the cell's bands are
        // checked; placement then needs a unit with the same code.
        if (item.getModel().canUse(this) && cell.getBandsCopy().contains(item.getModel())) {
            for (int index = 0; index < cell.getUnits().size(); index++) {
                HwItem current = cell.getUnits().get(index);
                if (item.getCode() == current.getCode()) {
					return true;
				}
                if (breakOnMatch) {
					break;
				}
            }
        }
        return false;
    }
}
