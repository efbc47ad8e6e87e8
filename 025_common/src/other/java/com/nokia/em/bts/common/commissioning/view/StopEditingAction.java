/*
 * Action that setupInputTable registers in inputField's action map for the Tab binding. It tells
 * the table that editing stopped, so the editor's value is written back and the editor closes.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;

class StopEditingAction extends AbstractAction {

    final CommissioningView view;

    StopEditingAction(CommissioningView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.table.editingStopped(new ChangeEvent(view.inputField));
    }
}
