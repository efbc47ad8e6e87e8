/*
 * Two-column table that lists each RfUnit of the selected configuration by unit id, next to a
 * single threshold value stored per configuration name. updateThresholds, which setRows calls,
 * seeds that value from the smaller of the first two rows' thresholds and records which row it
 * came from. Only that row's value cell can be edited. getThreshold ignores its row, so every row
 * shows and validates against the same stored value, which defaults to 0.0.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class RowValueTableModel extends BaseTableModel {

    public static final int VALUE_COLUMN = 1;
    private static final int KEY_COLUMN = 0;
    private static final int COLUMN_COUNT = 2;

    /**
     * Keyed by getSelectedName, which can be null when nothing is selected.
     */
    private final Map<String, Double> thresholds = new HashMap<>();
    /**
     * The row the threshold was seeded from; it stays -1 until seeding, and while it is -1 no cell
     * is editable.
     */
    private int minIndex = -1;
    private static final MessageBundle messages;
    private static final String[] strings;
    static
    {
        strings = new String[] { decode(""), decode("") };
        messages = TranslatorFactory.getInstance().getMessageBundle(RowValueTableModel.class);
    }

    // strings are kept XOR-encoded and decoded once when the class loads
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public RowValueTableModel() {
        addColumnName(messages.getString(strings[0]));
        addColumnName(messages.getString(strings[1]));
    }


    @Override
    protected int getValueColumn() {
        return VALUE_COLUMN;
    }

    @Override
    protected int getDefaultColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public void reset() {
        setRows(Collections.emptyList());
        thresholds.clear();
    }

    @Override
    protected void updateThresholds() {
        if ((getRowCount() == 0)) {
            thresholds.clear();
            // With no rows, mode 0 stops here; in other modes the check below finds fewer than two
            // rows and changes nothing.
            if (BaseTableModel.strictMode == 0) return;
        }

        // Seeds only when there are at least two rows and no value is stored yet, so a value
        // edited earlier for this configuration survives reselection.
        if (getRowCount() > 1 && !Optional.ofNullable(thresholds.get(getSelectedName())).isPresent()) {
            Double min = getRow(0).getThreshold();
            Double max = getRow(1).getThreshold();

            // Example: row 0 at 3.0 and row 1 at 5.0 stores 3.0 with minIndex 0, 6.0 and 4.0
            // stores 4.0 with minIndex 1, and equal values pick row 0. In nonzero mode the code
            // carries on after the row 0 branch and stores row 1's value with minIndex 1.
            if (min <= max) {
                thresholds.put(getSelectedName(), min);
                minIndex = 0;
                if (BaseTableModel.strictMode == 0) return;
            }
            thresholds.put(getSelectedName(), max);
            minIndex = 1;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {

        RfUnit newRow = getRow(row);

        if (column == KEY_COLUMN) {
            return newRow.getUnitId();
        }

        if (column == VALUE_COLUMN) {
            return getThreshold(row);
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if (column == getValueColumn()) {
            // Notifies only when the new value differs from the stored value, or from the 0.0
            // default when nothing is stored. aValue must be a Double for the cast below.
            if (!(getThreshold(row).equals(aValue))) {
                notifyListeners();
            }
            thresholds.put(getSelectedName(), (Double) aValue);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Double getThreshold(int row) {
        // Falls back to 0.0 when nothing is stored, and isCellValid accepts that value for any
        // unit threshold.
        return (Double) Optional.ofNullable(thresholds.get(getSelectedName())).orElse(0.0);
    }

    @Override
    public void setColumnKeys(List<String> columnKeys) {
        Set<String> keySet = thresholds.keySet();
        // Uses the same copy-then-remove pruning as ResultTableModel.retainKeys and keeps only
        // keys listed in columnKeys.
        new ArrayList<>(keySet).stream()
                .filter(key -> !columnKeys.contains(key))
                .forEach(thresholds::remove);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Overrides the base rule so that only the value cell of the seeded row can be edited.
        if (column == VALUE_COLUMN && row == minIndex ) {
            return true;
        }
        return false;
    }
}
