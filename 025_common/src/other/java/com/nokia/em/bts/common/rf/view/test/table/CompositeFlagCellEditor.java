/*
 * Table cell editor that offers a combo box of measurements. When editing starts, it clears the
 * shared combo box, fills it with the measurements of the CarrierConfigTableModel's default test
 * result, and selects the cell's value if listed, otherwise the model's default measurement. It
 * also records on the combo box, under clientKeys[0], whether the cell to the left holds
 * RAW_COMPOSITE_RX or COMPOSITE_RX, so that flag is refreshed for every edited cell. Both client
 * property keys are built in the static initializer before any instance exists.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestMode;
import com.nokia.widgets.SelectableComboBox;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class CompositeFlagCellEditor extends DefaultCellEditor {

    private static final String[] clientKeys;

    /**
     * Stores 2 under clientKeys[1] once, whereas clientKeys[0] is rewritten on each editing call.
     * The combo box must be a SelectableComboBox with a DefaultComboBoxModel.
     */
    public CompositeFlagCellEditor(JComboBox comboBox) {
        super(comboBox);
        comboBox.putClientProperty(clientKeys[1], 2);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        boolean stateFlag = AbstractMeasurementTableModel.stateFlag;
        SelectableComboBox comboBox = (SelectableComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        RfCellMeasurement content = (RfCellMeasurement)table.getValueAt(row, column);
        ((DefaultComboBoxModel)comboBox.getModel()).removeAllElements();
        CarrierConfigTableModel model = (CarrierConfigTableModel)table.getModel();
        // Reads the column just left of the edited one. The table's view row and column are passed
        // straight to the model, so the intended neighbour is found only while view and model
        // order match. For column 0 the model is asked for column -1.
        Object valueToLeft = model.getValueAt(row, column - 1);
        // equals is called on the constants, so a null neighbour simply yields false; the result
        // is stored as a Boolean.
        comboBox.putClientProperty(clientKeys[0], RfTestMode.RAW_COMPOSITE_RX.equals(valueToLeft) || RfTestMode.COMPOSITE_RX.equals(valueToLeft));
        RfCellMeasurement defaultValue = model.getDefaultMeasurement();
        List<RfCellMeasurement> contentItems = model.getDefaultTestResult().getMeasurements();
        contentItems.forEach(comboBox::addItem);
        // Equality uses RfCellMeasurement.equals; a value that is not in the list falls back to
        // the default measurement.
        if (contentItems.contains(content)) {
            comboBox.setSelectedItem(content);
        } else {
            comboBox.setSelectedItem(defaultValue);
        }
        if (stateFlag) {
            ScfUpdateState.updateCounter++;
        }

        return comboBox;
    }

    static {
        // Builds both keys in one pass: each literal's characters are XORed with one of five
        // constants chosen by index modulo 5, and the result is interned. clientKeys is assigned
        // only after both keys are built.
        String[] keys = new String[2];
        String[] encoded = { "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                switch (i % 5) 
                {
                case 0:
                    chars[i] ^= '\\';
                    break;
                case 1:
                    chars[i] ^= 'I';
                    break;
                case 2:
                    chars[i] ^= '\033';
                    break;
                case 3:
                    chars[i] ^= ')';
                    break;
                default: 
                    chars[i] ^= 'z';
                    break;
                }
            }
            keys[index] = (new String(chars)).intern();
        }
        clientKeys = keys;
    }


}
