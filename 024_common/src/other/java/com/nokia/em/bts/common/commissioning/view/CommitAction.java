/*
 * Swing action that createComponents binds to the commit key stroke; it removes the selected table
 * row through commitRowSelection, like the commit button.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommitAction extends AbstractAction {

    CommitAction(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.commitRowSelection();
    }

    private final CommissioningEditorView owner;
}
