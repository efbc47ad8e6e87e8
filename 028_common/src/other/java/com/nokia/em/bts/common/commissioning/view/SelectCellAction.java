/*
 * Key-binding action on the delete button that runs the owner's refreshSelection, the same step
 * SelectCellListener performs for a button click.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SelectCellAction extends AbstractAction {

    final CellTableView owner;

    SelectCellAction(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.refreshSelection();
    }
}
