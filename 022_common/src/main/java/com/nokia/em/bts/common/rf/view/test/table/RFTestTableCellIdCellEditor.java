/*
 * A table cell editor that fills a combo box with cell ids from a set it holds by reference, so
 * the caller's set changes too. Each time editing starts, it drops from that set the ids found in
 * other rows of the same column, adds back the edited row's own id, and lists what remains in
 * ascending order. Between edits, the set can be replaced or trimmed.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class RFTestTableCellIdCellEditor extends PDefaultCellEditor {

    private Set<Integer> myCellIds;

    public RFTestTableCellIdCellEditor(JComboBox comboBox, Set<Integer> cellIds) {
        super(comboBox);
        comboBox.putClientProperty("Combobox.horizontalAlignment", SwingConstants.LEFT);
        myCellIds = cellIds;
    }

    // Offers only the cell ids not already chosen in other rows
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        PComboBox comboBox = (PComboBox) editor;
        DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) comboBox.getModel();
        comboBoxModel.removeAllElements();
        // A fresh Object equals no model entry, so nothing is selected unless the edited row
        // yields a value.
        Object selection = new Object();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (i != row) {
                Object valueInDiffRow = table.getValueAt(i, column);
                if (valueInDiffRow != null) {
                    // Removes from the held set itself, so ids used in other rows stay out of
                    // later edits until added back or the set is replaced; non-Integer values
                    // would throw here.
                    myCellIds.remove((Integer) valueInDiffRow);
                }
            } else {
                selection = (Integer) table.getValueAt(i, column);
                if (selection != null) {
                    myCellIds.add((Integer) selection);
                }
            }
        }
        ((DefaultComboBoxModel) comboBox.getModel()).removeAllElements();
        // Copies into a TreeSet for ascending order, e.g. {7, 2, 5} is listed as 2, 5, 7.
        final Set<Integer> cellIds = new TreeSet<>(myCellIds);
        for (Integer cellId : cellIds) {
            comboBox.addItem(cellId);
        }
        // A null current value gives -1, leaving the combo box's own default selection.
        if (comboBoxModel.getIndexOf(selection) > -1) {
            comboBox.setSelectedItem(selection);
        }
        return comboBox;
    }

    public void updateCellIds(Set<Integer> cellIds) {
        myCellIds = cellIds;
    }

    public void removeSelectedCellId(Integer cellId) {
        myCellIds.remove(cellId);
    }
}
