/*
 * Bound to Tab in the cell editor. It sends the table an editingStopped event sourced from the
 * editor field, which ends the current edit and stores the typed value in the table.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;

class StopEditingAction extends AbstractAction {

    StopEditingAction(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.table.editingStopped(new ChangeEvent(owner.editorField));
    }

    private final CommissioningEditorView owner;
}
