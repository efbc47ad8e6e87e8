/*
 * Forwards every action event to NodeUtils.openAiDialog, the same call AiActionListener makes,
 * without reading the event.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RebuildListener implements ActionListener {
    final NodeUtils nodeUtils;
    
    RebuildListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.openAiDialog();
    }
}
