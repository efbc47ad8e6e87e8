/*
 * Keeps an OK button in step with a combo box's selection when the combo is mandatory: each time
 * the popup closes or is cancelled, OK is enabled only if some item is selected. For a combo that
 * is not mandatory, OK is never touched. A cancelled popup also repaints the option pane.
 */
package com.nokia.em.bts.common.dialog;

import com.jalsalor.widgets.ExtendedComboBox;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class ComboMandatoryPopupListener implements PopupMenuListener {
    final boolean mandatory;
    final JButton buttonOK;
    final ExtendedComboBox combo;
    final JOptionPane pane;

    ComboMandatoryPopupListener(boolean mandatory, JButton buttonOK, ExtendedComboBox combo,
            JOptionPane pane) {
        this.mandatory = mandatory;
        this.buttonOK = buttonOK;
        this.combo = combo;
        this.pane = pane;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // do nothing
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (mandatory) {
            // getSelectedIndex returns -1 when nothing is selected, which disables OK.
            buttonOK.setEnabled(combo.getSelectedIndex() != -1);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        if (mandatory) {
            buttonOK.setEnabled(combo.getSelectedIndex() != -1);
        }
        // Repainting happens on cancel whether or not the combo is mandatory.
        pane.repaint();
    }
}
