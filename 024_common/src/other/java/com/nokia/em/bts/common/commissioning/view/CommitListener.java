/*
 * Listener on the commit button that removes the selected row through commitRowSelection, the same
 * path as CommitAction and Backspace in an empty editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitListener implements ActionListener {

    CommitListener(CommissioningEditorView commissioningeditorview) {
        owner = commissioningeditorview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.commitRowSelection();
    }

    private final CommissioningEditorView owner;
}
