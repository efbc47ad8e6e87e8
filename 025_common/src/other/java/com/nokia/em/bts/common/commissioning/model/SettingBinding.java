/*
 * Connects the setting combo to the selected option of the owner's currently selected settings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;

class SettingBinding implements ChoiceBinding {

    final ALSModel owner;

    SettingBinding(final ALSModel model) {

        owner = model;

    }

    @Override
    public Object getValue() {

        // A missing option is replaced by the default key before it is returned, so reading can
        // change the settings.
        if (owner.getSelectedSettings().getSelectedOption() == null) {
            owner.getSelectedSettings().selectByKey(AntennaSettings.getDefaultKey());
        }
        return owner.getSelectedSettings().getSelectedOption();
    }

    @Override
    public void setValue(final Object value) {
        owner.getSelectedSettings().setSelectedOption((ListItem< ? >) value);

    }

}
