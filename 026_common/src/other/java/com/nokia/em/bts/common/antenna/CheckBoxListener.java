/*
 * Handles clicks on the panel's check box by turning its selection into a call to applySelection,
 * passing the inverse of the first check box's state. When applySelection returns true and
 * controlFlag is 0, the action button is enabled only if there is input text. In every other case
 * the button is enabled unconditionally and the status is reset.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener {

    final AntennaInputPanel panel;

    CheckBoxListener(AntennaInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        boolean selected = !panel.checkBoxes[0].isSelected();
        if (panel.applySelection(selected)) {
            panel.actionButton.setEnabled(panel.getInputText().length() > 0);
            if (AntennaConnectController.controlFlag == 0) {
                return;
            }
        }
        panel.actionButton.setEnabled(true);
        panel.resetStatus();
    }
}
