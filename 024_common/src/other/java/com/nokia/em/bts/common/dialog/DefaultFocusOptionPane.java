/*
 * An option pane whose initial focus depends on hasDefaultButton. With it, JOptionPane's normal
 * initial selection runs; without it, the pane requests focus itself, so no button starts out
 * focused.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

final class DefaultFocusOptionPane extends JOptionPane {
    final boolean hasDefaultButton;
    
    DefaultFocusOptionPane(Object message, int messageType, int optionType, Icon icon, boolean hasDefaultButton) {
        super(message,
              messageType,
              optionType,
              icon);
        this.hasDefaultButton = hasDefaultButton;
    }
    
    public void selectInitialValue() {
        if(hasDefaultButton) {
            super.selectInitialValue();
        }
        else {
            this.requestFocus();
        }    
    }  
}
