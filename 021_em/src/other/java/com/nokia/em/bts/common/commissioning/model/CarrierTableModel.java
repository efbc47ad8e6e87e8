/*
 * Presents the carriers of a CarrierProvider as a five-column table. Only the channel number
 * column (index 3) is editable, mandatory and typed Integer. That column's validity is read from
 * the carrier at the same index in the provider's list, so table rows must follow that list's
 * order. As a PageModelListener, it turns model notifications into table events: a full model
 * change fires a data change, while partial changes and validation results mark every row as
 * updated.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.bts.common.util.ui.ValidatableTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared table model of carrier tables.
 *
 */
public class CarrierTableModel extends ValidatableTableModel implements PageModelListener {
	protected CarrierProvider myProvider;
	
	public CarrierTableModel(TableValueMediator aMediator,
							 CarrierProvider aProvider) {
		super(aMediator);
		this.myProvider = aProvider;
	}
	
	/**
	 * Header order must agree with getChannelNumberColumn, because the fourth header (index 3) is
	 * the channel value column.
	 */
	public List createColumns() {
		ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());
		List columns = new ArrayList();
		columns.add(rb.getString("CarrierIdHeader_Text"));
		columns.add(rb.getString("CarrierBandHeader_Text"));
		columns.add(rb.getString("CarrierSpacingHeader_Text"));
		columns.add(rb.getString("CarrierValueHeader_Text"));
		columns.add(rb.getString("CarrierFrequencyHeader_Text"));
		return columns;
	}
	
	protected int getChannelNumberColumn() {
		return 3;
	}
	
    /**
     * A cell counts as missing unless its value parses as an integer of zero or more, so null, "",
     * "abc" and -1 are all missing.
     */
    public boolean isMissing(int row, int col) {
    	Object val= getValueAt(row, col);
    	if (val != null && !val.toString().equals("")) {
			try {
				if (Integer.parseInt(val.toString()) >= 0) {
					return false;
				}
			} catch (NumberFormatException nfe) {
				/* Illegal value */
			}
		}
    	return true;
    }
    
    /**
     * A row is invalid when its carrier has conflicts, or when it holds a set value (not -1) that
     * the carrier rejects. An unset -1 is left to isMissing instead.
     */
    public boolean isValid(int row, int col) {
    	if (col == getChannelNumberColumn()) {
			CarrierBase carrier = (CarrierBase) myProvider.getCarriers().get(row);
			if (carrier.hasConflicts() || 
					(carrier.getCarrier() != -1 && !carrier.isValid())) {
				return false;
			}
		}
		return true;
	}

	public boolean isMandatory(int row, int col) {
		return col == getChannelNumberColumn();
	}
	
    public Class getColumnClass(int col) {
        if (col == getChannelNumberColumn()) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return col == getChannelNumberColumn();
    }

    public void modelChanged() {
        fireTableDataChanged();
    }

	public void modelChanged(Object aDataObj) {
		fireTableRowsUpdated(0, getRowCount()-1);
	}

	@Override
	public void modelDataValidated(ValidationResult aValidationResult) {
		fireTableRowsUpdated(0, getRowCount()-1);
	}
}
