/*
 * Mirrors the loop checkbox into both the stored preferences and the dialog action's loop flag on
 * each click, so the saved setting and the running behaviour stay the same.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.ArchiveWriter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopToggleListener implements ActionListener {
    final JCheckBox loopCheckBox;
    final AutoFillAction.AutoFillDialog dialog;

    LoopToggleListener(AutoFillAction.AutoFillDialog dialog, JCheckBox loopCheckBox) {
        this.dialog = dialog;
        this.loopCheckBox = loopCheckBox;
    }

    public void actionPerformed(ActionEvent e) {
        ArchiveWriter.getInstance().put(prefKey, loopCheckBox.isSelected());
        // The flag is read from the checkbox itself rather than the event, so it matches the value
        // persisted just before.
        dialog.action.loop = loopCheckBox.isSelected();
    }

    private static final String prefKey = AutoFillAction.decode("", 15, 66, 26, 108, 127);
}
