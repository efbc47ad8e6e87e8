/*
 * Handles the add button by raising the owner's incorrect-cell-id flag around addRow, so code
 * reached from that call reads it as set, and then clearing it again.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

    AddRowListener(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.incorrectCellIdFlag = true;
        owner.addRow();
        owner.incorrectCellIdFlag = false;

    }

    private final CommissioningEditorView owner;
}
