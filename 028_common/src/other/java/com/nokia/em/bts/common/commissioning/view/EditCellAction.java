/*
 * Action bound to Backspace on the add button. It defers, through invokeLater, the start of
 * editing the selected row's first column until after the current event has been handled.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/** Helper for cell editing. */
@SuppressWarnings("serial")
class EditCellAction extends AbstractAction {
    final CellTableView owner;

    EditCellAction(CellTableView owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new EditSelectedCellRunnable(this));
    }
}
