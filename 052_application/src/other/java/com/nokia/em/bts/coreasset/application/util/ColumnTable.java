/*
 * Holds a table of strings column by column, in an insertion-ordered map from column name to that
 * column's list of cells, so a column's index is the order its name was first put. A row is the
 * cells at one index across all the lists. Columns may differ in length, and the row count is the
 * longest column. Positional calls turn an index into a name by walking the key set, then read or
 * write that column's list. toString turns the columns into a row-major array and passes it, with
 * the headings and the enabled flag, to TextFormatter.formatTable.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ColumnTable {

    /**
     * Key order fixes column indices; putting an existing name replaces its list but keeps its
     * place.
     */
    private Map<String, List<String>> columns;
    /**
     * Read only by toString, which hands it to the formatter.
     */
    private boolean enabled = true;

    public ColumnTable() {
        this(true);
    }

    public ColumnTable(boolean enabled) {
        columns = new LinkedHashMap<>();
        this.enabled = enabled;
    }

    /**
     * A repeated name yields a single column, since the map keeps one entry per name.
     */
    public ColumnTable(String... cols) {
        this();
        for (int col = 0; col < cols.length; col++) {
            columns.put(cols[col], new ArrayList<String>());
        }
    }

    /**
     * data is row-major: the i-th value of each record goes to cols[i], so no record may be longer
     * than cols, and a short record leaves the later columns shorter.
     */
    public ColumnTable(String[] cols, String[][] data) {
        this(cols);
        for (int record = 0; record < data.length; record++) {
            for (int col = 0; col < data[record].length; col++) {
                columns.get(cols[col]).add(data[record][col]);
            }
        }
    }

    /**
     * Columns of sizes 2 and 3 give 3; a table with no columns gives 0.
     */
    public int getRowCount() {
        int count = 0;
        for (final List<String> rows : columns.values()) {
            count = Math.max(count, rows.size());
        }
        return count;
    }

    public int getColumnCount() {
        return columns.keySet().size();
    }

    /**
     * A linear walk over key order; an index out of range yields "" instead of throwing.
     */
    public String getColumnName(int columnIndex) {
        int index = 0;
        for (final String columnName : columns.keySet()) {
            if (index == columnIndex) {
                return columnName;
            }
            index++;
        }
        return "";
    }

    /**
     * An out-of-range column index resolves to the name "", which maps to a list only if such a
     * column exists.
     */
    public String getCell(int rowIndex, int colIndex) {
        return this.getColumn(colIndex).get(rowIndex);
    }

    /**
     * List.set only replaces: rowIndex must be below that column's current size.
     */
    public void setCell(String value, int rowIndex, int colIndex) {
        this.getColumn(colIndex).set(rowIndex, value);
    }

    /**
     * Values go to columns by position; missing trailing values become "" and extra values are
     * dropped, so three columns and ["a"] add "a", "", "".
     */
    public void appendRow(List<String> rowData) {
        int index = 0;
        for (final String columnName : columns.keySet()) {
            columns.get(columnName).add(index < rowData.size() ? rowData.get(index) : "");
            index++;
        }
    }

    /**
     * The list is stored as given, so the caller's later changes to it show in the table.
     */
    public void putColumn(String s, List<String> strings) {
        columns.put(s, strings);
    }

    // the first value is the column name, the rest are its cells
    public void addColumn(String... columnData) {
        if (columnData.length > 0) {
            List<String> values = new ArrayList<>();
            for (int i = 1; i < columnData.length; i++) {
                values.add(columnData[i]);
            }
            columns.put(columnData[0], values);
        }
    }

    /**
     * Returns the stored list itself, so changes through it change the table.
     */
    public List<String> getColumn(int colIndex) {
        return columns.get(getColumnName(colIndex));
    }

    @Override
    public String toString() {
        String[] headings = columns.keySet().toArray(new String[0]);
        // cells are stored per column; the formatter expects them per row
        String[][] data = new String[this.getRowCount()][this.getColumnCount()];
        for (int column = 0; column < this.getColumnCount(); column++) {
            String[] colValues = this.getColumn(column).toArray(new String[0]);
            // A column shorter than the row count leaves null in its last rows of data.
            for (int row = 0; row < colValues.length; row++) {
                data[row][column] = colValues[row];
            }
        }
        return TextFormatter.formatTable(data, headings, enabled);
    }

    public boolean hasColumn(String colName) {
        if (columns.get(colName) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when no name matches; setCellByColumn passes that on to setCell unchecked.
     */
    public int indexOfColumn(String colName) {
        String[] headings = columns.keySet().toArray(new String[0]);
        for (int i = 0; i < headings.length; i++) {
            if (headings[i].equals(colName)) {
                return i;
            }
        }
        return -1;
    }

    public void setCellByColumn(String value, int rowIndex, String colName) {
        this.setCell(value, rowIndex, this.indexOfColumn(colName));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addRow(String... rowData) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rowData.length; i++) {
            values.add(rowData[i]);
        }
        this.appendRow(values);
    }

    /**
     * Rows are matched by column position, not name, and getRow reads every column at each index,
     * so each column of the source must be as long as its longest one.
     */
    public void appendTable(ColumnTable table) {
        for (int i = 0; i < table.getRowCount(); i++) {
            this.appendRow(table.getRow(i));
        }
    }

    private List<String> getRow(int rowNum) {
        List<String> row = new ArrayList<>();
        for (int i = 0; i < this.getColumnCount(); i++) {
            row.add(this.getCell(rowNum, i));
        }
        return row;
    }
}
