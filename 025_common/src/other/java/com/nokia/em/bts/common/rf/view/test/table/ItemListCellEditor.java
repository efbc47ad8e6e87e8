/*
 * Table cell editor that offers a combo box of test results. Each time editing starts, it empties
 * the shared combo box, fills it with the CarrierConfigTableModel's test results, and selects the
 * cell's current result if listed, otherwise the model's default test result. The table's model
 * must be a CarrierConfigTableModel, and the combo box a SelectableComboBox backed by a
 * DefaultComboBoxModel.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.widgets.SelectableComboBox;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ItemListCellEditor extends DefaultCellEditor {

    private static final String clientKey;

    /**
     * Stores 2 under clientKey as a client property once, on the single combo box this editor
     * reuses for every cell.
     */
    public ItemListCellEditor(JComboBox comboBox) {
        super(comboBox);
        comboBox.putClientProperty(clientKey, 2);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        SelectableComboBox comboBox = (SelectableComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The value is fetched again through the table instead of using value, and it must be an
        // RfTestResult or null for the cast to succeed.
        RfTestResult content = (RfTestResult)table.getValueAt(row, column);
        ((DefaultComboBoxModel)comboBox.getModel()).removeAllElements();
        CarrierConfigTableModel carrierConfiguration = (CarrierConfigTableModel)table.getModel();
        RfTestResult defaultValue = carrierConfiguration.getDefaultTestResult();
        // The selectable items are all of the model's test results, whereas AltItemListCellEditor
        // offers only the modes inside the default result.
        List<RfTestResult> contentItems = carrierConfiguration.getTestResults();
        contentItems.forEach(comboBox::addItem);
        // Membership uses RfTestResult.equals; a value that is not in the list falls back to the
        // default result.
        if (contentItems.contains(content)) {
            comboBox.setSelectedItem(content);
            if (!AbstractMeasurementTableModel.stateFlag) {
                return comboBox;
            }
        }
        comboBox.setSelectedItem(defaultValue);

        return comboBox;
    }

    static {
        // Builds clientKey by XORing each literal character with one of five constants chosen by
        // index modulo 5, then interning it.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            switch (i % 5) 
            {
            case 0:
                chars[i] ^= '#';
                break;
            case 1:
                chars[i] ^= 'w';
                break;
            case 2:
                chars[i] ^= '\\';
                break;
            case 3:
                chars[i] ^= '{';
                break;
            default: 
                chars[i] ^= 'v';
                break;
            }
        }
        clientKey = (new String(chars)).intern();
    }
}
