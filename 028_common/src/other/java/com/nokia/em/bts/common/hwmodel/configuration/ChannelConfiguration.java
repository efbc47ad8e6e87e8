/*
 * Placement rule for slot codes 1 and 3, which pair with each other. canPlace filters by band,
 * code and unit count, then isNeighbourValid checks the partner slot in the same model before the
 * existing units decide. Every other query answers false, and the inherited createSuccessor yields
 * another ChannelConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ChannelConfiguration extends EditableSiteConfiguration implements Marker {
    private static final String typeName = ""; //$NON-NLS-1$

    @Override
	public String getTypeName() {
        return typeName;
    }

    @Override
	public boolean isExclusive() {
        return false;
    }

    @Override
	public boolean isApplicable(final CellModelBase cell) {
        return false;
    }

    @Override
	public boolean isSatisfied(final CellModelBase cell) {
        return false;
    }

    @Override
	public boolean matchesOwner(final CellModelBase cell) {
        return false;
    }

    @Override
	public boolean canPlace(final HwItem item, final CellModelBase cell) {
        // A cell may carry at most one band, and if it has one, the item's model must be that
        // band.
        if (cell.getBandsCopy().size() > 1) {
            return false;
        }
        if (!cell.getBandsCopy().isEmpty() && !cell.getBandsCopy().contains(item.getModel())) {
			return false;
		}

        if (item.getCode() != 1 && item.getCode() != 3) {
			return false;
		}

        // Past this point the cell holds at most two units.
        if (cell.getUnits().size() > 2) {
			return false;
		}

        if (!isNeighbourValid(item, cell)) {
			return false;
		}

        if (cell.getUnits().size() == 1) {
            int code = cell.getUnits().get(0).getCode();
            // Since the item's code is already 1 or 3, an enabled HwRules plus a model matching
            // codes 5 and 6 accepts the item whatever the existing unit is; otherwise that unit
            // must also be 1 or 3.
            if (HwRules.isEnabled() && item.getModel().matchesCodes(new int[]{5, 6}) &&
                    (item.getCode() == 1 || item.getCode() == 3)) {
				return true;
			}
            return code == 1 || code == 3;
        } else if (cell.hasNoUnits()) {
			return true;
		}

        // With two units the item must repeat one of their codes; for example, units 1 and 3
        // accept either code.
        int code0 = cell.getUnits().get(0).getCode();
        int code1 = cell.getUnits().get(1).getCode();
        int code = item.getCode();
        return code == code0 || code == code1;
    }

    private boolean isNeighbourValid(final HwItem item, final CellModelBase cell) {
        if (item.isBoundTo(cell)) {
			return true;
		}

        if (item.getConfiguration().isExclusive()) {
			return false;
		}

        // isForced is false here but true in ExtendedExclusiveConfiguration's nested rule, where
        // inactive items not bound to the cell are refused.
        if (isForced() && !item.isActive()) {
			return false;
		}

        int code = item.getCode();
        // Slots 1 and 3 are paired with each other.
        int offset = code == 1 ? 3 : 1;
        // The partner's slot code is looked up in the item's model, and an absent partner rejects
        // the item.
        if (item.getModel().getItemAt(offset) == null) {
			return false;
		}
        if (!item.getModel().getItemAt(offset).isUsedBy(cell)) {
            if (item.getModel().getItemAt(offset).getConfiguration().isExclusive()) {
				return false;
			}
        }

        // After the exclusivity checks, the item passes if it or its partner is active, or if the
        // partner is owned by this cell.
        if (item.isActive()) {
			return true;
		}
        if (item.getModel().getItemAt(offset).isOwnedBy(cell)) {
			return true;
		}
        return item.getModel().getItemAt(offset).isActive();
    }

    @Override
	public int getPriority() {
        return 1;
    }
}
