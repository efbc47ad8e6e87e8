/*
 * Copies each integer field edit into the panel's hardware item as its integer value.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareItem;

import javax.swing.event.DocumentEvent;

/**
 * Documentlistener for panel with integer field
 *
 */
class IntegerFieldListener extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    IntegerFieldListener(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    void onTextChanged(DocumentEvent e) {
        // Empty text clears the value; other text, e.g. "42", is stored as 42, and non-numeric
        // text throws NumberFormatException out of this method.
        if (getText(e).isEmpty()) {
            ((HardwareItem) panel.hardwareItem)
                    .setIntegerValue((Integer) null);
            if (BalloonValidationView.breakFlag == 0)
                return;
        }
        ((HardwareItem) panel.hardwareItem).setIntegerValue(Integer
                .parseInt(getText(e)));
    }
}
