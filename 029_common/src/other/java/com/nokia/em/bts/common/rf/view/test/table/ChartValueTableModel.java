/*
 * Backs a two-column table of RfDataRow rows held by the base class, showing each row's name and
 * one value stored for the key from getCurrentKey. When no value is stored and there are at least
 * two rows, initDefaultValue seeds it from the smaller of the first two rows' values and records
 * which row supplied it. Only that row's value cell can be edited. Edits that change the shown
 * value call fireValueChanged before the value is stored, and retainValueKeys drops values for
 * keys no longer listed.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfDataRow;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ChartValueTableModel extends BuildFlags {
    
    public static final int COLUMN_VALUE = 1;
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_EXTRA = 2;
    
    /**
     * One value per key, not per row: every row shows the value for the current key.
     */
    private final Map<String, Double> valuesByKey = new HashMap<>();
    private static final Translator messages;
    /**
     * -1 leaves every value cell read-only until initDefaultValue picks a row.
     */
    private int bestRow = -1;
    
    public ChartValueTableModel() {
        addColumnName(messages.getString(strings[1]));
        addColumnName(messages.getString(strings[0]));
    }
    
    @Override
    public void clearValues() {
        setDataRows(Collections.emptyList());
        valuesByKey.clear();
    }
    
    @Override
    protected void initDefaultValue() {
        // With no rows, values for every key are dropped.
        if (getRowCount() == 0) {
            valuesByKey.clear();
            if (!BuildFlags.fallThrough) {
                return;
            }
        }
        // Seeding needs at least two rows and no value already stored for the current key; a
        // single row seeds nothing.
        if (!(getRowCount() > 1) || Optional.ofNullable(valuesByKey.get(getCurrentKey())).isPresent()) {
            return;
        }
        Double firstValue = getDataRow(0).getValue();
        Double secondValue = getDataRow(1).getValue();
        // The smaller value wins and ties go to row 0: 3.0 and 5.0 store 3.0 with row 0, while 7.0
        // and 2.0 store 2.0 with row 1.
        if (firstValue <= secondValue) {
            valuesByKey.put(getCurrentKey(), firstValue);
            bestRow = 0;
            if (!BuildFlags.fallThrough) {
                return;
            }
        }
        valuesByKey.put(getCurrentKey(), secondValue);
        bestRow = 1;
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        RfDataRow data = getDataRow(row);
        if (col == COLUMN_NAME) {
            return data.getName();
        } else if (col == COLUMN_VALUE) {
            return getRowValue(row);
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == getValueColumn()) {
            // The comparison is with the shown value, which is 0 when nothing is stored, so
            // writing 0.0 to an empty key fires nothing.
            if (!getRowValue(row).equals(value)) {
                fireValueChanged();
            }
            // The value is stored under the current key whatever row was edited.
            valuesByKey.put(getCurrentKey(), (Double) value);
            fireTableCellUpdated(row, col);
        }
    }
    
    @Override
    public Double getRowValue(int row) {
        return Optional.ofNullable(valuesByKey.get(getCurrentKey())).orElse(0d);
    }
    
    @Override
    public void retainValueKeys(List<String> ids) {
        Set<String> keys = valuesByKey.keySet();
        // The key set is copied so entries can be removed while streaming.
        new ArrayList<>(keys).stream().filter(k -> !ids.contains(k)).forEach(valuesByKey::remove);
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return col == COLUMN_VALUE && row == bestRow;
    }
    
    @Override
    protected int getColumnTotal() {
        // Two columns are reported, name and value; other columns return null from getValueAt.
        return COLUMN_EXTRA;
    }
    
    @Override
    protected int getValueColumn() {
        return COLUMN_VALUE;
    }
    
    private static final String[] strings;
    
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
        // The translator is fetched after the key table is filled, and the constructor reads both.
        messages = TranslatorFactory.getInstance().getTranslator(ChartValueTableModel.class);
    }
    
    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
