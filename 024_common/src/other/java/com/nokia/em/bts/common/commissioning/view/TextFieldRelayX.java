package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * TextField listener X for panel Item
 *
 */
class TextFieldRelayX extends ParameterPanel.TextFieldRelayBase {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    TextFieldRelayX(ParameterPanel panel) {
        panel.super();
        this.panel = panel;
    }

    @Override
    public void onTextChanged(DocumentEvent e) {        
        panel.hardwareItem.setFieldX( getText(e) );
    }
}
