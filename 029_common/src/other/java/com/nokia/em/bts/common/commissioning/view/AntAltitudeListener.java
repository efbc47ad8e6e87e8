/*
 * Pushes each edit of one panel text field into the panel's ModuleUnit model as its label; empty
 * text stores null unless CommissioningBalloonPanel.breakEarly is set.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

/**
 * A listener for Altitude text box
 */
class AntAltitudeListener extends BaseCommissioningPanel.TextChangeListener {

    final RaeAntennaPanel panel;

    AntAltitudeListener(RaeAntennaPanel panel) {
        // TextChangeListener is an inner class of BaseCommissioningPanel, so its constructor needs
        // the panel as enclosing instance.
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setLabel(null);
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setLabel(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setLabel(textOf(ev));
        }
    }
}
