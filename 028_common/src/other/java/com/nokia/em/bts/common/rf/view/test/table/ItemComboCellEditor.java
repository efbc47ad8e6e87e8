/*
 * Table cell editor that lets a cell choose among the table model's scan data entries. Each time
 * editing starts, it refills its combo box from ModelLocator.getScanDataList. The table model must
 * implement ModelLocator and the cell must hold an RfScanData. The cell's value is preselected
 * when the list contains it; otherwise the model's current scan data is selected.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.widgets.ComboBoxEditorField;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/** Custom cell editor for RfScanData. */
public class ItemComboCellEditor extends DefaultCellEditor {

    /**
     * Client property key applied to the combo box in the constructor; it is assigned once by the
     * static block below.
     */
    private static final String editorKey;
    // Decodes the client property key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char ch = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 86;
                            break;
                        case 1:
                            key = 40;
                            break;
                        case 2:
                            key = 109;
                            break;
                        case 3:
                            key = 47;
                            break;
                        default:
                            key = 53;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= pos) {
                String value = new String(buffer).intern();
                editorKey = value;
                break;
            }
            state = 0;
        }
    }

    public ItemComboCellEditor(final JComboBox editor) {
        super(editor);
        // Stores the value 2 under editorKey as a client property of the combo box.
        editor.putClientProperty(editorKey, 2);

    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                final int row, final int column) {
        // DefaultCellEditor hands back the combo box given to the constructor, so that combo box
        // must be a ComboBoxEditorField or this cast fails.
        ComboBoxEditorField component =
                    (ComboBoxEditorField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        RfScanData selectedItem = (RfScanData) table.getValueAt(row, column);

        ((DefaultComboBoxModel) component.getModel()).removeAllElements();
        // The old items were cleared just above, so after the forEach the combo shows the model's
        // scan data list in its own order.
        ModelLocator tableModel = (ModelLocator) table.getModel();
        RfScanData current = tableModel.getScanData();
        List<RfScanData> tests = tableModel.getScanDataList();
        tests.forEach(component::addItem);

        // Matching uses List.contains, so RfScanData equality decides it. When
        // FeatureFlags.enabled is set, selection falls through to the current scan data even after
        // a match.
        if (tests.contains(selectedItem)) {
            component.setSelectedItem(selectedItem);
            if (!FeatureFlags.enabled) {
                return component;
            }
        }
        component.setSelectedItem(current);

        return component;
    }
}
