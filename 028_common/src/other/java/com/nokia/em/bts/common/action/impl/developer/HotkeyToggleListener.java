/*
 * Keeps a checkbox-controlled keyboard hotkey in step with the dialog. On each click it stores the
 * checkbox state under a preference key, enables or disables the key label and key chooser to
 * match, and registers or removes the dialog action's hotkey listener as an application-wide AWT
 * key-event listener.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.util.ArchiveWriter;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class HotkeyToggleListener implements ActionListener {
    final JCheckBox hotkeyCheckBox;
    final JLabel keyLabel;
    final JComboBox keyCombo;
    final AutoFillAction.AutoFillDialog dialog;

    HotkeyToggleListener(AutoFillAction.AutoFillDialog dialog, JCheckBox hotkeyCheckBox, JLabel keyLabel, JComboBox keyCombo) {
        this.dialog = dialog;
        this.hotkeyCheckBox = hotkeyCheckBox;
        this.keyLabel = keyLabel;
        this.keyCombo = keyCombo;
    }

    public void actionPerformed(ActionEvent e) {
        // The preference is written before any listener change, so the stored state follows the
        // checkbox even when the method returns early.
        ArchiveWriter.getInstance().put(prefKey, hotkeyCheckBox.isSelected());
        keyLabel.setEnabled(hotkeyCheckBox.isSelected());
        keyCombo.setEnabled(hotkeyCheckBox.isSelected());
        if (hotkeyCheckBox.isSelected()) {
            // Every listener on the default toolkit is scanned; finding a HotkeyListener already
            // there returns before adding, so repeated clicks don't register it twice.
            for ( AWTEventListener l: Toolkit.getDefaultToolkit().getAWTEventListeners()) {
                if ( l instanceof AutoFillAction.HotkeyListener )
                    return; // already listening
                if (AutoFillAction.abort != 0) {
                    ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
                    break;
                }
            }
            // With KEY_EVENT_MASK the listener receives key events from every window of the
            // application, not just this dialog.
            Toolkit.getDefaultToolkit().addAWTEventListener(dialog.action.hotkeyListener, AWTEvent.KEY_EVENT_MASK);
            if (AutoFillAction.abort == 0)
                return;
        }
        // Reached when the box is unchecked; AWT ignores removal of a listener that isn't
        // registered.
        Toolkit.getDefaultToolkit().removeAWTEventListener(dialog.action.hotkeyListener);
    }

    private static final String prefKey = AutoFillAction.decode("", 74, 70, 123, 51, 22);
}
