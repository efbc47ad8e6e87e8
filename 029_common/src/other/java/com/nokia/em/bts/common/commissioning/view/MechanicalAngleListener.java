/*
 * Keeps the model's mechanical angle in step with its text field: each change sends the text, and
 * an empty field sends null unless breakEarly is set.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

/**
 * A listener for Mechanical angle text box
 */
class MechanicalAngleListener extends BaseCommissioningPanel.TextChangeListener {

    final RaeAntennaPanel panel;

    MechanicalAngleListener(RaeAntennaPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setMechanicalAngle((String) null);
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setMechanicalAngle(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setMechanicalAngle(textOf(ev));
        }
    }
}
