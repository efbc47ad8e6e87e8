/*
 * Option pane that decides initial focus from a default button index, where -1 means no default;
 * with no default the pane itself requests focus.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

final class AltDefaultIndexOptionPane extends JOptionPane {
    final int defaultButtonIndex;

    AltDefaultIndexOptionPane(Object message, int messageType, int optionType,
            Icon icon, int defaultButtonIndex) {
        super(message, messageType, optionType, icon);
        this.defaultButtonIndex = defaultButtonIndex;
    }

    public void selectInitialValue() {
        if (defaultButtonIndex != -1) {
            super.selectInitialValue();
            // A nonzero DialogUtils.focusFallback also sends focus to the pane after the standard
            // selection.
            if (DialogUtils.focusFallback == 0)
                return;
        }
        requestFocus();
    }
}
