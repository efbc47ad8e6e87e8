/*
 * Chooses the option pane's initial focus: with a default button it keeps JOptionPane's usual
 * initial-value selection, otherwise the pane requests focus itself so no button starts focused.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

final class DefaultFocusOptionPane extends JOptionPane {
    
    final boolean hasDefaultButton;
    
    /**
     * @throws HeadlessException
     */
    DefaultFocusOptionPane(Object message, int messageType, 
            int optionType, Icon icon, boolean hasDefaultButton) {
        super(message, messageType, optionType, icon);
        this.hasDefaultButton = hasDefaultButton;
    }
    
    @Override
    public void selectInitialValue() {
        if (hasDefaultButton) {
            super.selectInitialValue();
        } else {
            requestFocus();
        }
    }
    
}
