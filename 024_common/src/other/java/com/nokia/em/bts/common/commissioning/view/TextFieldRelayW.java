package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener W for panel Item
 *
 */
class TextFieldRelayW extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayW(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {
        panel.hardwareItem.setFieldW( getText(e) );
        
    }
}
