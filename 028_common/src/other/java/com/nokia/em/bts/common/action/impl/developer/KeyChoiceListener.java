/*
 * Saves the chosen hotkey: whenever the key chooser's selection changes, the item's string form is
 * written under its own preference key, with no other effect on the dialog.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.ArchiveWriter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyChoiceListener implements ItemListener {
    final AutoFillAction.AutoFillDialog dialog;

    KeyChoiceListener(AutoFillAction.AutoFillDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo-box change fires DESELECTED for the old item and then SELECTED for the new one,
        // so the new item is the value left stored.
        ArchiveWriter.getInstance().put(prefKey, e.getItem().toString());
    }

    private static final String prefKey = AutoFillAction.decode("", 90, 47, 38, 123, 107);
}
