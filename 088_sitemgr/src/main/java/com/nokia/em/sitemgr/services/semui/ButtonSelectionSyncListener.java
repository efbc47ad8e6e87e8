package com.nokia.em.sitemgr.services.semui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Class for synchronizing the selection state of a button with the source button of an action.
 *
 *
 */
public class ButtonSelectionSyncListener implements ActionListener {
    private AbstractButton button;

    public ButtonSelectionSyncListener(AbstractButton button) {
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof AbstractButton) {
            button.setSelected(((AbstractButton) source).isSelected());
        }
    }

}
