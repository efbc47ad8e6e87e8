/*
 * Sets the wrapped JOptionPane's value to 2, which equals JOptionPane.CANCEL_OPTION, so code that
 * reads getValue afterwards sees a cancel.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DialogCancelListener implements ActionListener {
    final NodeUtils nodeUtils;
    private final JOptionPane optionPane;
    
    DialogCancelListener(final NodeUtils nodeUtils, final JOptionPane optionPane1) {
        this.nodeUtils = nodeUtils;
        this.optionPane = optionPane1;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.optionPane.setValue(2);
    }
}
