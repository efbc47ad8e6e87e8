/*
 * Supplies shared defaults for configuration types. Subclasses give a required item count and a
 * name, and inherit position-based item acceptance and site matching, with false for every flag
 * and compatibility query until they override it. Both accepts and matchesSite read the static
 * isLine switch, which limits their scan of the cell's items to the first item.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

/**
 * Common functionality for all configurations.
 */
public abstract class AbstractConfiguration implements Configuration {
    /**
     * A single switch for the whole process, read by accepts and matchesSite; when it is true each
     * stops after the cell's first item, and setting it affects every configuration instance at
     * once.
     */
    public static boolean isLine;

    /**
     * The exact number of cell items that matchesSite demands; every implementation here returns
     * 2.
     */
    protected abstract int requiredCount();

    @Override
    public abstract String getName();

    /**
     * Accepts an item only if its model supports this configuration, the cell already includes
     * that model, and a cell item sits at the same position. For example, an item at position 3 is
     * accepted when the cell holds an item at 3.
     */
    @Override
    public boolean accepts(HwItem hwItem, CellHwModel cellHwModel) {
        boolean isLine = AbstractConfiguration.isLine;
        if (hwItem.getModel().supports(this) && cellHwModel.getModels().contains(hwItem.getModel())) {
            for (int i = 0; i < cellHwModel.getItemsCopy().size(); i++) {
                HwItem cellItem = cellHwModel.getItemsCopy().get(i);
                if (hwItem.getPosition() == cellItem.getPosition()) {
                    return true;
                }
                if (isLine) break;
            }
            return false;
        }
        return false;
    }

    /**
     * Matches when an item of the cell is used by it, the cell holds exactly the
     * required number of items and the cell is blocked.
     */
    @Override
    public boolean matchesSite(CellHwModel cellHwModel) {
        boolean isLine = AbstractConfiguration.isLine;
        for (HwItem hwItem : cellHwModel.getItemsCopy()) {
            if (hwItem.isUsedBy(cellHwModel)) {
                // The first used item decides the result: with requiredCount 2, a blocked cell of
                // two items gives true, while a cell of three items gives false.
                return cellHwModel.getItemsCopy().size() == requiredCount() && cellHwModel.isBlocked();
            }
            if (isLine) break;
        }
        return false;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isMandatory() {
        return false;
    }

    /**
     * By default a configuration is compatible with nothing, so each subclass lists the rule types
     * it accepts.
     */
    @Override
    public boolean isCompatibleWith(Configuration requestedConfiguration, AbstractSiteModel siteModel) {
        return false;
    }
}
