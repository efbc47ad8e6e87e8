/*
 * Catch-all rule that is terminal, exclusive and mandatory. An item must belong to a cell matching
 * the model's owner, and the cells the model already uses are gathered so their items pass first.
 * It fits with any rule and is its own upgrade.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.HashSet;
import java.util.Set;

/**
 * A configuration which accepts the items of the cells already used by the cell model,
 * and other items only while their cell is not overloaded.
 *
 * @see ConfigurationBase
 * @see HwItem
 *
 */
public class FallbackRule implements Configuration, ConfigurationMarker {

    private static final String  name = "";


    public String getName() {
        return name;
    }

    /**
     * The item's cell must match the model's first cell, and any cell matches when the model has
     * none. Items in the cells of the model's current items are accepted outright, and any other
     * item is refused only when its cell is overloaded. With shortCircuit set, only the first
     * current item's cell is gathered.
     */
    public boolean accepts(HwItem item, CellHwModel cellModel) {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;

        if (!matchesOwner(item, cellModel))
            return false;

        Set<HwItem> items = new HashSet<HwItem>();
        for (final HwItem i : cellModel.getItemsCopy())
        {
            items.addAll(i.getCell().getAllItems());
            if (hwModelValidatorShortcutUnitprotector)
                break;
        }

        if (items.contains(item))
            return true;

        if (isOverloaded(item))
            return false;

        return true;
    }

    protected boolean matchesOwner(HwItem item, CellHwModel cellModel) {
        if (cellModel.getFirstModel() == null)
            return true;
        return item.getCell().matchesCell(cellModel.getFirstModel());
    }

    /**
     * Both limits must be reached: the licensed count is at least the firmware value, and the copy
     * index count is at least twice it. Example: firmware 2, licensed 2 and copies 4 is
     * overloaded; copies 3 is not.
     */
    protected boolean isOverloaded(HwItem item) {
        if (item.getCell().countLicensed() >= item.getCell().getFirmware()
            && item.getCell().copyIndexes() >= 2 * item.getCell().getFirmware())
            return true;
        return false;
    }

    public boolean isTerminal() {
        return true;
    }

    public boolean isBlocked(CellHwModel cell) {
        return false;
    }

    public boolean isExclusive() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    /**
     * True only for a non-null, non-empty item list whose items are all set and all OK.
     */
    public boolean matchesSite(CellHwModel cellModel) {
        return !(cellModel.getItemsCopy() == null || cellModel.getItemsCopy().size() == 0 || !cellModel.allItemsSet() || !cellModel
            .allItemsOk());
    }

    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }

    public int getSlotCount() {
        return 1;
    }

    public boolean isCompatibleWith(Configuration otherConfiguration, AbstractSiteModel siteModel) {
        return true;
    }

    public Configuration getUpgrade() {
        return this;
    }

    public boolean isMandatory() {
        return true;
    }

}
