/*
 * Copies the Latitude field's text into the panel model's note on every change; empty text clears
 * the note to null.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

/**
 * A listener for Latitude text box
 */
class AntLatitudeListener extends BaseCommissioningPanel.TextChangeListener {
    final RaeAntennaPanel panel;

    AntLatitudeListener(RaeAntennaPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setNote(null);
            // With breakEarly set, the empty text then overwrites that null, so the note ends as
            // an empty string.
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setNote(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setNote(textOf(ev));
        }
    }
}
