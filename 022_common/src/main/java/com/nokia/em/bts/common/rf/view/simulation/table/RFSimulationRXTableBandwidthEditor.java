package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.Component;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * RFSimulationRXTableBandwidthEditor is component used to edit combo box value cell in RX table
 */
public class RFSimulationRXTableBandwidthEditor extends PDefaultCellEditor
{
    /**
     * Constructor for RFSimulationRXTableBandwidthEditor class
     * @param comboBox combo box representing component storing all possible values
     */
    public RFSimulationRXTableBandwidthEditor(final JComboBox comboBox)
    {
        // The superclass editor wraps this combo box, so the same instance is what later calls
        // return and repopulate.
        super(comboBox);
        comboBox.putClientProperty("Combobox.horizontalAlignment", SwingConstants.RIGHT);
    }

    /**
    * Function to return instantly the cell editor including previous selected values when cell goes into edit mode
    */
    @Override
    public Component getTableCellEditorComponent(final JTable table,
                                                 final Object value,
                                                 final boolean isSelected,
                                                 final int row,
                                                 final int column)
    {
        final Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        final PComboBox comboBox = (PComboBox)editor;

        // Read before the model is cleared, so the value shown in the cell can be reselected if it
        // is still offered.
        final Double selectedItem = (Double)table.getValueAt(row, column);

        ((DefaultComboBoxModel)comboBox.getModel()).removeAllElements();

        final RFSimulationRXTableModel tableModel = (RFSimulationRXTableModel)table.getModel();

        final RFAntenna selectedAntenna = tableModel.getSelectedAntenna();
        final Double currentBandwidth = tableModel.getSelectedBandwith(row);

        // With an antenna selected, choices come from that antenna's RX bandwidths; otherwise from
        // the provider's allowed uplink bandwidths.
        if (Optional.ofNullable(selectedAntenna).isPresent())
        {
            final List<Double> bandwidths = selectedAntenna.getRxBandwidthList();
            bandwidths.forEach(comboBox::addItem);
            // A value missing from the new list falls back to the row's stored bandwidth, which
            // may be null and then leaves nothing selected.
            comboBox.setSelectedItem(bandwidths.contains(selectedItem) ? selectedItem : currentBandwidth);
        }
        else
        {
            final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
            // Provider values are strings parsed as doubles, so a non-numeric entry throws
            // NumberFormatException here.
            final List<Double> bandwidths = carrierProvider.getAllowedUplinkBandwidths()
                                                           .stream()
                                                           .map(Double::parseDouble)
                                                           .collect(Collectors.toList());

            bandwidths.forEach(band -> comboBox.addItem(band));

            /*check if selected bandwidth belongs to the list of allowed bandwidths
             * if not then the current bandwidth of the row is applied*/
            comboBox.setSelectedItem(bandwidths.contains(selectedItem) ? selectedItem : currentBandwidth);
        }

        // The same combo box the superclass returned, now refilled for this row.
        return comboBox;
    }
}
