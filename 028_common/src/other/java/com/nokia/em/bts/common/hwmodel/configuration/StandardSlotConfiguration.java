/*
 * Placement rule that pairs slot codes 1-2, 3-4 and 5-6. canPlace filters by band and unit count,
 * checks the paired neighbour in the item's model, then compares codes against the existing units.
 * It is never satisfied and never matches an owner, and its inherited successor is another
 * StandardSlotConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class StandardSlotConfiguration extends DualSlotConfiguration implements Marker {
    private static final String typeName = ""; //$NON-NLS-1$

    @Override
	public String getTypeName() {
        return typeName;
    }

    @Override
	public boolean isFlagged() {
        return true;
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
        if (cell.getBandsCopy().size() > 1) {
			return false;
		}
        if (!cell.getBandsCopy().isEmpty() && !cell.getBandsCopy().contains(item.getModel())) {
			return false;
		}

        if (cell.getUnits().size() > 2) {
			return false;
		}

        if (!isNeighbourValid(item, cell)) {
			return false;
		}

        // This applies only to an empty cell with HwRules enabled and a model matching codes 1 and
        // 3: codes 1, 3, 5 and 6 are accepted at once, and codes 2 and 4 are refused. Other cases
        // fall through.
        if (cell.hasNoUnits()) {
            switch (item.getCode()) {
                case 1:
                case 3:
                case 5:
                case 6:
                    if (HwRules.isEnabled() && item.getModel().matchesCodes(new int[]{1, 3})) {
						return true;
					}
                    break;
                case 2:
                case 4:
                    if (HwRules.isEnabled() && item.getModel().matchesCodes(new int[]{1, 3})) {
						return false;
					}
                    break;
                default:
                    break;
            }
        }

        if (cell.getUnits().size() == 1) {
            if (HwRules.isEnabled() && item.getModel().matchesCodes(new int[]{1, 3}) &&
                    (item.getCode() == 2 || item.getCode() == 4)) {
				return false;
			}
            // Integer division maps 1 and 2 to 1, 3 and 4 to 2, and 5 and 6 to 3, so the item must
            // share the existing unit's pair. Item 4 with unit 3 gives 2 == 2; with unit 1 it
            // gives 2 != 1.
            return (item.getCode() + 1) / 2 == (cell.getUnits().get(0).getCode() + 1) / 2;
        }

        if (cell.hasNoUnits()) {
			return true;
		}

        int code0 = cell.getUnits().get(0).getCode();
        int code1 = cell.getUnits().get(1).getCode();
        int code = item.getCode();
        return code == code0 || code == code1;
    }

    protected boolean isNeighbourValid(final HwItem item, final CellModelBase cell) {
        if (item.isBoundTo(cell)) {
			return true;
		}

        // An exclusive item is refused only while it is pending and not yet active.
        if (item.getConfiguration().isExclusive() && item.isPending() && !item.isActive()) {
			return false;
		}

        if (isForced() && !item.isActive()) {
			return false;
		}

        int code = item.getCode();
        // Odd codes look one slot up and even codes one down: code 5 checks slot 6, and code 4
        // checks slot 3.
        int offset = code % 2 == 0 ? -1 : 1;
        HwItem neighbour = item.getModel().getItemAt(code + offset);
        if (neighbour == null) {
			return false;
		}
        if (!neighbour.isUsedBy(cell)) {
            if (neighbour.getConfiguration().isExclusive()) {
				return false;
			}
        }

        if (item.isActive()) {
			return true;
		}
        if (neighbour.isOwnedBy(cell)) {
			return true;
		}
        return neighbour.isActive();
    }
}
