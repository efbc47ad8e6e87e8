/*
 * Builds a read-only two-column Swing table of key-value pairs. The constructor takes both column
 * headers from the base i18n bundle, addPair appends one row per pair, and clearRows empties the
 * table. The bundle lookup keys sit in a static array that the static initializer fills through
 * decode when the class is initialized, so they are ready before any constructor runs.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for key-value pairs.
 */
public class KeyValueTableModel extends DefaultTableModel {

    // serialization ---------------------------------------------------------

    private static final long serialVersionUID = 1;



    // initialization --------------------------------------------------------

    /**
     * Constructs a new key-value pair table model.
     */
    public KeyValueTableModel() {
        ResourceBundle i18n;
        i18n = I18n.getI18n().getBaseBundle();
        // The first column added holds keys and the second holds values, matching the {key, value}
        // order that addPair uses.
        addColumn(i18n.getString(strings[1]));
        addColumn(i18n.getString(strings[0]));
    }



    // methods ---------------------------------------------------------------

    /**
     * Adds a new key-value pair to the table.
     * @param key the key
     * @param value the value 
     */
    public void addPair(String key, String value) {
        Object[] row = {key, value};
        addRow(row);
    }



    /**
     * Clears all table rows.
     */
    public void clearRows() {
        int count;
        count = getRowCount();

        // Removes index 0 once for each row counted beforehand, because each removal shifts the
        // remaining rows up; an empty table does nothing.
        for (int i = 0; i < count; i++) {
	    removeRow(0);
        }
    }



    // interface methods -----------------------------------------------------

    public boolean isCellEditable(int row, int column) {
        return false;
    }



    // strings ---------------------------------------------------------------

    private static final String[] strings = new String[2];
    static {
        
        strings[1] = decode("b-,U+\"");
        strings[0] = decode("Y3b\"9m");
    }

    // strings are stored XOR-masked
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters, so position 7 uses the same key as position 2 (7
            // % 5 = 2).
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

}
