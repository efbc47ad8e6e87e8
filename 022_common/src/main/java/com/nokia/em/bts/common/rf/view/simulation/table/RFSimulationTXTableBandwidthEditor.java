package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Extends DefaultCellEditor as to support editing the cells of a table using a ComboBox.
 *
 */
public class RFSimulationTXTableBandwidthEditor extends DefaultCellEditor {
    /**
     * Instantiates a new RF simulation table cell cellEditor.
     *
     * @param comboBox
     *            the combo box
     */
    public RFSimulationTXTableBandwidthEditor(JComboBox comboBox) {
        super(comboBox);
        // The property key names a combo box although this editor may hold any JComboBox; the
        // value right-aligns the numeric bandwidths.
        comboBox.putClientProperty("Combobox.horizontalAlignment", SwingConstants.RIGHT);
    }

    /**
     * <p>
     * The combo box value is set based on the below mentioned rule
     * </p>
     * <ul>
     * <li>if an antenna is selected then display the TX bandwidth list of the antenna.</li>
     * <li>if no antenna is selected then display the allowed downlink bandwidths of the
     * carrier provider.</li>
     * </ul>
     *
     */
    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        // The cast assumes the editor was built with a PComboBox; any other JComboBox throws
        // ClassCastException here.
        PComboBox comboBox = (PComboBox) editor;
        // The value shown in the table is read before the model is emptied, so it can be
        // reselected once the new list is filled.
        Double selectedItem = (Double) table.getValueAt(row, column);

        ((DefaultComboBoxModel) comboBox.getModel()).removeAllElements();

        RFSimulationTXTableModel tableModel = (RFSimulationTXTableModel) table.getModel();
        RFAntenna selectedAntenna = tableModel.getSelectedAntenna();
        Double currentBandwidth = tableModel.getSelectedBandwith(row);

        // The selected item falls back to the model's stored bandwidth when the table value is not
        // in the new list; if neither is listed, the combo box keeps no matching selection.
        if (Optional.ofNullable(selectedAntenna).isPresent()) {
            List<Double> bandwidths = selectedAntenna.getTxBandwidthList();
            bandwidths.forEach(comboBox::addItem);
            comboBox.setSelectedItem(
                    bandwidths.contains(selectedItem) ? selectedItem : currentBandwidth);
        } else {
            RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime()
                    .getObject(RFCarrierProvider.class);
            // The carrier provider gives bandwidths as strings, so each is parsed to Double to
            // compare with the table's Double values; an unparsable entry throws
            // NumberFormatException.
            List<Double> bandwidths = carrierProvider.getAllowedDownlinkBandwidths().stream()
                    .map(Double::parseDouble).collect(Collectors.toList());
            bandwidths.forEach(band -> comboBox.addItem(band));
            comboBox.setSelectedItem(
                    bandwidths.contains(selectedItem) ? selectedItem : currentBandwidth);
        }

        return comboBox;
    }
}
