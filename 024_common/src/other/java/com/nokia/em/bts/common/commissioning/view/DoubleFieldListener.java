/*
 * Copies each edit of a double field into the panel's hardware item: empty text clears the value,
 * and any other text is parsed as a double.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * Documentlistener for panel with double field
 *
 */
class DoubleFieldListener extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    DoubleFieldListener(ParameterPanel panel) {
        // TextFieldRelayBase is an inner class of ParameterPanel, so the panel must be passed as
        // its enclosing instance.
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {
        int r = BalloonValidationView.breakFlag;
        if (getText(e).isEmpty()) {
            panel.hardwareItem.setDoubleValue((Double)null);
            if(r==0)return;
        }
        try {
            // a lone "." is reported as -999
            if (".".equals(getText(e))) {
                panel.hardwareItem.setDoubleValue(-999d);
                if(r==0)return;
            }
            panel.hardwareItem.setDoubleValue(Double.parseDouble( getText(e)));
        } catch (Exception e2) {
            // Text that fails to parse, such as "abc", is stored as -1.
            panel.hardwareItem.setDoubleValue(-1d);
        }
    }
}
