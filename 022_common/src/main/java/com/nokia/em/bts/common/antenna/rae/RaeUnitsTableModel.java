/*
 * Presents RaeUnitData objects as a read-only Swing table with three string columns: unit name,
 * antennas and local cells, and state. Rows are copied from a map's values and sorted by
 * RaeUnitData.compareTo. updateRaeUnitsData replaces them and notifies listeners. The column count
 * comes from the supplied names list, so it must hold a name for each of the three column indexes.
 * Whole rows are reported as disabled while their unit does not allow selection.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.widgets.table.PDisabledTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RaeUnitsTableModel extends AbstractTableModel implements PDisabledTableModel {

    private static final long serialVersionUID = 1L;

    public static final int UNIT_NAME_COLUMN_INDEX = 0;
    public static final int ANT_LOCAL_CELLS_COLUMN_INDEX = 1;
    public static final int STATE_COLUMN_INDEX = 2;

    private final List<RaeUnitData> myRaeUnitsDatas = new ArrayList<RaeUnitData>();
    private final List<String> myTableColumnNames = new ArrayList<String>();

    /**
     * The column names are copied, so later changes to the caller's list do not affect the table.
     */
    public RaeUnitsTableModel(final Map<Integer, RaeUnitData> raeUnitsDatas, final List<String> columnNames) {
        myTableColumnNames.addAll(columnNames);
        addRaeUnitsData(raeUnitsDatas);
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Every cell is non-editable.
        return false;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // All of the columns hold strings.
        return String.class;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        return myTableColumnNames.get(columnIndex);
    }

    @Override
    public int getRowCount() {
        return myRaeUnitsDatas.size();
    }

    @Override
    public int getColumnCount() {
        return myTableColumnNames.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Negative indexes and column indexes without a case give null instead of a value.
        if (rowIndex > -1 && columnIndex > -1) {
            final RaeUnitData data = myRaeUnitsDatas.get(rowIndex);
            switch (columnIndex) {
            case UNIT_NAME_COLUMN_INDEX:
                return data.getUnitName();
            case ANT_LOCAL_CELLS_COLUMN_INDEX:
                return data.getAntennasAndLocalCells();
            case STATE_COLUMN_INDEX:
                return data.getState();
            }
        }
        return null;
    }

    /**
     * Returns the live row list, so changes made through it bypass the table events.
     */
    public List<RaeUnitData> getRaeUnitsDatas() {
        return myRaeUnitsDatas;
    }

    public void updateRaeUnitsData(final Map<Integer, RaeUnitData> raeUnitsDatas) {
        myRaeUnitsDatas.clear();
        addRaeUnitsData(raeUnitsDatas);
        // A full data-changed event makes listening tables re-read every row after the list is
        // replaced.
        fireTableDataChanged();
    }

    private void addRaeUnitsData(final Map<Integer, RaeUnitData> raeUnitsDatas) {
        // The map keys are ignored. Row order comes only from the sort that follows.
        myRaeUnitsDatas.addAll(new ArrayList<RaeUnitData>(raeUnitsDatas.values()));
        Collections.sort(myRaeUnitsDatas);
    }

    /**
     * Checks selectability live from the model, so a row can appear disabled before its cached
     * isSelectable flag is refreshed.
     */
    public boolean isCellDisabled(final int row, final int column) {
        final RaeUnitData raeUnitData = myRaeUnitsDatas.get(row);
        return (raeUnitData != null && !raeUnitData.isSelectionEnabled());
    }
}
