package com.nokia.em.poseidon.gui.common;

import javax.swing.JButton;

/**
 * Keeps a dialog's default button, so the views of the dialog can give it back to their root pane.
 */
public interface DefaultButtonStore {

    public JButton retrieveDefaultButton();

    /**
     * The button that retrieveDefaultButton later returns.
     */
    public void storeDefaultButton(JButton button);
}
