/*
 * Connects the device combo to the sub unit of the owner's currently selected settings. A read
 * returns that sub unit's selection, or null when there is none; a write with no sub unit does
 * nothing.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.util.ui.ListItem;

class DeviceBinding implements ChoiceBinding {

    final ALSModel owner;

    DeviceBinding(ALSModel model) {
        owner = model;
    }

    @Override
    public Object getValue() {
        SubUnit subUnit = owner.getSelectedSettings().findSubItem();
        return subUnit != null ? subUnit.getSelection() : null;

    }

    @Override
    public void setValue(final Object value) {

    	SubUnit subUnit = owner.getSelectedSettings().findSubItem();

        if (subUnit != null) {

            // EMPTY_ITEM or null clears both the selection and the property.
            if (ComboModel.EMPTY_ITEM.equals(value) || value == null) {
            	subUnit.setSelection((ListItem) null);
            	subUnit.setProperty((BtsProperty) null);

            } else {
            	ListItem item = (ListItem) value;
                // The property is looked up by the item's display text, then the owner refreshes
                // its views.
                BtsProperty btsProperty = owner.findPropertyByName(item.toString());
                subUnit.setSelection(item);
                subUnit.setProperty(btsProperty);
            }
            owner.refreshViews();
        }

    }

}
