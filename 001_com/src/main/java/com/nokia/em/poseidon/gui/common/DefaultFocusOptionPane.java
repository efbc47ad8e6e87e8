package com.nokia.em.poseidon.gui.common;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * JOptionPane which gives focus to the defined input if any. If the input is
 * not defined the focus is given to the pane. This way no component is focused
 * by default but the dialog is in focus.
 * 
 * 
 */

final class DefaultFocusOptionPane extends JOptionPane {

    final boolean hasDefaultButton;

    DefaultFocusOptionPane(Object message, int messageType, int optionType, Icon icon,
            boolean hasDefaultButton) {
        super(message, messageType, optionType, icon);
        this.hasDefaultButton = hasDefaultButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectInitialValue() {
        if (hasDefaultButton) {
            super.selectInitialValue();
        }
        else {
            requestFocus();
        }
    }
}
