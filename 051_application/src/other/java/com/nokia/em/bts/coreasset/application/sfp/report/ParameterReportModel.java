/*
 * Table model that shows one row per field key, with a label column and four data columns, for a
 * parameter set. The constructor fills the inherited parameters, keys and BLANK_VALUE title array,
 * builds the row labels, then fires a structure change. That event tells listeners to re-read the
 * columns. getRowCount is zero for a null or empty set. getValueAt checks the bounds, serves
 * column 0 from the labels, and sends the other columns to formatCell with the row fetched from
 * the superclass.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.ReportFormatter;
import com.nokia.em.bts.coreasset.application.sfp.ReportText;
import com.nokia.em.bts.coreasset.application.sfp.parser.FieldKey;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParameterRow;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParameterSet;
import com.nokia.em.bts.coreasset.application.sfp.parser.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main report model responsible of giving the report viewer presentation data.
 */
public class ParameterReportModel extends BaseReportModel
{
    /**
     * Column 0 holds the row label, and columns 1 to 4 hold the formatted value, its description,
     * the minimum and the maximum, as formatCell expects.
     */
    private static final int COLUMN_0 = 0;
    private static final int COLUMN_1 = 1;
    private static final int COLUMN_2 = 2;
    private static final int COLUMN_3 = 3;
    private static final int COLUMN_4 = 4;

    private static final String literals[];
    protected String[] rowLabels;
    protected ReportFormatter formatter; 

    // Column titles are stored XOR-encoded and decoded once at class load.
    static {
        literals = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Same index-modulo-5 XOR scheme as the other decoders here, but with its own five keys;
     * results are interned.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param p ParameterSet
     * @param k FieldKey list
     */
    public ParameterReportModel(final ParameterSet p, final List<FieldKey> k)
    {
        // Order matters: createRowLabels reads keys, so a null list throws NullPointerException
        // here, and the structure event fires only after titles and labels exist.
        this.parameters = p;
        this.keys = k;
        this.BLANK_VALUE = createColumnNames();
        this.rowLabels = createRowLabels();
        this.formatter = new ReportFormatter();
        super.fireTableStructureChanged();
    }

    /**
     * Get column names.
     *
     * @return String[] (column names)
     */
    @Override
    protected String[] createColumnNames()
    {
        // Titles are taken from literals 4, 1, 0, 3, 2 in that order, so column i shows whichever
        // literal sits at position i of this list.
        final List<String> entries = new ArrayList();
        entries.add(literals[4]);
        entries.add(literals[1]);
        entries.add(literals[0]);
        entries.add(literals[3]);
        entries.add(literals[2]);
        return (String[]) entries.toArray(new String[entries.size()]);
    }

    /**
     * Get row labels.
     *
     * @return String[] (row labels)
     */
    private String[] createRowLabels()
    {
        final List<String> entries = new ArrayList();
        // One label per key, in the list's iteration order, so row i is labelled from the i-th
        // key.
        for (final Iterator<FieldKey> i = keys.iterator(); true;) {
            if (! i.hasNext()) {
                break;
            } else {
                final FieldKey field = i.next();
                final String label = ReportText.getLabel(field);
                entries.add(label);
            }
        }
        return (String[]) entries.toArray(new String[entries.size()]);
    }

    /**
     * Check if the current BTS configuration is blank or configured.
     *
     * @param p SFP configuration
     * @return boolean (true if blank)
     */
    private boolean isBlank(final ParameterSet p)
    {
        // A null set, a null entry collection or an empty collection all count as blank.
        if (p == null) {
            return true;
        } else if (p.getEntries() == null || p.getEntries().isEmpty()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Format cell from tabular data. 
     *
     * @param row
     * @param col
     * @return Returns the formatted string to be used in cell
     */
    private String formatCell(final int col, final ParameterRow row)
    {
        final ValueFormatter value = row.getValue();
        final String min = row.getMinimum();
        final String max = row.getMaximum();
        String returnString = "";
        // Columns 1, 3 and 4 go through the row's format; column 0 and any other index fall
        // through to the empty string.
        if (col == COLUMN_1) {
            returnString = ValueFormatter.format(value.getText(), row.getFormat());
        } else if (col == COLUMN_2) {
            returnString = describeValue(value);
        } else if (col == COLUMN_3) {
            returnString = ValueFormatter.format(min, row.getFormat());
        } else if (col == COLUMN_4) {
            returnString = ValueFormatter.format(max, row.getFormat());
        }
        return returnString;
    }

    @Override
    public String getColumnName(final int column)
    {
        // No bounds check: an index outside the five titles throws ArrayIndexOutOfBoundsException.
        return BLANK_VALUE[column];
    }

    @Override
    public int getColumnCount()
    {
        return BLANK_VALUE.length;
    }

    /**
     * Get parameter row count.
     */ 
    @Override
    public int getRowCount()
    {
        // The count follows the number of keys, not the number of entries: three keys with a
        // one-entry set give three rows.
        if (! isBlank(parameters)) {
            return rowLabels.length;
        } else {
            return 0;
        }
    }

    /**
     * Get value at specific row and column.
     *
     * @param row
     * @param column
     * @return Object
     */
    @Override
    public Object getValueAt(final int row, final int column)
    {
        // The local row shadows the parameters field, and this.parameters below is the set. A
        // blank set has row count 0, so every row fails the first check and gives an empty string.
        final ParameterRow parameters = super.getRow(row);
        String returnString = "";
        if ((row > getRowCount() - 1) || (row < 0)) {
            return returnString;
        }
        if ((column > getColumnCount() - 1) || (column < 0)) {
            return returnString;
        }
        if (this.parameters == null) {
            return returnString;
        } else {
            // Column 0 needs no row data; the other columns need a row from the superclass, and
            // the cell is empty without one.
            if (column == COLUMN_0) {
                return rowLabels[row];
            } else if (parameters != null) {
                return formatCell(column, parameters);
            } else {
                return returnString;
            }
        }
    }
}
