package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Table model for RX of RF PIM Desensitization test. The number of rows depends on the cells of the selected antenna.
 */
public class RFDesensitizationRXTableModel extends DefaultTableModel implements PValidatableTableModel {
    /**
     * Column index to Cell ID column.
     */
    public static final int CELL_ID_COLUMN = 0;
    /**
     * Column index to bandwidth column.
     */
    public static final int BANDWIDTH_COLUMN = 1;
    /**
     * Column index to arfcn column.
     */
    public static final int ARFCN_COLUMN = 2;
    /**
     * Column index to center frequency column.
     */
    public static final int CENTER_FREQ_COLUMN = 3;
    private static final int COLUMN_COUNT = 4;
    /**
     * Maps a column index to the getter that reads that column from a cell; an index outside 0..3
     * has no entry and makes getValueAt throw.
     */
    private Map<Integer, Function<RFCellData, Object>> myColumnRFCellDataMap;
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDesensitizationTXTableModel.class);
    private List<RFCellData> myAntennaCells = new ArrayList<>();
    private List<String> myColumnNames = new ArrayList<>();

    /**
     * Constructor, adds columns to table model.
     */
    public RFDesensitizationRXTableModel() {
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_CellId_Text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_Bandwidth_text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_ARFCN_text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_CenterFrequency_text"));
        initializeColumnRFCellDataMap();
    }

    private void initializeColumnRFCellDataMap() {
        myColumnRFCellDataMap = new HashMap<>();

        myColumnRFCellDataMap.put(CELL_ID_COLUMN, rowCell -> rowCell.getCellId());
        myColumnRFCellDataMap.put(BANDWIDTH_COLUMN, rowCell -> rowCell.getRxBandwidth());
        myColumnRFCellDataMap.put(ARFCN_COLUMN, rowCell -> rowCell.getRxArfcn());
        myColumnRFCellDataMap.put(CENTER_FREQ_COLUMN, rowCell -> rowCell.getRxCenterFreq());
    }

    /**
     * Memory clear method, replaces list with an empty list.
     */
    public void clearTableData() {
        setAntennaCells(Collections.EMPTY_LIST);
    }

    /**
     * Sets new data to table model, table must contain data from selected antenna. Fires a table changed event.
     *
     * @param antennaCells List of cells.
     */
    public void setAntennaCells(List<RFCellData> antennaCells) {
        myAntennaCells.clear();
        // The list is copied, so later changes to the caller's list do not reach the table.
        myAntennaCells.addAll(antennaCells);
        fireTableChanged(new TableModelEvent(this));
    }

    @Override
    public Object getValueAt(int row, int column) {
        final RFCellData rowCell = myAntennaCells.get(row);
        // Every column reads the RX values of the cell, unlike the TX model, which reads its TX
        // values.
        return myColumnRFCellDataMap.get(column).apply(rowCell);

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getRowCount() {
        return Optional.ofNullable(myAntennaCells).map(List::size).orElse(0);
    }

    @Override
    public int getColumnCount() {
        // The name list is always created at construction, so the column count follows the four
        // added names.
        return Optional.ofNullable(myColumnNames).isPresent() ? myColumnNames.size() : COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }

	@Override
	public boolean isMandatory(int row, int column) {
		return false;
	}

	@Override
	public boolean isValid(int row, int column) {
	    return true;
	}

	@Override
	public boolean isMissing(int row, int column) {
		return false;
	}
}
