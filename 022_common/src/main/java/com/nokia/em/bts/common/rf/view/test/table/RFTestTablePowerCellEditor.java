/*
 * Edits the power cell of a TX table with a combo box whose choices are rebuilt on every edit. The
 * choices come from the configured power set plus the row's current carrier power, keeping only
 * values up to that power, the same limit RFTXTableModel.isValid applies.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class RFTestTablePowerCellEditor extends PDefaultCellEditor
{
    private Set<Double> myTxPowerValues;

    public RFTestTablePowerCellEditor(JComboBox combo, Set<Double> txPowerValues)
    {
        super(combo);
        combo.putClientProperty("Combobox.horizontalAlignment", 4);
        myTxPowerValues = txPowerValues;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        PComboBox combo = (PComboBox) editor;
        Double selection = (Double)table.getValueAt(row, column);
        DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) combo.getModel();
        comboBoxModel.removeAllElements();
        // The table's model must be an RFTXTableModel to supply the row's current carrier power.
        RFCellData cell = ((RFTXTableModel)table.getModel()).getCell(row);
        double currentPower = cell.getCarrierPower();
        // Copying into a TreeSet sorts the powers in ascending order and leaves the shared set
        // unchanged when the current power is added.
        Set<Double> powers = new TreeSet<>(myTxPowerValues);
        powers.add(currentPower);
        for(Double power : powers)
        {
            // For example, values {30.0, 40.0, 46.0} with a current power of 43.0 list 30.0, 40.0
            // and 43.0, while a current power of 0.0 lists all four values.
            if ((power <= currentPower) || (currentPower <= 0))
            {
                combo.addItem(power);
            }
        }
        // Keeps the table's value when it is offered; otherwise it falls back to the current
        // power, which is always in the list.
        if (comboBoxModel.getIndexOf(selection) > -1)
        {
            combo.setSelectedItem(selection);
        }
        else
        {
            combo.setSelectedItem(currentPower);
        }
        return editor;
    }

    public void updateTxPowerValues(Set<Double> txPowerValues)
    {
        // Takes effect on the next edit, since the choices are rebuilt each time.
        myTxPowerValues = txPowerValues;
    }
}
