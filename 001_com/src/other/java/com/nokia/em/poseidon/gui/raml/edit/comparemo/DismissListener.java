package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * @see CompareHeader#confirmDiscard()
 */
class DismissListener implements ActionListener {
    final JOptionPane optionPane;
    final CompareHeader header;

    /**
     * @param aHeader
     *            Owning header.
     * @param anOptionPane
     *            Option pane to set the value on.
     */
    DismissListener(final CompareHeader aHeader, final JOptionPane anOptionPane) {
        this.header = aHeader;
        this.optionPane = anOptionPane;
    }

    /**
     * @param e
     *            Action event.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        optionPane.setValue(JOptionPane.NO_OPTION);
    }
}
