package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.bts.common.util.ui.ValidatableTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The table model for the carrier tables.
 * 
 */
public class CarrierTableModel extends ValidatableTableModel implements
    PageModelListener {

    /**
     * Table model data contains Carrier data model objects
     */
    protected CarrierProvider myProvider;

    /**
     * Construct new carrier table model.
     * 
     * @param mediator
     *            Table value mediator
     * @param provider
     *            Carrier provider
     */
    public CarrierTableModel(TableValueMediator mediator,
        CarrierProvider provider) {
        super(mediator);
        myProvider = provider;
    }

    /**
     * Table header create method.
     * 
     * @see ValidatableTableModel#createColumns
     */
    public List createColumns() {
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());
        List columnNamesForCarrier = new ArrayList();
        columnNamesForCarrier.add(rb.getString("CarrierIdHeader_Text"));
        columnNamesForCarrier.add(rb.getString("CarrierBandHeader_Text"));
        columnNamesForCarrier.add(rb.getString("CarrierSpacingHeader_Text"));
        columnNamesForCarrier.add(rb.getString("CarrierValueHeader_Text"));
        columnNamesForCarrier.add(rb.getString("CarrierFrequencyHeader_Text"));
        return columnNamesForCarrier;
    }

    /**
     * A cell is missing if the value is not a non-negative number
     * 
     * @see ValidatableTableModel#isMissing
     */
    public boolean isMissing(int row, int col) {

        Object value = getValueAt(row, col);

        // A null or empty cell counts as missing before any number parsing is tried.
        if (value == null || "".equals(value.toString())) {
            return true;
        } else {
            try {
                int i = Integer.parseInt(value.toString());
                // Zero is an accepted value; only negative numbers and non-numeric text count as
                // missing.
                if (i >= 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException ex) {
                return true;
            }
        }
    }

    /**
     * A cell in the channel number column is valid when no carrier is set,
     * or when the carrier has no conflicts and is valid.
     * 
     * @see ValidatableTableModel#isValid
     */
    public boolean isValid(int row, int column) {
        if (column == getChannelNumberColumn()) {
            // Rows are assumed to line up one to one with the provider's carrier list, in the same
            // order.
            CarrierBase carrier = (CarrierBase) myProvider.getCarriers().get(row);
            // A carrier value of -1 means no carrier is set, and such a row counts as valid.
            if (carrier.getCarrier() == -1) {
                return true;
            }
            if (carrier.hasConflicts() || !carrier.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mandatory column is a column that every row must contain
     * 
     * @see ValidatableTableModel#isMandatory
     */
    public boolean isMandatory(int row, int col) {
        return col == getChannelNumberColumn();
    }

    /**
     * The channel number column uses Integer class. Other columns use String
     * class.
     * 
     * @see ValidatableTableModel#getColumnClass
     */
    public Class getColumnClass(int col) {
        if (col == getChannelNumberColumn()) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    /**
     * Editing is allowed only for the channel number column
     * 
     * @see ValidatableTableModel#isCellEditable
     */
    public boolean isCellEditable(int row, int col) {
        return col == getChannelNumberColumn();
    }

    /**
     * Table is updated like whole table
     * 
     * @see PageModelListener#modelChanged()
     */
    public void modelChanged() {
        fireTableDataChanged();
    }

    /**
     * Fires table row changed
     */
    public void modelChanged(Object changedData) {
        // All rows are repainted, because the changed data is not used to narrow the range; an
        // empty table gives the range 0 to -1.
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

    /**
     * Fires table row changed
     */
    public void modelDataValidated(ValidationResult validationResult) {
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

    /**
     * Return value of Channel Number column
     * 
     * @return Channel number column
     */
    protected int getChannelNumberColumn() {
        // Column 3 matches the value header, the fourth entry added in createColumns; change both
        // together.
        return 3;
    }
}
