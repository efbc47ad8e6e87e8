package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener Z for panel Item 
 *
 */
class TextFieldRelayZ extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayZ(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {        
        panel.hardwareItem.setFieldZ( getText(e) );        
    }
}
