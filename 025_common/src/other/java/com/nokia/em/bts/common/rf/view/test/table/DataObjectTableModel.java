/*
 * Read-only Swing table model that shows a list of RfCellMeasurement objects, one per row, in four
 * columns: the label and the first, second and third values. setRows copies the given measurements
 * into the model's own list and notifies listeners; getValueAt then looks up the column's getter
 * function and applies it to that row's measurement. Column headers come from translated message
 * keys, and the RowFilterTable answers report every cell as supported, not visible and without a
 * warning.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.RowFilterTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class DataObjectTableModel extends DefaultTableModel implements RowFilterTable {

    public static final int COLUMN_0 = 0;
    public static final int COLUMN_1 = 1;
    public static final int COLUMN_2 = 2;
    public static final int COLUMN_3 = 3;
    private static final int DEFAULT_COLUMN_COUNT = 4;
    private List<RfCellMeasurement> rows = new ArrayList();
    private List<String> columnNames = new ArrayList();
    /**
     * Maps a column index to the function that extracts that column's value from a measurement; it
     * is filled once in the constructor and never changed afterwards.
     */
    private Map<Integer, Function<RfCellMeasurement, Object>> columnGetters;

    public DataObjectTableModel() {
        // Headers are added in key order 1, 3, 0, 2, so column 0 shows the translation of
        // columnKeys[1], for example. getColumnName returns the header by its position in this
        // list.
        this.columnNames.add(messages.translate(columnKeys[1]));
        this.columnNames.add(messages.translate(columnKeys[3]));
        this.columnNames.add(messages.translate(columnKeys[0]));
        this.columnNames.add(messages.translate(columnKeys[2]));
        initColumnGetters();
    }

    private void initColumnGetters() {
        columnGetters = new HashMap<>();
        columnGetters.put(COLUMN_0, measurement -> measurement.getLabel());
        columnGetters.put(COLUMN_1, measurement -> measurement.getFirstValue());
        columnGetters.put(COLUMN_2, measurement -> measurement.getSecondValue());
        columnGetters.put(COLUMN_3, measurement -> measurement.getThirdValue());
    }

    public void clearRows() {
        setRows(Collections.EMPTY_LIST);
    }

    /**
     * Copies the elements into the model's own list, so later changes to the caller's list don't
     * show in the table; the argument must not be null. The event covers all rows, so listeners
     * requery both the row count and the data.
     */
    public void setRows(List<RfCellMeasurement> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        this.fireTableChanged(new TableModelEvent(this));
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An out-of-range row throws IndexOutOfBoundsException. A column outside 0 to 3 has no
        // getter, so get returns null and apply throws NullPointerException.
        RfCellMeasurement measurement = rows.get(rowIndex);
        return columnGetters.get(columnIndex).apply(measurement);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getRowCount() {
        // rows can still be null when DefaultTableModel's constructor calls this overridden method
        // before this class's field initializers run; in that case the Optional reports 0 rows.
        return Optional.ofNullable(rows).map(List::size).orElse(0);
    }

    @Override
    public int getColumnCount() {
        // Guards against a null list in the same way as getRowCount, falling back to the fixed
        // four columns.
        return columnNames != null ? columnNames.size() : 4;
    }

    @Override
    public String getColumnName(int column) {
        return (String) columnNames.get(column);
    }

    @Override
    public boolean isCellVisible(int row, int column) {
        return false;
    }

    @Override
    public boolean isCellSupported(int row, int column) {
        return true;
    }

    @Override
    public boolean hasWarning(int row, int column) {
        return false;
    }

    private static final Translator messages;
    private static final String[] columnKeys;

    // Decodes the column name keys.
    static {
        // Each of the four literals is XORed character by character with one of five constants
        // chosen by index modulo 5, then interned. columnKeys is assigned only after all four keys
        // exist, and the Translator for MessageKeys is fetched afterwards, so both are set before
        // any constructor runs.
        String[] keys = new String[4];
        String[] encoded = { "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                switch (i % 5) 
                {
                case 0:
                    chars[i] ^= '\031';
                    break;
                case 1:
                    chars[i] ^= 'J';
                    break;
                case 2:
                    chars[i] ^= 'm';
                    break;
                case 3:
                    chars[i] ^= '5';
                    break;
                default: 
                    chars[i] ^= '-';
                    break;
                }
            }
            keys[index] = (new String(chars)).intern();
        }
        columnKeys = keys;
        messages = TranslatorFactory.getInstance().getTranslator(MessageKeys.class);
    }

}
