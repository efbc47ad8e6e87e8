/*
 * Edits a cell ID column of the scan table with a combo box that is refilled, each time editing
 * starts, from the cells of the model's selected antenna.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor for RF scan table model. JComboBox with options describing Cell Ids.
 *
 *
 */
public class RFScanTableCellIdCellEditor extends PDefaultCellEditor {

    /**
     * Constructor
     * @param combo that is in cell editing mode
     */
    public RFScanTableCellIdCellEditor(JComboBox combo) {
        super(combo);
        combo.putClientProperty("Combobox.horizontalAlignment", 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
        final Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        final PComboBox combo = (PComboBox) editor;
        // Read before the items are removed so the current value can be selected again.
        RFCellData selection = (RFCellData) table.getValueAt(row, column);
        ((DefaultComboBoxModel) combo.getModel()).removeAllElements();

        RFScanTableModel tableModel = (RFScanTableModel) table.getModel();
        // The capture type is taken from the column just to the left, so this editor needs the
        // capture type column in front of it.
        Object captureType = tableModel.getValueAt(row, column - 1);
        // Automatic tooltips are switched on only for the two composite RX capture types.
        combo.putClientProperty("OrangeTouch.automaticTooltipEnabled", RFScanCaptureType.RAW_COMPOSITE_RX.equals(captureType) || RFScanCaptureType.COMPOSITE_RX.equals(captureType));

        RFCellData currentCell = tableModel.getSelectedCellId();
        List<RFCellData> cells = tableModel.getSelectedAntenna().getAntennaCells();
        cells.forEach(combo::addItem);

        // Keeps the cell's value if the antenna still has that cell, otherwise falls back to the
        // model's selected cell.
        combo.setSelectedItem(cells.contains(selection) ? selection : currentCell);

        return combo;
    }
}
