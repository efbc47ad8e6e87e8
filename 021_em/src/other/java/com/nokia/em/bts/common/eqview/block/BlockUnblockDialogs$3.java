/*
 * Makes a button close out a JOptionPane choice: when the button fires, the pane's value becomes
 * that button.
 */
package com.nokia.em.bts.common.eqview.block;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class BlockUnblockDialogs$3
extends Object
implements ActionListener
{
final JOptionPane pane;
final JButton button;

BlockUnblockDialogs$3(JOptionPane pane, JButton button)
{
    this.pane = pane;
    this.button = button;
}

/**
 * The button object itself is stored as the value, so code reading pane.getValue() can compare it
 * with the button.
 */
public void actionPerformed(ActionEvent actionEvent) {
    pane.setValue(button); 
}

}
