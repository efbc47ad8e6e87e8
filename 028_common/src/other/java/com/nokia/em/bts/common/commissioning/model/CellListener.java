/*
 * Links the cell combo box to the selected pair unit. Each read and write goes to the unit's label
 * source, through the owner's settings model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ChoiceItem;

class CellListener implements ValueAccessor {

    final HardwareTreeModel owner;

    CellListener(HardwareTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        ModelItem item = owner.model.getSelectedItem();
        if (item != null) {
            ChoiceItem option = (ChoiceItem) value;
            PairUnitModel pairUnitModel = (PairUnitModel) item;
            if (pairUnitModel != null) {
                // A null choice frees the primary channel and its hardware, updates the item,
                // clears its current hardware and rebuilds the tree.
                if(option == null) {
                    ChannelModel model1 = pairUnitModel.getPrimary();
                    owner.model.detachChannel(model1);
                    owner.model.detachItem(model1.getHardware());
                    owner.model.updateItem(pairUnitModel);
                pairUnitModel.setCurrentHardware(null);
                    owner.model.refreshTree();    
                }
            }
            pairUnitModel.setLabelSource(option);
            owner.model.fireChange(item);
        }
        
    }

    @Override
    public Object getValue() {
        // Falls back to the EMPTY placeholder when nothing is selected, the item is not a pair
        // unit, or no label source is set.
        Object cellOption = OptionComboBoxModel.EMPTY;
        ModelItem item = owner.model.getSelectedItem();
        if (item != null && (item instanceof PairUnitModel)) {
            PairUnitModel u = (PairUnitModel) item;
            if (u.getLabelSource() != null) {
                cellOption = u.getLabelSource();
            }
        }
        return cellOption;
    }

}
