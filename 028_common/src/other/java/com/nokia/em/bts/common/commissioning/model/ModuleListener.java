/*
 * Applies module combo-box choices to the selected pair unit's new hardware and its secondary
 * channel. This is the position-1 counterpart of the unit listener, which works on the primary
 * channel at position 0.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

class ModuleListener implements ValueAccessor {

    final HardwareTreeModel owner;

    ModuleListener(HardwareTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        PairUnitModel pairModel = (PairUnitModel) owner.model.getSelectedItem();
        if (value instanceof HwItem && pairModel != null) {
            HwItem hw = (HwItem) value;
            HwItem oldItem = pairModel.getNewHardware();
            ChannelModel channel = pairModel.getSecondary();
            // A missing secondary channel is created on demand with a default config and shared
            // option 1, then added to the settings model so the link step below has a channel.
            if (channel == null) {
                channel = new ChannelModel(true);
                channel.setConfig(owner.model.createDefaultConfig());
                channel.setSharedOption(TMARETSettingsModel.getSharedOption(1));
                pairModel.setSecondary(channel);
                owner.model.addChannel(channel);
            }
            if (oldItem != null) {
                // Switching to different hardware frees the old item and unlinks the channel
                // before the new hardware is linked.
                if (!oldItem.equals(hw)) {
                    pairModel.applyNewHardware();
                    owner.model.detachItem(oldItem);
                    owner.model.detachChannel(channel);
                    channel.setHardware((HwItem) null);
                }
            }
            owner.model.registerPair(pairModel);
            pairModel.setNewHardware(hw);
            owner.model.attachItem(hw);
            owner.model.linkChannel(channel, hw);
            // Records the new hardware at position 1 of the pair.
            owner.model.setHardwareAt(pairModel, pairModel.getNewHardware(), 1);
            owner.model.refreshTree();
            owner.model.fireChange(pairModel);
        } else if (pairModel != null) {
            HwItem hw = pairModel.getNewHardware();
            if (hw != null) {
                owner.model.detachItem(hw);
                owner.model.updateItem(pairModel);
                owner.model.refreshTree();
            }
        }
    }

    @Override
    public Object getValue() {
        Object cellOption = OptionComboBoxModel.EMPTY;
        ModelItem item = owner.model.getSelectedItem();
        if (item != null) {
            if (item.getNewHardware() != null) {
                cellOption = item.getNewHardware();
            }
        }
        return cellOption;
    }

}
