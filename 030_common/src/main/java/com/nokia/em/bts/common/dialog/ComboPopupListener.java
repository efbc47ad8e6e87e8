/*
 * Watches a combo box's popup so that, for a mandatory choice, the OK button is enabled only while
 * an item is selected; cancelling the popup also repaints the option pane.
 */
package com.nokia.em.bts.common.dialog;

import com.nokia.widgets.PComboBox;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class ComboPopupListener implements PopupMenuListener {
    final boolean mandatory; 
    final JButton buttonOK;
    final PComboBox combo;
    final JOptionPane pane;
    ComboPopupListener(boolean mandatory, JButton buttonOK, PComboBox combo, JOptionPane pane) {
        this.mandatory = mandatory; 
        this.buttonOK = buttonOK; 
        this.combo = combo; 
        this.pane = pane;
    }
    @Override 
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // not used
    }
    @Override 
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (mandatory) {
            // An index of -1 means no item is chosen, so OK stays disabled; when not mandatory the
            // button is left as it is.
            buttonOK.setEnabled(combo.getSelectedIndex() != -1);
        }
    }
    @Override 
    public void popupMenuCanceled(PopupMenuEvent e) { 
        if (mandatory) {
            buttonOK.setEnabled(combo.getSelectedIndex() != -1);
        }
        pane.repaint();
    }
}
