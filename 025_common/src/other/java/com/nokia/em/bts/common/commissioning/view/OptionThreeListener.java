/*
 * Stores the third option checkbox state in the settings model on each click, then calls
 * onOptionThreeChanged so a subclass sees the updated model.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionThreeListener implements ActionListener {
    final BtsSettingsPanel panel;

    OptionThreeListener(BtsSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getSettingsModel().setOptionThree(panel.optionThreeBox.isSelected());
        panel.onOptionThreeChanged();
    }
}
