/*
 * Supplies a read-only, three-column Swing table model over a list of beans, in the order variant,
 * voltage and power. Header names are fixed at construction. The whole list is swapped in at once
 * through setTableModelData, and any row or column outside the model reads as an empty string.
 */
package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model containing Variants, Voltage and Power values to be measured
 * 
 * 
 */

public class EnergyEfficiencyMonitoringTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final int NUMBER_OF_COLUMNS = 3;
	/**
	 * These column indexes are exposed through getters so the view can attach right-aligned
	 * renderers to the voltage and power columns.
	 */
	private final int VARIANT_COLUMN = 0;
	private final int VOLTAGE_COLUMN = 1;
	private final int POWER_COLUMN = 2;
	private List<String> myHeaderValues;
	private List<EnergyEfficiencyMonitoringBean> myData = new ArrayList<EnergyEfficiencyMonitoringBean>();

	/**
	 * 
	 * @param headerValues
	 *            List of values for table headers.
	 */
	public EnergyEfficiencyMonitoringTableModel(List<String> headerValues) {
		// At least three names are required; any extra names are ignored, because getColumnName
		// only reads indexes 0 to 2.
		if (headerValues.size() < NUMBER_OF_COLUMNS) {
			throw new IllegalArgumentException(
					"insufficient arguments for column");
		}
		this.myHeaderValues = headerValues;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName(final int column) {
		if (column == VARIANT_COLUMN) {
			return myHeaderValues.get(0);
		} else if (column == VOLTAGE_COLUMN) {
			return myHeaderValues.get(1);
		} else if (column == POWER_COLUMN) {
			return myHeaderValues.get(2);
		} else {
			return "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() {
		return myData.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValueAt(final int rowIndex, final int columnIndex) {

		// A row outside 0 to size-1 yields "" rather than an exception; for example, row 5 with
		// three beans returns "".
		if (rowIndex < getRowCount() && rowIndex >= 0) {
			if (columnIndex == VARIANT_COLUMN) {
				return myData.get(rowIndex).getVariant();
			} else if (columnIndex == VOLTAGE_COLUMN) {
				return myData.get(rowIndex).getVoltage();
			} else if (columnIndex == POWER_COLUMN) {
				return myData.get(rowIndex).getPower();
			} else {
				return "";
			}

		} else {
			return "";
		}
	}

	/**
	 * The caller's list is kept as the model's data, and firing the change event makes the table
	 * re-read every row.
	 */
	public void setTableModelData(List<EnergyEfficiencyMonitoringBean> data) {
		myData = data;
		fireTableDataChanged();
	}

	public int getVariantColumn() {
		return VARIANT_COLUMN;
	}

	public int getPowerColumn() {
		return POWER_COLUMN;
	}

	public int getVoltageColumn() {
		return VOLTAGE_COLUMN;
	}

}
