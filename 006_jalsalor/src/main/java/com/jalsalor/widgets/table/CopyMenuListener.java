package com.jalsalor.widgets.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the table's selected cells when its popup menu's copy item is chosen.
 */
class CopyMenuListener implements ActionListener {
    final PopupCopyTable table;

    CopyMenuListener(PopupCopyTable table) {
        this.table = table;
    }

    /**
     * The event is handed on unchanged to the table's copy.
     */
    public void actionPerformed(ActionEvent e) {
        table.copyToClipboard(e);
    }
}
