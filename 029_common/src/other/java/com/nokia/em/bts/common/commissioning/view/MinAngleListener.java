/*
 * Feeds the Minimum angle field's text into the model's serial number on each change; an empty
 * field stores null, or the empty text when breakEarly is true.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

/**
 * A listener for Minimum angle text box
 */
class MinAngleListener extends BaseCommissioningPanel.TextChangeListener {

    final RaeAntennaPanel panel;

    /**
     * The panel serves as enclosing instance for the base listener and as the source of the model.
     */
    MinAngleListener(RaeAntennaPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setSerialNumber((String) null);
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setSerialNumber(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setSerialNumber(textOf(ev));
        }
    }
}
