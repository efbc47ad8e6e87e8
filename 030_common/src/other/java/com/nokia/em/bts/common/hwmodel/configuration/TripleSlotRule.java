/*
 * Three-slot variant of DualSlotRule. It accepts items in slots 1, 3 or 5 of a single cell after
 * checking that the cell's other odd slots and slot 5 can support them. Upgrade and compatibility
 * come from DualSlotRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.Option;

public class TripleSlotRule extends DualSlotRule implements ConfigurationMarker {

    private static final String[] names = { "", "", "" };
    public String getName() {
        return names[2];
    }

    public boolean accepts(HwItem item, CellHwModel cellModel) {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;

        // Cheap checks run first: at most one cell, an odd slot no higher than 5, and at most
        // three items already placed. An item the model already accepts then passes without the
        // prerequisite and name checks.
        if (cellModel.getModels().size() > 1)
            return false;
        if (!cellModel.getModels().isEmpty() && !cellModel.getModels().contains(item.getCell()))
            return false;

        if (item.getNumber() % 2 == 0 || item.getNumber() > 5)
            return false;

        if (cellModel.getItemsCopy().size() > 3)
            return false;

        if (item.isAcceptedBy(cellModel))
            return true;

        if (!hasPrerequisites(item, cellModel))
            return false;

        // Each existing item's slot, taken as the character '0' plus its number, must occur in
        // names[1]; with shortCircuit set, only the first item is checked.
        for (HwItem x : cellModel.getItemsCopy()) {
            if (names[1].indexOf('0' + x.getNumber()) < 0)
                return false;
            if (hwModelValidatorShortcutUnitprotector)
                break;
        }
        return true;
    }

    /**
     * Slots 1 and 3, other than the item's own, fail when they are neither available to the cell
     * nor hold a slot spec. With shortCircuit set, only slot 1 is examined, without the
     * availability test. Slot 5 must then be allowed by the cell or be usable.
     */
    private boolean hasPrerequisites(HwItem item, CellHwModel cell) {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;

        // only the odd slots 1 and 3 are checked
        for (int i = 1; i <= 3; i += 2) {
            if (i != item.getNumber() || hwModelValidatorShortcutUnitprotector)
                if (!item.getCell().getItem(i).isAvailableFor(cell) || hwModelValidatorShortcutUnitprotector)
                    if (item.getCell().getItem(i).getSlotSpec().isEmpty())
                        return false;
            if (hwModelValidatorShortcutUnitprotector)
                break;
        }

        if (!item.getCell().getItem(5).isAllowedBy(cell) && !item.getCell().getItem(5).isUsable())
            return false;

        // For a blocked cell with a power limit on slot 5, the limit must cover the selection
        // load: a limit of 40 with a load of 45 fails, and a load of 40 passes.
        Option maxPower = item.getCell().getItem(5).getPowerInfo().getLimit();
        if (cell.isBlocked() && maxPower != null)
            if (maxPower.getValue() - cell.getSelection().getLoad() < 0)
                return false;

        return true;
    }

    public boolean matchesSite(CellHwModel cellModel) {
        return false;
    }

    public boolean isExclusive() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

}
