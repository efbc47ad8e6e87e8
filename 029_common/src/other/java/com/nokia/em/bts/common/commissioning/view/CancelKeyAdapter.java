package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Key adapter to implement cancel on escape and delete on delete key.
 */
class CancelKeyAdapter extends KeyAdapter {

	// Button to press when escape is pressed
	final JButton cancelButton;

    /**
     * Refers to the parent dialog.
     */
    final PassiveUnitsDialog owner;

    /**
     * Constructor of the key adapter.
     * 
     * @param dialog Parent dialog
     * @param button Cancel button to click.
     */
    CancelKeyAdapter(final PassiveUnitsDialog dialog, final JButton button) {
        super();
        owner = dialog;
        cancelButton = button;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            owner.deleteSelectedRows();
            e.consume();
        }
    }

}
