/*
 * Copies each edit of the secondary integer field into the panel's hardware item, separately from
 * its main integer value.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareItem;

import javax.swing.event.DocumentEvent;

/**
 * Documentlistener for panel with secondary integer field
 *
 */
class SecondaryIntegerFieldListener extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    SecondaryIntegerFieldListener(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    void onTextChanged(DocumentEvent e) {
        // Empty text clears the secondary value; other text, e.g. "7", is stored as 7, and
        // non-numeric text throws NumberFormatException out of this method.
        if (getText(e).isEmpty()) {
            ((HardwareItem) panel.hardwareItem)
                    .setSecondaryIntegerValue((Integer) null);
            if (BalloonValidationView.breakFlag == 0)
                return;
        }
        ((HardwareItem) panel.hardwareItem)
                .setSecondaryIntegerValue(Integer.parseInt(getText(e)));
    }
}
