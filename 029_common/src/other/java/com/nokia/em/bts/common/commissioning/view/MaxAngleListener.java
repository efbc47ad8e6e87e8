/*
 * Writes the Max angle field's text into the model's firmware version value on each document
 * change, passing null when the field is empty.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

class MaxAngleListener extends BaseCommissioningPanel.TextChangeListener {

    final RaeAntennaPanel panel;

    MaxAngleListener(RaeAntennaPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setFirmwareVersionValue((String) null);
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setFirmwareVersionValue(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setFirmwareVersionValue(textOf(ev));
        }
    }
}
