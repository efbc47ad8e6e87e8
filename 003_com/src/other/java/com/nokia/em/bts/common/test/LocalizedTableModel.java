/*
 * Provides a Swing table model with two columns whose headers come from the default message
 * bundle, looked up by keys in the static string table. Cells are never editable. Rows are
 * appended as value and status pairs and cleared by removing the first row repeatedly.
 */
package com.nokia.em.bts.common.test;

import javax.swing.table.DefaultTableModel;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * A read-only two-column table model with localized column names.
 *
 */
public class LocalizedTableModel extends DefaultTableModel {
    
    private static final long serialVersionUID = 1L;
    /**
     * Filled once by the static block below; only the constructor reads it, as the two column
     * header keys.
     */
    private static final String strings[];

    static {
        // Decodes the string table: each char is XORed with a five-value key.
        String[] encoded = { "", "" };
        String values[] = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char data[] = encoded[index].toCharArray();
            int i = 0;
            do {
                char c = data[i];
                int k;
                switch (i % 5) {
                    case 0:
                        k = 114;
                        break;

                    case 1:
                        k = 30;
                        break;

                    case 2:
                        k = 6;
                        break;

                    case 3:
                        k = 25;
                        break;

                    default:
                        k = 80;
                        break;
                }
                data[i] = (char) (c ^ k);
                i++;
            } while (i < data.length);
            values[index] = new String(data).intern();
        }
        strings = values;
    }

    

    public LocalizedTableModel() {
        super();
        MessageBundle msgBundle = TranslatorFactory.getInstance().getDefaultBundle();
        // The first column's header uses entry 1 and the second column's uses entry 0, so swapping
        // these indexes swaps the visible headers.
        addColumn(msgBundle.getString(strings[1]));
        addColumn(msgBundle.getString(strings[0]));
    }

    

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    

    /**
     * Appends one row with value in the first column and status in the second, matching the header
     * order set in the constructor.
     */
    public void addPair(String value, String status) {
        addRow(new Object[] {
            value, status
        });
    }

    

    public void clearRows() {
        // The count is taken once before the loop, and each pass removes index 0 while the later
        // rows shift up, so the loop empties the model. A nonzero ModuleVisitor.breakFlag stops it
        // after one row is removed.
        int flag = ModuleVisitor.breakFlag;
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            removeRow(0);
            if (flag != 0) {
                break;
            }
        }

    }
}
