package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Finishes the current cell edit and gives the focus back to the table
 */
class PassiveUnitsView$13 extends AbstractAction {
    final PassiveUnitsView view;
    PassiveUnitsView$13(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // nothing to do unless a cell is being edited
        if(!PassiveUnitsView.getTable(view).isEditing()) {
            return;
        }
        final TableCellEditor cellEditor = PassiveUnitsView.getTable(view).getCellEditor();
        cellEditor.stopCellEditing();
        SwingUtilities.invokeLater(new PassiveUnitsView$13$1(this));
    }

}
