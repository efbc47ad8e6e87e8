/*
 * Handles the hotkey checkbox. It saves the checkbox state to the EventFilter instance and enables
 * the key label and key list to match. It then registers the owner's hotkey listener with the
 * default toolkit for key events, or removes it.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.util.EventFilter;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class HotkeyToggleListener implements ActionListener {
    final JCheckBox hotkeyCheckbox;

    final JLabel keyLabel;

    final JComboBox keyList;

    final AutoFillAction.AutoFillDialog dialog;

    HotkeyToggleListener(AutoFillAction.AutoFillDialog dialog, JCheckBox hotkeyCheckbox, JLabel keyLabel, JComboBox keyList) {
        this.dialog = dialog;
        this.hotkeyCheckbox = hotkeyCheckbox;
        this.keyLabel = keyLabel;
        this.keyList = keyList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int stop = AutoFillAction.stopFlag;
        EventFilter.getInstance().put(hotkeyPrefKey, hotkeyCheckbox.isSelected());
        keyLabel.setEnabled(hotkeyCheckbox.isSelected());
        keyList.setEnabled(hotkeyCheckbox.isSelected());
        if (hotkeyCheckbox.isSelected()) {
            // the hotkey listener is registered only once
            for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
                // Any HotkeyListener instance already in the toolkit counts as registered, so the
                // method returns before a second one is added.
                if (l instanceof AutoFillAction.HotkeyListener) {
                    return;
                }
                if (stop != 0) {
                    ScfUpdateState.flowCounter++;
                    break;
                }
            }
            // KEY_EVENT_MASK gives the global listener key events from every window of the
            // application.
            Toolkit.getDefaultToolkit().addAWTEventListener(dialog.owner().hotkeyListener, AWTEvent.KEY_EVENT_MASK);
            if(stop==0) return;
        }
        // This line runs when the box is cleared; removing a listener that was never added does
        // nothing in the toolkit.
        Toolkit.getDefaultToolkit().removeAWTEventListener(dialog.owner().hotkeyListener);
    }

    private static final String hotkeyPrefKey = "";
}
