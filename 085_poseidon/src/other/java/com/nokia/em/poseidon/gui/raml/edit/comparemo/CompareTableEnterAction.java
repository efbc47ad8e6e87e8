/*
 * Makes Enter in the compare table act on the cell editor of column 2, and elsewhere behave like
 * the given tab action.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

class CompareTableEnterAction extends AbstractAction {
    private final Action tabAction;
    private final JTable table;

    CompareTableEnterAction(JTable table, Action tabAction) {
        this.table = table;
        this.tabAction = tabAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        // In column 2 the event source is set to whichever of the editor's two sub-editors has
        // focus, so the editor can tell them apart. If neither has focus, the source stays
        // unchanged.
        if (col == 2) {
            CellEditor spinner = (CellEditor) table.getCellEditor(row, col);

            if (spinner.getFirstEditor().hasFocus()) {
                e.setSource(spinner.getFirstEditor());
            } else if (spinner.getSecondEditor().hasFocus()) {
                e.setSource(spinner.getSecondEditor());
            }
            spinner.actionPerformed(e);
            return;
        }
        tabAction.actionPerformed(e);
    }
}
