/*
 * Stores the first option checkbox state in the settings model on each click, then calls
 * onOptionOneChanged so a subclass sees the updated model.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionOneListener implements ActionListener {
    final BtsSettingsPanel panel;

    OptionOneListener(BtsSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getSettingsModel().setOptionOne(panel.optionOneBox.isSelected());
        panel.onOptionOneChanged();
    }
}
