/*
 * Stores the second option checkbox state in the settings model on each click, then calls
 * onOptionTwoChanged so a subclass sees the updated model.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionTwoListener implements ActionListener {
    final BtsSettingsPanel panel;

    OptionTwoListener(BtsSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getSettingsModel().setOptionTwo(panel.optionTwoBox.isSelected());
        panel.onOptionTwoChanged();
    }
}
