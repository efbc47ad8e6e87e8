/*
 * Refills the cell ID combo box each time editing starts, using the table model. The options are
 * the row's current cell ID, an empty choice, a per-row simulated-cell label and the available
 * cells, with duplicates and null removed and the rest sorted.
 */
package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor for cell ID column in table.
 */
public class RFSimulationTableCellIdEditor extends PDefaultCellEditor {

    public RFSimulationTableCellIdEditor(final JComboBox comboBox) {
        super(comboBox);
        comboBox.putClientProperty("Combobox.horizontalAlignment", 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
            final boolean isSelected,
            final int row, final int column) {

        final Component component = super
                .getTableCellEditorComponent(table, value, isSelected, row, column);

        // Requires a PComboBox editor component, so passing any other JComboBox to the constructor
        // makes this cast fail.
        final PComboBox comboBox = (PComboBox) component;
        final String selectedItem = (String) table.getValueAt(row, column);

        ((DefaultComboBoxModel) comboBox.getModel()).removeAllElements();

        final RFSimulationTXTableModel tableModel = (RFSimulationTXTableModel) table.getModel();

        final List<String> cells = tableModel.getAvailableCells();
        final String currentCellId = tableModel.getSelectedCellId(row);

        final List<String> cellItems = new ArrayList<>();
        cellItems.add(currentCellId); //use current item as selected one
        cellItems.add(""); //use empty string option
        // The row index is zero-based, so row 0 gets SIMULATED_CELL followed by " 1".
        cellItems.add(RFSimulationTXTableModel.SIMULATED_CELL + " " + (row + 1)); //use simulated cell option
        cellItems.addAll(cells);

        // Natural String order puts the empty option first.
        cellItems.stream().distinct().filter(Objects::nonNull).sorted()
                .forEach((cellItem) -> comboBox.addItem(cellItem));
        // Keeps the table's value if it is one of the options, or else selects the row's current
        // cell ID.
        comboBox.setSelectedItem(cellItems.contains(selectedItem) ? selectedItem : currentCellId);

        return comboBox;
    }

}
