package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor for RF scan table model. JComboBox with possible RFScanCaptureType values. Should only be set to capture type column
 * in table.
 *
 */
public class RFScanTableCaptureTypeCellEditor extends DefaultCellEditor {
    /**
     * Constructor, initializes superclass and sets combo box alignment.
     *
     * @param comboBox combo box which is in cell editor mode
     */
    public RFScanTableCaptureTypeCellEditor(JComboBox comboBox) {
        super(comboBox);
        // The value 2 is the constant for left alignment in SwingConstants.
        comboBox.putClientProperty("Combobox.horizontalAlignment", 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
        final Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        final PComboBox combo = (PComboBox) editor;
        RFScanCaptureType selection = (RFScanCaptureType) table.getValueAt(row, column);
        ((DefaultComboBoxModel) combo.getModel()).removeAllElements();

        RFScanTableModel tableModel = (RFScanTableModel) table.getModel();
        RFScanCaptureType currentCaptureType = tableModel.getSelectedCaptureType();
        // The choices come from the model's selected antenna, not from the antenna in this row.
        List<RFScanCaptureType> captureTypes = tableModel.getSelectedAntenna().getCaptureTypes();
        captureTypes.forEach(combo::addItem);

        // A value that this antenna does not offer falls back to the model's selected capture
        // type.
        if (captureTypes.contains(selection)) {
            combo.setSelectedItem(selection);
        } else {
            combo.setSelectedItem(currentCaptureType);
        }

        return combo;
    }
}
