package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener T for panel Item
 *
 */
class TextFieldRelayT extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayT(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    void onTextChanged(DocumentEvent e) {
        panel.hardwareItem.setFieldT( getText(e) );
        
    }
}
