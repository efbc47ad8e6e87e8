/*
 * Keeps the OK button of a mandatory combo dialog enabled only while the combo's selected index is
 * not -1, checking again when its popup closes or is cancelled. Non-mandatory dialogs leave the
 * button alone.
 */
package com.nokia.em.bts.common.dialog;

import com.jalsalor.widgets.ComboBox;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class ComboPopupListener implements PopupMenuListener {
    final boolean mandatory;
    final JButton buttonOK;
    final ComboBox combo;
    final JOptionPane pane;

    ComboPopupListener(boolean mandatory, JButton buttonOK, ComboBox combo, JOptionPane pane){
        this.mandatory = mandatory;
        this.buttonOK = buttonOK;
        this.combo = combo;
        this.pane = pane;
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if(mandatory) buttonOK.setEnabled(combo.getSelectedIndex() != -1);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        if(mandatory) buttonOK.setEnabled(combo.getSelectedIndex() != -1);
        // Only a cancelled popup also repaints the pane.
        pane.repaint();
    }          
       
}
