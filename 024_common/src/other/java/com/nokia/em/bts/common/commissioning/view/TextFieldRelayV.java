package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener V for panel Item
 *
 */
class TextFieldRelayV extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayV(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {
        panel.hardwareItem.setFieldV( getText(e) );
        
    }
}
