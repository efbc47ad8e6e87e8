/*
 * Combo model for the cell choice of a RETSettingsModel. Choosing a different item first releases
 * the carriers held by the selected entry, then passes the item to the inherited selection, and
 * finally rebuilds both slot lists and the entry flags.
 */
package com.nokia.em.bts.common.commissioning.model;

class SelectionComboModel extends ChoiceComboModel {
    final RETSettingsModel owner;
    
    SelectionComboModel(RETSettingsModel outer, ValueHolder valueHolder, boolean editable) {
        super(valueHolder,editable);
        owner = outer;
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
            // Picking the item already shown only updates the inherited selection, so the entry's
            // carriers are not released when the same cell is chosen again.
            if ((owner.cellChoiceModel.getSelectedItem() != null)
                    && (owner.cellChoiceModel.getSelectedItem().equals(anItem))) {
                super.setSelectedItem(anItem);
                if (LoopControl.singlePass == 0) {
                    return;
                }
            }
            owner.applySelected();
            super.setSelectedItem(anItem);

            owner.refreshSlot0Choices();
            owner.refreshSlot1Choices();
            owner.refreshEntryFlags();
    }
}
