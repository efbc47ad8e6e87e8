/*
 * Connects the main combo to the selected entry of the owner's currently selected settings, both
 * reading and writing it.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;

class ItemBinding implements ChoiceBinding {

    final ALSModel owner;

    ItemBinding(ALSModel model) {
        owner = model;

    }

    @Override
    public Object getValue() {
        return owner.getSelectedSettings().getSelectedEntry();
    }

    @Override
    public void setValue(final Object value) {
        owner.getSelectedSettings().setSelectedEntry((ListItem< ? extends Object>) value);

    }

}
