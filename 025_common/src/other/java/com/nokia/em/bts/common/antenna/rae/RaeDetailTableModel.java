/*
 * Backs a read-only four-column table of RaeRangeKey rows: index, name, lower bound and a scaled,
 * formatted upper bound. setRows converts each AntennaEntry to a row, sorts the rows and notifies
 * listeners, and clearRows empties the table. The constructor takes the column headers from the
 * given translator. The number format pattern and the header keys come from the STRINGS table,
 * decoded at class load. The shared AbstractRaeEditor.flag changes how many entries setRows keeps.
 */
package com.nokia.em.bts.common.antenna.rae;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

/**
 * Model for the table containing the details of one selected RAE.
 * 
 * 
 */
public class RaeDetailTableModel extends AbstractTableModel
{

    private static final long serialVersionUID = 1L;

    // Column indexes
    private static final int COLUMN_INDEX = 0;
    private static final int COLUMN_NAME = 1;
    private static final int COLUMN_AMOUNT = 2;
    private static final int COLUMN_RATIO = 3;

    /**
     * Kept sorted by setRows, so a row index in the table is a position in this list.
     */
    private final List<RaeRangeKey> rows = new ArrayList<RaeRangeKey>();

    private final List<String> columnNames = new ArrayList<String>();

    /**
     * STRINGS is static and is filled during class initialization, before this instance field
     * reads STRINGS[0] as the format pattern.
     */
    private final DecimalFormat numberFormat = new DecimalFormat(STRINGS[0]);
    /**
     * Divisor for the upper-bound column: a stored value of 125 is shown as 12.5 before the
     * pattern is applied.
     */
    private final BigDecimal scale = new BigDecimal(10);

    // Encoded string literals
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };


    /**
     * Decodes an encoded string literal. The first character is always
     * decoded, the following ones up to the length of the string.
     * 
     * @param encoded encoded literal
     * @return decoded string
     */
    private static String decode(String encoded)
    {
        // Uses the same XOR routine as ParameterTableModel but with this class's own five-value
        // key from keyAt.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }


    private static int keyAt(int index)
    {
        switch (index % 5)
        {
            case 0:
                return 27;
            case 1:
                return 119;
            case 2:
                return 3;
            case 3:
                return 47;
            default:
                return 90;
        }
    }


    /**
     * @param translator translator
     */
    public RaeDetailTableModel(Translator translator)
    {
        // Headers are added in column-index order: STRINGS[2] for the index column, STRINGS[3] for
        // name, STRINGS[4] for the lower bound and STRINGS[1] for the upper bound. STRINGS[0] is
        // used only as the number pattern.
        columnNames.add(translator.getString(STRINGS[2]));
        columnNames.add(translator.getString(STRINGS[3]));
        columnNames.add(translator.getString(STRINGS[4]));
        columnNames.add(translator.getString(STRINGS[1]));
    }


    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Every cell is read-only, so a JTable never opens an editor on this model.
        return false;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(int columnIndex)
    {
        // The returned class lets a JTable choose a renderer per column; any index past 3 falls
        // back to String.
        switch (columnIndex)
        {
            case COLUMN_INDEX:
                return Integer.class;

            case COLUMN_NAME:
                return String.class;

            case COLUMN_AMOUNT:
                return BigDecimal.class;

            case COLUMN_RATIO:
                return BigDecimal.class;

            default:
                return String.class;
        }

    }


    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {
        return columnNames.get(column);
    }


    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return rows.size();
    }


    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return columnNames.size();
    }


    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Negative indexes give null; a row index at or past the row count still reaches rows.get
        // and throws IndexOutOfBoundsException.
        if (rowIndex > -1 && columnIndex > -1)
        {
            RaeRangeKey rowObject = rows.get(rowIndex);
            switch (columnIndex)
            {
                case COLUMN_INDEX:
                    return rowObject.getIndex();

                case COLUMN_NAME:
                    return rowObject.getName();

                case COLUMN_AMOUNT:
                    return rowObject.getLowerBound();

                case COLUMN_RATIO:

                    // A null upper bound gives an empty cell. Otherwise the value is divided by
                    // ten, which for BigDecimal always terminates and so cannot throw, then
                    // numberFormat formats it as a String; for example 125 becomes 12.5 first.
                    return (rowObject.getUpperBound() == null) ? null : numberFormat.format(rowObject.getUpperBound()
                        .divide(scale));
                default:
                    break;

            }
        }
        return null;
    }


    /**
     * Removes all rows
     */
    public void clearRows()
    {
        rows.clear();
        fireTableDataChanged();
    }


    /**
     * Sets all ranges to be shown in this table.
     * 
     * @param entrySet the new ranges values.
     */
    public void setRows(Set<AntennaEntry> entrySet)
    {
        // The old rows are dropped first, so each call replaces the whole table contents.
        rows.clear();
        for (AntennaEntry entry : entrySet)
        {
            rows.add(new RaeRangeKey(entry.getIndex(), entry.getLowerBound(), entry.getUpperBound(), entry.getName()));
            // With a non-zero flag the loop stops after the first entry the set's iterator
            // returns, leaving one row.
            if (AbstractRaeEditor.flag != 0)
            {
                break;
            }
        }
        // Sorting uses RaeRangeKey's compareTo, so the displayed order comes from the keys rather
        // than from the set's iteration order.
        Collections.sort(rows);
        fireTableDataChanged();
    }

}
