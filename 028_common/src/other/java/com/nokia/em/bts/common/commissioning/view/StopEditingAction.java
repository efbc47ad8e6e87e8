/*
 * Tab binding on the cell editor. It ends the current table edit through editingStopped, which
 * writes the editor value into the table and removes the editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;

@SuppressWarnings("serial")
class StopEditingAction extends AbstractAction {

    final CellTableView owner;

    StopEditingAction(CellTableView owner) {
        this.owner = owner;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.table.editingStopped(new ChangeEvent(owner.cellEditor));

    }

}
