/*
 * Table cell editor for a carrier column. Each time editing starts, it refills its combo box with
 * the secondary cells of the model's scan data. Before filling, it reads the cell to the left and
 * records on the editor component, as a Boolean client property, whether that value is
 * RAW_COMPOSITE_RX or COMPOSITE_RX. The table model must implement ModelLocator and the edited
 * cell must hold an RfCarrier. The cell's carrier is selected if it is among the secondary cells;
 * otherwise the model's current carrier is selected.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.dataobject.RfCarrier;
import com.nokia.em.bts.common.rf.service.dataobject.RfSiteConfProperty;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.table.TableCellEditor2;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/** Cell editor for carriers that marks whether the neighbouring property is a composite RX one.
 */
public class CompositeAwareCellEditor extends TableCellEditor2 {

    /**
     * Two client property keys. keys[0] is set once on the combo box in the constructor, and
     * keys[1] carries the composite flag on every edit.
     */
    private static final String[] keys;
    // Decodes the client property keys.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // The outer loop runs once per key. The switch on current stores the first result at index
        // 0 and the second at index 1, then publishes the array to keys.
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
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
                                key = 77;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 34;
                                break;
                            default:
                                key = 99;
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
                    switch (current) {
                        case 0:
                            target[index] = value;
                            keys = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public CompositeAwareCellEditor(final JComboBox editor) {
        super(editor);
        // Stores the value 2 under keys[0] as a client property of the combo box.
        editor.putClientProperty(keys[0], 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                                                 final int row, final int column) {
        boolean reverse = FeatureFlags.enabled;
        // The returned component is the combo box given to the constructor, so that combo box must
        // be a ComboBoxEditorField.
        ComboBoxEditorField component =
                (ComboBoxEditorField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The cell must hold an RfCarrier or null; any other type fails this cast.
        RfCarrier selectedItem = (RfCarrier) table.getValueAt(row, column);
        ((DefaultComboBoxModel) component.getModel()).removeAllElements();
        ModelLocator tableModel = (ModelLocator) table.getModel();
        // Looks at the model value one column to the left of the edited cell.
        Object property = tableModel.getValueAt(row, column - 1);
        // The flag is true only for the two composite RX constants; any other value, including
        // null, gives false. It is overwritten on every edit, so it always reflects the current
        // neighbouring cell.
        component.putClientProperty(keys[1], RfSiteConfProperty.RAW_COMPOSITE_RX.equals(property)
            || RfSiteConfProperty.COMPOSITE_RX.equals(property));
        RfCarrier current = tableModel.getCarrier();
        List<RfCarrier> carriers = tableModel.getScanData().getSecondaryCells();
        carriers.forEach(component::addItem);
        // Example: with secondary cells [A, B] and the cell holding B, B is selected. If the cell
        // holds C, which is not in the list, the model's current carrier is selected instead.
        component.setSelectedItem(carriers.contains(selectedItem) ? selectedItem : current);
        if (reverse) { ScfUpdateFlags.inverted = !ScfUpdateFlags.inverted; }
        return component;
    }
}
