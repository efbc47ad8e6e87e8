/*
 * Makes an extra button act like a built-in option: a click sets the button itself as the pane's
 * value, so the pane's getValue reports that this button was chosen.
 */
package com.nokia.em.sitemgr.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class OptionButtonListener implements ActionListener {

    final JOptionPane errorOptionPane;
    final JButton extraButton;

    OptionButtonListener(JOptionPane aErrorOptionPane, JButton aExtraButton) {

        errorOptionPane = aErrorOptionPane;
        extraButton = aExtraButton;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        errorOptionPane.setValue(extraButton);
    }

}
