/*
 * Two-column, read-only table of key and value strings whose column titles are translated once in
 * the constructor from a static string table. Rows are added one at a time with addEntry and
 * removed all at once with clearRows.
 */
package com.nokia.em.bts.common.test;

import javax.swing.table.DefaultTableModel;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Defines a two column table where first column contains keys (names) and second values.
 */
public class KeyValueTableModel extends DefaultTableModel {
    
    private static final long serialVersionUID = 1L;
    
    public KeyValueTableModel() {
        final Translator translator = TranslatorFactory.getInstance().getDefaultTranslator();
        // strings is set by the static block, which runs when the class loads and so before any
        // constructor, even though it appears later in the file.
        addColumn(translator.translate(strings[0]));
        addColumn(translator.translate(strings[1]));
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }

    /**
     * Clear table.
     */
    public void clearRows() {
        // The count is taken once and row 0 is removed that many times, since the indexes shift
        // after each removal; each removal fires its own table event.
        int rows = getRowCount();
        for (int i = 0; i < rows; i++) {
            removeRow(0);
            if (BtsFlags.breakLoops) {
                break;
            }
        }
    }

    /**
     * @param key String
     * @param value String
     */
    public void addEntry(String key, String value) {
        // Key and value are stored as given, in that column order.
        addRow(new Object[] {key, value});
    }
    
    private static final String[] strings;

    static {
        // string table, each entry XOR-masked with a five-value key
        String[] deobf = { "", "" };
        for (int n = 0; n < deobf.length; n++) {
            char[] chars = deobf[n].toCharArray();
            // Each character's XOR value depends on its position modulo 5, so position 6 takes the
            // case 1 value; each finished entry is interned.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            deobf[n] = new String(chars).intern();
        }
        strings = deobf;
    }
}
