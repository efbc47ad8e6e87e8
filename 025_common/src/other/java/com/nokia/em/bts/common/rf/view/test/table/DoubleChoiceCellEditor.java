/*
 * Table cell editor that offers a combo box of numeric choices capped by a row's magnitude. Each
 * time editing starts, it rebuilds the shared combo box from the allowed values plus the row's
 * magnitude, keeping only those not above the magnitude. It then selects the cell's value if
 * offered, and otherwise the magnitude. The table's model must be an
 * AbstractMeasurementTableModel, whose getRow supplies the magnitude, and a new allowed set passed
 * to setAllowedValues applies from the next edit.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.ComboBoxCellEditor;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class DoubleChoiceCellEditor extends ComboBoxCellEditor {

    private static final String clientKey;
    /**
     * Held by reference, not copied; each edit copies it into a new TreeSet, so this set is never
     * modified here. It must not be null by the time editing starts.
     */
    private Set<Double> allowedValues;

    public DoubleChoiceCellEditor(JComboBox comboBox, Set<Double> allowedValues) {
        super(comboBox);
        // Stores 4 under clientKey as a client property. The component returned by the
        // superclass's editing method must be a SelectableComboBox whose model is a
        // DefaultComboBoxModel.
        comboBox.putClientProperty(clientKey, 4);
        this.allowedValues = allowedValues;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        boolean stateFlag = AbstractMeasurementTableModel.stateFlag;
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        SelectableComboBox comboBox = (SelectableComboBox) component;
        Double content = (Double) table.getValueAt(row, column);
        DefaultComboBoxModel comboModel = (DefaultComboBoxModel) comboBox.getModel();
        comboModel.removeAllElements();
        AbstractMeasurementTableModel model = (AbstractMeasurementTableModel) table.getModel();
        double includedMag = model.getRow(row).getMagnitude();
        // The TreeSet sorts ascending and drops duplicates, so a magnitude already in the allowed
        // set appears once. For example, allowed values {1.0, 2.0, 5.0} with magnitude 3.0 give
        // {1.0, 2.0, 3.0, 5.0}, and the filter below then offers 1.0, 2.0 and 3.0.
        Set<Double> selectable = new TreeSet(allowedValues);
        selectable.add(includedMag);
        for (Double v : selectable) {
            // A magnitude of 0 or less lifts the cap: with magnitude 0.0 and the same allowed set,
            // 0.0, 1.0, 2.0 and 5.0 are all offered. The magnitude itself passes because it equals
            // the cap.
            if (v <= includedMag || includedMag <= 0.0) {
                comboBox.addItem(v);
            }

            if (stateFlag) {
                break;
            }
        }

        // getIndexOf compares with equals, so a cell value of 2.0 matches a listed 2.0; a null or
        // unlisted value selects the magnitude instead.
        if (comboModel.getIndexOf(content) > -1) {
            comboBox.setSelectedItem(content);

            if (stateFlag) {
                comboBox.setSelectedItem(includedMag);
            }
        } else {
            comboBox.setSelectedItem(includedMag);
        }
        if (ScfUpdateState.updateCounter != 0) {
            AbstractMeasurementTableModel.stateFlag = !stateFlag;
        }

        return component;
    }

    public void setAllowedValues(Set<Double> allowedValues) {
        // Only stores the reference; the combo box changes on the next editing call, not
        // immediately.
        this.allowedValues = allowedValues;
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
                chars[i] ^= '>';
                break;
            case 1:
                chars[i] ^= '<';
                break;
            case 2:
                chars[i] ^= '<';
                break;
            case 3:
                chars[i] ^= '4';
                break;
            default: 
                chars[i] ^= '(';
                break;
            }
        }
        clientKey = (new String(chars)).intern();
    }
}
