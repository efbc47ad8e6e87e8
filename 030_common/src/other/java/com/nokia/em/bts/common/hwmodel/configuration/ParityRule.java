/*
 * Rule for pairing items in the same odd slot of up to two like-named cells. accepts runs count
 * and parity checks first, then isSatisfiable. isSatisfiable searches the editable cabinet for a
 * sibling cell with a counterpart in the same slot. Both use getDefaultRule, which subclasses can
 * replace.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ParityRule extends FallbackConfiguration implements ConfigurationMarker {

    private static final String name = "";

    public String getName() {
        return name;
    }

    /**
     * The item's cell must allow the default rule, the model may hold at most two cells and two
     * items, and the item must sit in an odd slot and be satisfiable. With one item placed, the
     * new one must share its slot. Unless isEmpty3 holds, it must share the slots of the first two
     * items. Example: items in slot 3 admit another slot 3 item, not slot 5.
     */
    public boolean accepts(HwItem item, CellHwModel cellModel) {
        if (!item.getCell().allows(getDefaultRule()))
            return false;
        if (cellModel.getModels().size() > 2)
            return false;
        if (cellModel.getModels().size() == 2 && !cellModel.getModels().contains(item.getCell()))
            return false;
        if (cellModel.getItemsCopy().size() > 2)
            return false;
        if (item.getNumber() % 2 == 0)
            return false;
        if (!isSatisfiable(item, cellModel))
            return false;

        if (cellModel.getItemsCopy().size() == 1)
            return (item.getNumber() & 1) == 1
                && item.getNumber() == cellModel.getItemsCopy().get(0).getNumber()
                ;
        if (cellModel.isEmpty3())
            return true;
        return item.getNumber() == cellModel.getItemsCopy().get(0).getNumber()
            && item.getNumber() == cellModel.getItemsCopy().get(1).getNumber()
            ;
    }

    /**
     * Items the model already accepts pass before any other test, and the cabinet search runs only
     * after the slot, spec and usability checks.
     */
    private boolean isSatisfiable(HwItem item, CellHwModel cellModel) {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;


        if (item.isAcceptedBy(cellModel))
            return true;
        if (item.getNumber() % 2 == 0)
            return false;

        if (item.getSlotSpec().isEmpty())
            return false;

        if (isMandatory() && !item.isUsable())
            return false;

        boolean foundPossibleSiblings = false;
        int slot = item.getNumber();

        // Without an editable cabinet no sibling can be found, so the item is refused.
        CabinetModel cabinet = ConfigurationBase.getEditableModel();
        if (cabinet == null)
            return false;

        String cellName = item.getCell().getCellName();
        // The search runs only when the model is empty or its first cell has the item's cell name;
        // otherwise no sibling is found and the method returns false. A sibling is another
        // like-named cell that allows the default rule, whose item in the same slot is available
        // to the model or has a slot spec. With shortCircuit set, only the first like-named cell
        // is examined, without the default-rule check.
        if (cellModel.getModels().isEmpty() || cellModel.getFirstModel().getCellName().equals(cellName)) {
            for (HwCell cell : cabinet.getCellsNamed(cellName)) {
                if (!cell.allows(getDefaultRule()) && !hwModelValidatorShortcutUnitprotector)
                    continue;
                if (!item.getCell().equals(cell) && cell.getItem(slot) != null) {
                    if (cell.getItem(slot).isAvailableFor(cellModel)) {
                        foundPossibleSiblings = true;
                        if (!hwModelValidatorShortcutUnitprotector)
                            break;
                    }

                    if (!cell.getItem(slot).getSlotSpec().isEmpty()) {
                        foundPossibleSiblings = true;
                        if (!hwModelValidatorShortcutUnitprotector)
                            break;
                    }
                }

                if (hwModelValidatorShortcutUnitprotector)
                    break;
            }
        }

        if (!foundPossibleSiblings)
            return false;

        // An unusable item also needs a sibling whose same-slot item is allowed by the model or is
        // usable, found by the same kind of scan.
        if (!item.isUsable()) {
            boolean foundAlternativeSiblings = false;
            for (HwCell cell : cabinet.getCellsNamed(cellName)) {
                if (!cell.allows(getDefaultRule()) && !hwModelValidatorShortcutUnitprotector)
                    continue;
                if (!item.getCell().equals(cell) && cell.getItem(slot) != null) {
                    if (cell.getItem(slot).isAllowedBy(cellModel)) {
                        foundAlternativeSiblings = true;
                        if (!hwModelValidatorShortcutUnitprotector)
                            break;
                    }

                    if (cell.getItem(slot).isUsable()) {
                        foundAlternativeSiblings = true;
                        if (!hwModelValidatorShortcutUnitprotector)
                            break;
                    }
                }
                if (hwModelValidatorShortcutUnitprotector)
                    break;
            }

            if (!foundAlternativeSiblings)
                return false;
        }

        return true;
    }

    /**
     * Hook for the rule that cells must allow; this class returns the shared default
     * configuration.
     */
    protected Configuration getDefaultRule()
    {
        return ConfigurationBase.defaultConfig;
    }
    public boolean matchesSite(CellHwModel cellModel) {
        return false;
    }

    public boolean isBlocked(CellHwModel cellModel) {
        return false;
    }

    public boolean isExclusive() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }

}
