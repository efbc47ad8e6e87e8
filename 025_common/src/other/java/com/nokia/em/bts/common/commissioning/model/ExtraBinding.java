/*
 * Connects the extra combo to the extra selection of the selected settings' sub unit; with no sub
 * unit, a read returns null and a write is ignored.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;

class ExtraBinding implements ChoiceBinding {

    final ALSModel owner;

    ExtraBinding(ALSModel model) {
        this.owner = model;

    }

    @Override
    public Object getValue() {
        SubUnit subUnit = owner.getSelectedSettings().findSubItem();
        return subUnit != null ? subUnit.getExtraSelection() : null;
    }

    @Override
    public void setValue(final Object value) {
        SubUnit subUnit = owner.getSelectedSettings().findSubItem();
        if (subUnit != null) {
            subUnit.setExtraSelection((ListItem)value);
        }
    }

}
