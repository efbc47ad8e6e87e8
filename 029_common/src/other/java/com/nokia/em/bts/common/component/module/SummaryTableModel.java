/*
 * Shows the rows of a HardwareUnit as a read-only Swing table in which every cell is a string,
 * under nine translated headers fixed when the model is built. Row counts and cell values are
 * fetched from the unit on each call through getItems, which copies the unit's current rows. Each
 * HardwareRow supplies its own cell text for a given column index.
 */
package com.nokia.em.bts.common.component.module;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.hwmodel.HardwareRow;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class SummaryTableModel extends AbstractTableModel {
    private HardwareUnit hardwareCollection;
    
    private ArrayList<String> columnHeaders;
    
    protected Translator messages;

    /** Column header keys, stored encoded. */
    private static final String[] KEYS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    public SummaryTableModel(HardwareUnit hardwareCollection) {
        this.hardwareCollection = hardwareCollection;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        
        // The column order is set by the order of these adds, not by key order; a column's
        // position in this list is the index passed to getColumnValue.
        columnHeaders = new ArrayList<String>();
        columnHeaders.add(messages.getString(KEYS[1]));
        columnHeaders.add(messages.getString(KEYS[3]));
        columnHeaders.add(messages.getString(KEYS[8]));
        columnHeaders.add(messages.getString(KEYS[0]));
        columnHeaders.add(messages.getString(KEYS[2]));
        columnHeaders.add(messages.getString(KEYS[4]));
        columnHeaders.add(messages.getString(KEYS[7]));
        columnHeaders.add(messages.getString(KEYS[5]));
        columnHeaders.add(messages.getString(KEYS[6]));
    }

    /**
     * Each character is XORed with one of five values chosen by its index mod 5, using this
     * class's own set of values, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 27;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 97;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * A fresh copy is built on every call, so callers can change the list without affecting the
     * unit.
     */
    public List<HardwareRow> getItems(){
        return new ArrayList<HardwareRow>(hardwareCollection.getRows());
    }
   
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public int getRowCount() {
        return getItems().size();
    }

    public String getColumnName(int column) {
        return columnHeaders.get(column);
    }

    /**
     * Nine, the number of headers added in the constructor.
     */
    public int getColumnCount() {
        return columnHeaders.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getItems().get(rowIndex).getColumnValue(columnIndex);
    }

}
