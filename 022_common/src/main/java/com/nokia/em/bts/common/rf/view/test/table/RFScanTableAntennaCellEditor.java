package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor for RF scan table model. JComboBox with options describing antenna. Should be only set to antenna column in table.
 *
 */
public class RFScanTableAntennaCellEditor extends DefaultCellEditor {
    /**
     * Constructor, initializes superclass and sets combo box alignment.
     *
     * @param combo combo box
     */
    public RFScanTableAntennaCellEditor(JComboBox combo) {
        super(combo);
        // The value 2 is the constant for left alignment in SwingConstants.
        combo.putClientProperty("Combobox.horizontalAlignment", 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
        final Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        final PComboBox combo = (PComboBox) editor;
        // The current value is read before the items are cleared, since clearing can change the
        // combo's selection.
        RFAntenna selection = (RFAntenna) table.getValueAt(row, column);
        ((DefaultComboBoxModel) combo.getModel()).removeAllElements();

        RFScanTableModel tableModel = (RFScanTableModel) table.getModel();
        RFAntenna currentAntenna = tableModel.getSelectedAntenna();
        List<RFAntenna> antennas = tableModel.getAntennas();
        antennas.forEach(combo::addItem);

        // A value that is no longer among the antennas falls back to the model's selected antenna.
        if (antennas.contains(selection)) {
            combo.setSelectedItem(selection);
        } else {
            combo.setSelectedItem(currentAntenna);
        }

        return combo;
    }
}
