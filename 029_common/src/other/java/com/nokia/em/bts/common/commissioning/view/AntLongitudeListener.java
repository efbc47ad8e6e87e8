/*
 * Mirrors every edit of the Longitude field into the panel model's description text, mapping empty
 * input to null unless CommissioningBalloonPanel.breakEarly is true.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import javax.swing.event.DocumentEvent;

/**
 * A listener for Longitude text box
 */
class AntLongitudeListener extends BaseCommissioningPanel.TextChangeListener {
    final RaeAntennaPanel panel;

    AntLongitudeListener(RaeAntennaPanel panel) {
        // Qualified superclass call: the inherited listener is an inner class of
        // BaseCommissioningPanel and binds to this panel instance.
        panel.super();
        this.panel = panel;
    }

    @Override void onTextChanged(DocumentEvent ev) {
        if (textOf(ev).isEmpty()) {
            ((ModuleUnit) panel.model).setDescriptionText(null);
            if (CommissioningBalloonPanel.breakEarly) {
                ((ModuleUnit) panel.model).setDescriptionText(textOf(ev));
            }
        } else {
        ((ModuleUnit) panel.model).setDescriptionText(textOf(ev));
        }
    }
}
