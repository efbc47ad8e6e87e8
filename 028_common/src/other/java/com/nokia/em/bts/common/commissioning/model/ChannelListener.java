/*
 * Links the channel combo box to the selected item's new hardware. The chosen HwItem is attached
 * in the settings model and the previous one is detached.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

class ChannelListener implements ValueAccessor {

    final HardwareTreeModel owner;

    ChannelListener(HardwareTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        ModelItem item = owner.model.getSelectedItem();
        if (value instanceof HwItem && item != null) {
            HwItem hw = (HwItem) value;
            HwItem oldItem = item.getNewHardware();
            if (oldItem != null) {
                // Only different hardware is released, so choosing the same item again skips
                // applyNewHardware and the detach.
                if (!oldItem.equals(hw)) {
                    item.applyNewHardware();
                    owner.model.detachItem(oldItem);
                }
            }
            item.setNewHardware(hw);
            owner.model.attachItem(hw);
            owner.model.refreshTree();
            owner.model.fireChange(item);
        } else if (item != null) {
            HwItem oldItem = item.getNewHardware();
            item.applyNewHardware();
            owner.model.detachItem(oldItem);
            owner.model.refreshTree();
            owner.model.fireChange(item);
        }

    }

    @Override
    public Object getValue() {
        return owner.getNewValue();
    }

}
