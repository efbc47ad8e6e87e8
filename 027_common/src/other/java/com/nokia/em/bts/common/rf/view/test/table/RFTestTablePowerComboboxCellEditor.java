/*
 * Edits transmit-power cells of a table through a combo box whose choices are rebuilt each time
 * editing starts. getTableCellEditorComponent clears the combo model and reads the row's carrier
 * power from the RFTXTableModel. It then derives candidates from the stored power set, adds those
 * the current power allows, and picks a selection. A set passed to updateTxPowerValues takes
 * effect at the next edit.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class RFTestTablePowerComboboxCellEditor extends PDefaultCellEditor {

    /**
     * Candidate powers, replaceable between edits; getTxPowerValues reports null as an empty set.
     */
    private Set<Double> myTxPowerValues;

    public RFTestTablePowerComboboxCellEditor(JComboBox comboBox, Set<Double> txPowerValues) {
        super(comboBox);
        comboBox.putClientProperty("Combobox.horizontalAlignment", SwingConstants.RIGHT);
        myTxPowerValues = txPowerValues;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        PComboBox combo = (PComboBox) editor;
        // The cell's value before editing, kept as the preferred selection if it survives
        // filtering.
        Double selection = (Double) table.getValueAt(row, column);
        DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) combo.getModel();
        // Cleared so choices from an earlier edit don't remain.
        comboBoxModel.removeAllElements();
        RFTXTableModel tableModel = (RFTXTableModel) table.getModel();
        RFCellData cell = tableModel.getSelectedRFCellData(row);
        // Rows without selected cell data fall back to the model's cell for that row.
        if (cell == null) {
            cell = tableModel.getCell(row);
        }
        double currentPower = cell.getCarrierPower();
        List<Double> powers = calculateValidPowers(tableModel, currentPower);
        addValidPowersToCombobox(combo, tableModel, currentPower, powers);
        setComboboxCurrentSelectedItem(combo, selection, comboBoxModel, currentPower, powers);
        return editor;
    }

    /**
     * With the spinner disabled, only powers at or below the current power are offered. With it
     * enabled, a current power of 0.0 or less lets every candidate through. For example,
     * candidates 10, 20, 30 with current power 20 give 10 and 20.
     */
    private void addValidPowersToCombobox(PComboBox combo, RFTXTableModel tableModel, double currentPower,
            List<Double> powers) {
        for (Double power : powers) {
            if (!tableModel.isDTPSpinnerEnable()) {
                if (tableModel.isSmallerOrEqual(power, currentPower)) {
                    combo.addItem(power);
                }
            } else {
                if (tableModel.isSmallerOrEqual(power, currentPower) || currentPower <= 0.0) {
                    combo.addItem(power);
                }
            }
        }
    }

    /**
     * Copying leaves the stored set untouched, and the order follows the set's iteration. Without
     * the spinner, candidates narrow to the model's common power list; with it, the current power
     * is added if missing.
     */
    private List<Double> calculateValidPowers(RFTXTableModel tableModel, double currentPower) {
        List<Double> powers = new ArrayList<Double>(myTxPowerValues);
        if (!tableModel.isDTPSpinnerEnable()) {
            List<Double> commonComboboxMaximumPower = tableModel.getComboboxCommonPower();
            powers.retainAll(commonComboboxMaximumPower);
        } else if (!powers.contains(currentPower)) {
            powers.add(currentPower);
        }
        return powers;
    }

    /**
     * Prefers the previous cell value if the combo holds it, else the current power if it is a
     * candidate, else the first candidate. In the example above, a previous value of 30 is absent,
     * so 20 is selected.
     */
    private void setComboboxCurrentSelectedItem(PComboBox combo, Double selection,
            DefaultComboBoxModel comboBoxModel, double currentPower, List<Double> powers) {
        if (comboBoxModel.getIndexOf(selection) > -1) {
            combo.setSelectedItem(selection);
        } else if (powers.contains(currentPower)) {
            combo.setSelectedItem(currentPower);
        } else if (!powers.isEmpty()) {
            combo.setSelectedItem(powers.get(0));
        }
    }

    public void updateTxPowerValues(Set<Double> txPowerValues) {
        this.myTxPowerValues = txPowerValues;
    }

    public Set<Double> getTxPowerValues() {
        return myTxPowerValues != null ? myTxPowerValues : Collections.<Double> emptySet();
    }

}
