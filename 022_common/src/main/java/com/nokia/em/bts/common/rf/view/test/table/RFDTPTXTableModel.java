/*
 * Supplies a two-column table of cell ID and carrier power for the cells of the currently selected
 * antenna, keeping a single power value per antenna name. The cells and the selected antenna name
 * come from inherited methods, and updateValues overrides a superclass hook to seed a missing
 * power. When the selected antenna has at least two cells and no stored power, it takes the lower
 * carrier power of the first two cells and makes that row the only editable one. Every row shows
 * the antenna's one stored power, and an edit replaces it.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Table model for TX of RF DTP test. Contains cell ID and carrier power columns; the power is kept per selected antenna.
 */
public class RFDTPTXTableModel extends RFTXTableModel {
	/**
	 * Column index to power column.
	 */
	public static final int POWER_COLUMN = 1;
	private static final int CELL_ID_COLUMN = 0;
	private static final int COLUMN_COUNT = 2;
	/**
	 * Keyed by antenna name; each antenna holds one power value, shared by all of its rows.
	 */
	private final Map<String, Double> mySelectedPowerMap = new HashMap<>();
	/**
	 * -1 means no row is editable; reassigned only when a new antenna entry is seeded, so it is
	 * shared across antennas.
	 */
	private int myEnabledPowerRow = -1;
	private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDTPTXTableModel.class);

	/**
	 * Constructor, adds columns to table model.
	 */
	public RFDTPTXTableModel() {
		addColumn(myRB.getString("RFDTPTest_CellId_Text"));
		addColumn(myRB.getString("RFDTPTest_Power_Text"));
	}

	@Override
	public void clearTableData() {
		setAntennaCells(Collections.EMPTY_LIST);
		// Clearing the cells alone would keep powers from earlier antennas.
		mySelectedPowerMap.clear();
	}

	@Override
	protected void updateValues() {
		// With exactly one row nothing is stored, so the power column shows 0.0.
		if (getRowCount() == 0) {
			mySelectedPowerMap.clear();
		} else if (getRowCount() > 1 && !Optional.ofNullable(mySelectedPowerMap.get(getSelectedAntennaName())).isPresent()) {
			// Use the lower power of the first two cells and enable editing only on that row
			final Double cell1Power = getCell(0).getCarrierPower();
			final Double cell2Power = getCell(1).getCarrierPower();
			// Example: 40.0 and 43.0 store 40.0 and enable row 0; equal powers also pick row 0.
			if(cell1Power <= cell2Power) {
				mySelectedPowerMap.put(getSelectedAntennaName(), cell1Power);
				myEnabledPowerRow = 0;
			} else {
				mySelectedPowerMap.put(getSelectedAntennaName(), cell2Power);
				myEnabledPowerRow = 1;
			}
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		final RFCellData rowCell = getCell(row);
		if (column == CELL_ID_COLUMN) {
			return rowCell.getCellId();
		}
		if (column == POWER_COLUMN) {
			return getSelectedCarrierPower(row);
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (column == getPowerColumn()) {
			// Only a real change is reported, but the value is stored and the cell repainted
			// either way.
			if (!getSelectedCarrierPower(row).equals(aValue)) {
				notifyTableModelValueChange();
			}
			mySelectedPowerMap.put(getSelectedAntennaName(), (Double) aValue);
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public Double getSelectedCarrierPower(int row) {
		// The row is ignored, so every row of the antenna shows the same value, or 0.0 if none is
		// stored.
		return Optional.ofNullable(mySelectedPowerMap.get(getSelectedAntennaName())).orElse(0.0);
	}

	@Override
	public void removeUnnecessaryPower(List<String> antennaNames) {
		Set<String> keySet = mySelectedPowerMap.keySet();
		// The keys are copied first because removing from the map while streaming its live key set
		// would fail.
		List<String> namesList = new ArrayList<>(keySet);
		namesList.stream().filter(name -> !antennaNames.contains(name)).forEach(mySelectedPowerMap::remove);

	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
	    if (column == POWER_COLUMN && row == myEnabledPowerRow) {
	        return true;
	    }
	    
	    return false;
	}

	@Override
	protected int getColumnSize() {
		return COLUMN_COUNT;
	}

	@Override
	protected int getPowerColumn() {
		return POWER_COLUMN;
	}
}
