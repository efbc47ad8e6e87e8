package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener Y for panel Item
 *
 */
class TextFieldRelayY extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayY(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {        
        panel.hardwareItem.setFieldY( getText(e) );        
    }
}
