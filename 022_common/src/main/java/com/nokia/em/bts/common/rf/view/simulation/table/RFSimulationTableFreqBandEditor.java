/*
 * Refills the frequency band combo box each time editing starts. When the table model has a
 * selected antenna, the options are that antenna's bands in list order. Without one, they are the
 * carrier provider's allowed bands, each formatted by RFCellDataUtils. In both cases the table's
 * value is kept if it is offered, or else the row's current band from the model is selected.
 */
package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

/**
 * Cell editor for frequency band column in table.
 */
public class RFSimulationTableFreqBandEditor extends DefaultCellEditor {

    public RFSimulationTableFreqBandEditor(final PComboBox comboBox) {
        super(comboBox);
        comboBox.putClientProperty("Combobox.horizontalAlignment", 2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
            final boolean isSelected,
            final int row, final int column) {

        final Component component = super
                .getTableCellEditorComponent(table, value, isSelected, row, column);

        final PComboBox comboBox = (PComboBox) component;
        final String selectedItem = (String) table.getValueAt(row, column);

        ((DefaultComboBoxModel) comboBox.getModel()).removeAllElements();

        // The table's model must be an RFSimulationTXTableModel, since both the antenna and the
        // fallback band come from it.
        final RFSimulationTXTableModel tableModel = (RFSimulationTXTableModel) table.getModel();
        final RFAntenna selectedAntenna = tableModel.getSelectedAntenna();
        final String currentFreqBand = tableModel.getSelectedFreqBand(row);

        // This is a null check on the selected antenna.
        if (Optional.ofNullable(selectedAntenna).isPresent()) {
            final List<String> frequencyBands = selectedAntenna.getFrequencyBands();
            frequencyBands.forEach(comboBox::addItem);
            comboBox.setSelectedItem(frequencyBands.contains(selectedItem) ? selectedItem : currentFreqBand);
        } else {
            final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime()
                    .getObject(RFCarrierProvider.class);
            final Map<Integer, String> frequencyBands = carrierProvider.getAllowedBands();
            // Integer keys sort numerically, so keys 20, 3 and 7 are added as 3, 7, 20, and each
            // label combines the key with its mapped value.
            frequencyBands.keySet().stream().sorted().forEach(key
                    -> comboBox.addItem(RFCellDataUtils.getFrequencyBandAsString(String.valueOf(key),
                                    frequencyBands.get(key))));
            // Membership is checked on the combo model, because the formatted labels are built
            // only here and kept in no other list.
            comboBox.setSelectedItem(((DefaultComboBoxModel) comboBox.getModel())
                    .getIndexOf(selectedItem) != -1 ? selectedItem : currentFreqBand);
        }

        return comboBox;
    }
}
