/*
 * Applies unit combo-box choices to the selected pair unit's current hardware and its primary
 * channel, which sit at position 0 of the pair.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

class UnitListener implements ValueAccessor {

    final HardwareTreeModel owner;

    UnitListener(HardwareTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        PairUnitModel pairModel = (PairUnitModel) owner.model.getSelectedItem();
        if (value instanceof HwItem && pairModel != null) {
            ChannelModel channel = pairModel.getPrimary();
            HwItem hw = (HwItem) value;
            HwItem oldItem = pairModel.getCurrentHardware();
            // Only a change to different hardware frees the old item and clears the primary
            // channel's hardware. Choosing the same item again just registers and links once more.
            if (oldItem != null) {
                if (!oldItem.equals(hw)) {
                    pairModel.applyCurrentHardware();
                    owner.model.detachChannel(channel);
                    owner.model.detachItem(oldItem);
                    channel.setHardware((HwItem) null);
                }
            }
            owner.model.registerPair(pairModel);
            pairModel.setCurrentHardware(hw);
            owner.model.linkChannel(channel, hw);
            owner.model.attachItem(hw);
            // Position 0 holds the current hardware, while the module listener writes new hardware
            // to position 1.
            owner.model.setHardwareAt(pairModel, pairModel.getCurrentHardware(), 0);
            owner.model.refreshTree();
            owner.model.fireChange(pairModel);
        } else if (pairModel != null && pairModel.getCurrentHardware() != null) {
            ChannelModel channel = pairModel.getPrimary();
            owner.model.detachItem(channel.getHardware());
            owner.model.detachChannel(channel);
            pairModel.setCurrentHardware(null);
            pairModel.syncHardware(channel.getHardware());
            // Marks the channel unlinked and resets its index to -1. Both pair positions are then
            // rewritten, with position 0 taken from the cleared current hardware.
            channel.getLink().setLinked(false);
            channel.setIndex(-1);
            owner.model.updateItem(pairModel);
            owner.model.setHardwareAt(pairModel, pairModel.getCurrentHardware(), 0);
            owner.model.setHardwareAt(pairModel, pairModel.getNewHardware(), 1);
            owner.model.refreshTree();
            owner.model.fireChange(pairModel);
        }

    }

    @Override
    public Object getValue() {
        // Uses the same lookup as the owner's getCurrentValue: EMPTY unless the selected item has
        // current hardware.
        ModelItem item = owner.model.getSelectedItem();
        Object cellOption = OptionComboBoxModel.EMPTY;
        if (item != null) {
            if (item.getCurrentHardware() != null) {
                cellOption = item.getCurrentHardware();
            }
        }
        return cellOption;
    }

}
