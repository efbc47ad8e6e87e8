/*
 * Backs an editable Swing table with a list of PassiveUnit rows, one per table line, and keeps a
 * blank entry row available. setData, removeRow and removeRows append a new PassiveUnit whenever
 * no row is invalid, up to MAX_ROWS. Cell reads and writes go straight to the row objects, except
 * CHECK_COLUMN, a Boolean checkbox that always reads false and can be edited only once its row has
 * content. saveRows takes a cloned snapshot, restoreRows puts it back, and isModified compares the
 * two field by field. Call setData first so that rows exists, and call saveRows before isModified.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.EditableTableModel;

public class SyncEntryTableModel extends AbstractTableModel implements EditableTableModel {
    /**
     * Live row list, null until setData; getRowCount and getColumnCount handle null, but the other
     * accessors index it directly.
     */
    private List<PassiveUnit> rows;
    /**
     * Snapshot filled by saveRows; null until the first saveRows call, and isModified reads its
     * size, so saveRows must run first.
     */
    private List<PassiveUnit> savedRows;
    private String[] columnNames;

    public List<PassiveUnit> getRows() {
        return rows;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public void removeRows(int[] indices) {
        // When BaseSettingsModel.singlePass is set, the loop stops after collecting only the
        // element at indices[0].
        final boolean fix = BaseSettingsModel.singlePass;

        // Get selected elements for removal
        List<PassiveUnit> victims = new ArrayList<PassiveUnit>(indices.length);
        for (int x = 0; x < indices.length; x++) {
            victims.add(rows.get(indices[x]));
            if (fix)
                break;
        }

        // Filter out the victims from the table.
        // It is necessary to remove victims as a group, as removing
        // one by one, advances table line indices and others one push down
        // for example removing first { 0, 1 }, 1 will be invalid, as we already
        // removed one element from the vector.

        rows.removeAll(victims);

        // If the removal left no invalid row, a new blank PassiveUnit is appended so there is
        // still a row to type into, subject to MAX_ROWS.
        if (!hasInvalidRows()) {
            addRow();
        }

        fireTableDataChanged();
    }

    public void removeRow(int row) {
        rows.remove(row);

        if (!hasInvalidRows()) {
            addRow();
        }

        // The event range is worked out after any appended row. Example: with 4 valid rows,
        // removing row 3 and re-adding gives 4 rows, so row 3 equals getRowCount()-1 and rows 3 to
        // 3 are reported deleted. Removing row 1 instead reports row 2 deleted.
        if (row == getRowCount() - 1) {
            fireTableRowsDeleted(row, row);
            if (!BaseSettingsModel.singlePass)
                return;
        }
        fireTableRowsDeleted(row + 1, row + 1);
    }

    public void addRow() {
        // Appends a blank PassiveUnit at the end only while fewer than MAX_ROWS (100) rows exist;
        // at the cap the call does nothing and fires no event.
        if (getRowCount() < MAX_ROWS) {
            PassiveUnit rowData = new PassiveUnit();
            int insertPos = rows.size();
            rows.add(insertPos, rowData);
            fireTableRowsInserted(insertPos, insertPos);
        }
    }

    @Override
    public int getRowCount() {
        if (rows == null) {
            return 0;
        } else {
            return rows.size();
        }
    }

    @Override
    public int getColumnCount() {
        if (columnNames == null) {
            return 0;
        } else {
            return columnNames.length;
        }
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The check column becomes editable only once isRowFilled finds content in the row; every
        // other column is always editable.
        if (columnIndex == CHECK_COLUMN) {
            return isRowFilled(rowIndex);
        } else {
            return true;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == CHECK_COLUMN) {
            // The check column has no stored value here: it always reads false, even though
            // setValueAt still forwards writes for it to the row object.
            return Boolean.FALSE;
        } else {
            return rows.get(rowIndex).getValue(columnIndex);
        }
    }

    @Override
    public void setValueAt(Object valueObj, int rowIndex, int columnIndex) {
        PassiveUnit rowData;
        rowData = rows.get(rowIndex);
        rowData.setValue(columnIndex, valueObj);

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellHighlighted(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public boolean isCellEnabled(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public boolean isCellValid(int rowIndex, int columnIndex) {
        return rows.get(rowIndex).isColumnValid(columnIndex);
    }

    private int findInvalidRow() {
        final boolean fix = BaseSettingsModel.singlePass;
        int outOfBox = -1;
        // Scans every row and overwrites the result each time, so without singlePass the result is
        // the last invalid row. Example: validity [true, false, false] gives 2. With singlePass
        // only the first row is tested, which gives 0 or -1.
        for (PassiveUnit r : rows) {
            if (!r.isValid())
                outOfBox = rows.indexOf(r);
            if (fix)
                break;
        }
        return outOfBox;
    }

    /**
     * True only for the single index that findInvalidRow reports, so with several invalid rows
     * only one of them matches.
     */
    public boolean isInvalidRow(int row) {
        return (findInvalidRow() == row);
    }

    public boolean hasInvalidRows() {
        return (findInvalidRow() != -1);
    }

    public static final int MAX_ROWS = 100;
    public static final int CHECK_COLUMN = 5;

    public void setData(List<PassiveUnit> newData, String[] columnNames) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the table, but the PassiveUnit objects are the same ones.
        rows = new ArrayList<PassiveUnit>(newData);
        this.columnNames = columnNames;

        if (!hasInvalidRows()) {
            addRow();
        }

        fireTableDataChanged();
    }

    public void saveRows() {
        final boolean fix = BaseSettingsModel.singlePass;
        if (savedRows == null) {
            savedRows = new LinkedList<PassiveUnit>();
        }
        savedRows.clear();
        // Each row is cloned, so later edits to live rows do not change the snapshot; with
        // singlePass only the first row is saved.
        for (final PassiveUnit r : rows) {
            savedRows.add((PassiveUnit) r.clone());
            if (fix)
                break;
        }
    }

    public void restoreRows() {
        final boolean fix = BaseSettingsModel.singlePass;
        rows.clear();
        if (savedRows != null) {
            // The saved objects themselves go back into rows, so edits made after a restore also
            // change savedRows until saveRows runs again; with singlePass only the first saved row
            // comes back.
            for (final PassiveUnit r: savedRows) {
                rows.add(r);
                if (fix)
                    break;
            }
        }
        fireTableDataChanged();
    }

    public boolean isModified() {
        final boolean fix = BaseSettingsModel.singlePass;
        int idx = 0;
        // A size difference alone counts as modified. Otherwise rows are paired by position and
        // five String fields are compared with equals, so a null field in a live row throws
        // NullPointerException. With singlePass the method returns true after the first pair that
        // matches.
        if (rows.size() != savedRows.size())
            return true;
        for (final PassiveUnit r : savedRows) {
            if (!( rows.get(idx).getName().equals(r.getName()) &&
                rows.get(idx).getId().equals(r.getId()) &&
                rows.get(idx).getType().equals(r.getType()) &&
                rows.get(idx).getSerial().equals(r.getSerial()) &&
                rows.get(idx).getDescription().equals(r.getDescription()) ))
                    return true;
            idx++;
            if (fix)
                return true;
        }
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == CHECK_COLUMN) {
            return Boolean.class;
        } else {
            return super.getColumnClass(columnIndex);
        }
    }

    public boolean isRowFilled(int rowIndex) {
        final PassiveUnit r = rows.get(rowIndex);
        final StringBuilder rowState = new StringBuilder();
        rowState.append(r.getName()).
                append(r.getId()).
                append(r.getType()).
                append(r.getSerial()).
                append(r.getDescription());
        // StringBuilder.append writes "null" for a null field, so a row counts as unfilled only
        // when all five getters return empty strings.
        if ( rowState.toString() == null || rowState.toString().isEmpty())
            return false;
        else
            return true;
    }
}
