/*
 * One-slot rule that is its own upgrade. It takes a usable item with a slot spec, either alone or
 * in the same slot as the single item already in the model.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class SingleSlotRule extends AbstractConfiguration {

    @Override
    protected int requiredCount() {
        return 1;
    }
    public String getName() {
        return "";
    }

    /**
     * A model with two or more items refuses every item. Unless isEmpty3 holds, the item's cell
     * must already be in the model and its slot must equal the first item's. For example, a first
     * item in slot 2 admits only slot 2.
     */
    public boolean accepts(HwItem item, CellHwModel cellModel) {
        if (!item.isUsable())
            return false;
        if (item.getSlotSpec().isEmpty())
            return false;
        if (cellModel.getItemsCopy().size() > 1)
            return false;
        if (cellModel.isEmpty3())
            return true;
        if (!cellModel.getModels().contains(item.getCell()))
            return false;

        return item.getNumber() == cellModel.getItemsCopy().get(0).getNumber();
    }

    public int getSlotCount() {
        return 1;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isCompatibleWith(Configuration otherConfiguration, AbstractSiteModel siteModel) {
        return true;
    }

    public Configuration getUpgrade() {
        return this;
    }

    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }
}
