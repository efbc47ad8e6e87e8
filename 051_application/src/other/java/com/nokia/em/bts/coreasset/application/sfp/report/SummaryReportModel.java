/*
 * Three-column table model showing, for each field key, a label, the value formatted by
 * ReportText, and a description of that value. The constructor fills the inherited parameters,
 * keys and BLANK_VALUE title array and builds one label per key. Rows exist only when the
 * parameter set has entries. getValueAt fetches the key and row from the superclass, checks
 * bounds, and serves column 0 from the labels and the other columns from formatCell.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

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
public class SummaryReportModel extends BaseReportModel
{
    private static final String literals[];
    /**
     * Column 0 holds the label, column 1 the formatted value and column 2 its description.
     */
    private static final int COLUMN_0 = 0;
    private static final int COLUMN_1 = 1;
    private static final int COLUMN_2 = 2;

    private String[] rowLabels;

    // Column titles are stored XOR-encoded and decoded once at class load.
    static {
        literals = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Same index-modulo-5 XOR scheme with this class's own five keys; results are interned.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 127;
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
    public SummaryReportModel(final ParameterSet p, final List<FieldKey> k)
    {
        // keys must be set before createRowLabels reads it; a null list throws
        // NullPointerException here.
        this.parameters = p;
        this.keys = k;
        this.BLANK_VALUE = createColumnNames();
        this.rowLabels = createRowLabels();
    }

    /**
     * Getter.
     */
    @Override
    public String getColumnName(final int column)
    {
        // No bounds check: an index outside the three titles throws
        // ArrayIndexOutOfBoundsException.
        return BLANK_VALUE[column];
    }

    /**
     * Get row labels for the Summary MVC.
     *
     * @return String[] list.
     */
    private String[] createRowLabels()
    {
        final List<String> entries = new ArrayList();
        // Row i is labelled from the i-th key in iteration order.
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
     * Get parameter row count.
     */
    @Override
    public int getRowCount()
    {
        // The row count is the number of keys when the set has any entry, and zero otherwise.
        if (! isBlank(parameters)) {
            return rowLabels.length;
        } else {
            return 0;
        }
    }

    /**
     * Check if a parameter set is blank.
     *
     * @param p ParameterSet
     * @return boolean (true if blank)
     */
    private boolean isBlank(final ParameterSet p)
    {
        // A null set, a null entry collection or an empty collection all count as blank.
        if (p == null) {
            return true;
        } else if (p.getEntries() == null || p.getEntries().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get column count.
     *
     * @return int
     */
    @Override
    public int getColumnCount()
    {
        return BLANK_VALUE.length;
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
        // The key and the row are fetched from the superclass before the bounds checks run; the
        // local parameters shadows the field, which this.parameters below refers to.
        final FieldKey key = super.getKey(row);  
        final ParameterRow parameters = super.getRow(row);
        String returnString = "";
        // Out-of-range indexes give an empty string, including every row of a blank set, since its
        // row count is 0.
        if ((row > getRowCount() - 1) || (row < 0)) {
            return returnString;
        }
        if ((column > getColumnCount() - 1) || (column < 0)) {
            return returnString;
        }
        if (this.parameters == null) {
            return returnString;
        } else {
            if (column == COLUMN_0) {
                return rowLabels[row];
            } else if (parameters != null) {
                return formatCell(column, parameters, key);
            } else {
                return returnString;
            }
        }
    }

    /**
     * Format a cell of the summary table.
     *
     * @return String
     */
    private String formatCell(final int column, final ParameterRow parameters, final FieldKey key)
    {
        final ValueFormatter value = parameters.getValue();
        String returnString = "";
        if (column == COLUMN_1) {
            // The key's temperature flag chooses how ReportText formats the raw value text; this
            // is the only use of the key.
            returnString = ReportText.formatValue(key.isTemperature(), value.getText());
        } else if (column == COLUMN_2) {
            // Column 0 is handled in getValueAt, so any index other than 1 or 2 gives an empty
            // string.
            returnString = describeValue(value);
        }
        return returnString;
    }

    /**
     * Get column names.
     * 
     * @return String[] (column labels)
     */
    @Override
    protected String[] createColumnNames()
    {
        final List<String> entries = new ArrayList();
        // Titles come from literals 2, 1 and 0 in that order, so column 0's title is the third
        // decoded literal.
        entries.add(literals[2]);
        entries.add(literals[1]);
        entries.add(literals[0]);
        return (String[]) entries.toArray(new String[entries.size()]);
    }
}
