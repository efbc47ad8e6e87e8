/*
 * Option pane that chooses its initial focus from a flag: with a default button it first runs the
 * standard initial-value selection, and it focuses the pane itself otherwise.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

final class AltDefaultButtonOptionPane extends JOptionPane {
    final boolean hasDefaultButton;

    AltDefaultButtonOptionPane(Object message, int messageType,
            int optionType, Icon icon, boolean hasDefaultButton) {
        super(message, messageType, optionType, icon);
        this.hasDefaultButton = hasDefaultButton;
    }

    public void selectInitialValue() {
        if (hasDefaultButton) {
            super.selectInitialValue();
            // A nonzero DialogUtils.focusFallback makes the pane request focus as well, after the
            // default button was selected.
            if (DialogUtils.focusFallback == 0)
                return;
        }
        requestFocus();
    }
}
