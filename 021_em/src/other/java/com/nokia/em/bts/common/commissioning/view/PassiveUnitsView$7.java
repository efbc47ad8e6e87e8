package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * maps the "ESC" key to the cancel button and the "DEL" key to the delete button
 */
class PassiveUnitsView$7 extends KeyAdapter {
    PassiveUnitsView$7(PassiveUnitsView v, JButton _cancelButton, JButton _deleteButton) {
        cancelButton = _cancelButton;
        deleteButton = _deleteButton;

    }

    /** Handler for a key press. */
    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteButton.doClick();
            e.consume();
        }
    }

    private final JButton cancelButton;
    private final JButton deleteButton;
}
