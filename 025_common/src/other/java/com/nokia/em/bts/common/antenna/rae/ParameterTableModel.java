/*
 * Holds a list of ParameterItem rows for a two-column Swing table showing each parameter's name
 * and value. Two special marker values are shown as translated texts instead of the raw value. The
 * translator supplies the column headers and the four replacement texts once, in the constructor.
 * Their keys come from the STRINGS table, which the static decode helper builds at class load.
 * setParameters and clearParameters replace the row list and notify listeners, and the TableModel
 * getters read that list on demand.
 */
package com.nokia.em.bts.common.antenna.rae;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ParameterItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * 
 * Model for the table used to show the parameters of the RaeUnit.
 * 
 */
public class ParameterTableModel extends AbstractTableModel
{

    /** Instance of translator */
    protected final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    // Column indexes
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_VALUE = 1;

    /**
     * Both constants are built by decode at class load and interned, so other classes comparing
     * against them share the same String instances.
     */
    public static final String DESCRIPTOR = decode("");
    public static final String EMPTY_DESCRIPTOR = decode("");

    /**
     * valueText and altValueText replace the STRINGS[7] and STRINGS[6] markers for a named
     * parameter; emptyValueText and altEmptyText cover the same markers when the parameter name is
     * empty.
     */
    private final String valueText;
    private final String altValueText;
    private final String emptyValueText;
    private final String altEmptyText;

    // List of parameters used as datasource
    private final List<ParameterItem> parameters = new ArrayList<ParameterItem>();
    // List of column names
    private final List<String> columnNames = new ArrayList<String>();

    // Encoded string literals
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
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
        // Each character is XORed with a key that repeats every five positions, so applying the
        // routine twice restores the input.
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
        // The key depends only on index % 5; for example position 7 gives 7 % 5 = 2 and uses the
        // same key as position 2.
        switch (index % 5)
        {
            case 0:
                return 84;
            case 1:
                return 102;
            case 2:
                return 115;
            case 3:
                return 116;
            default:
                return 74;
        }
    }


    /**
     * Constructor
     */
    public ParameterTableModel()
    {
        // The lookups happen once here, so these texts stay fixed for the life of the model.
        valueText = translator.getString(STRINGS[3]);
        altValueText = translator.getString(STRINGS[0]);
        emptyValueText = translator.getString(STRINGS[1]);
        altEmptyText = translator.getString(STRINGS[4]);

        // Two headers make getColumnCount return 2, matching COLUMN_NAME and COLUMN_VALUE.
        columnNames.add(translator.getString(STRINGS[2]));
        columnNames.add(translator.getString(STRINGS[5]));
    }


    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return parameters.size();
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
        // Negative indexes give null; a row index at or past the row count still reaches
        // parameters.get and throws IndexOutOfBoundsException.
        if (rowIndex > -1 && columnIndex > -1)
        {
            ParameterItem parameter = parameters.get(rowIndex);
            switch (columnIndex)
            {
                case COLUMN_NAME:
                    return parameter.getName();
                case COLUMN_VALUE:
                    // STRINGS[7] is checked before STRINGS[6], and the empty-name variant of the
                    // text is picked when getName() is empty; for example an unnamed row holding
                    // STRINGS[7] shows emptyValueText. Any other value, including null, is
                    // returned unchanged.
                    if (STRINGS[7].equals(parameter.getValue()))
                    {
                        return parameter.getName().isEmpty() ? emptyValueText : valueText;
                    }
                    if (STRINGS[6].equals(parameter.getValue()))
                    {
                        return parameter.getName().isEmpty() ? altEmptyText : altValueText;
                    }
                    return parameter.getValue();
                default:
                    return null;
            }
        }
        return null;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(int columnIndex)
    {
        // All items are strings so
        return String.class;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {
        // Throws IndexOutOfBoundsException for any column other than 0 or 1.
        return columnNames.get(column);
    }


    /**
     * Sets the value for parameters
     * 
     * @param parameters list of parameters
     */
    public void setParameters(List<ParameterItem> parameters)
    {
        // The rows are copied into this model's own list, so later changes to the caller's list do
        // not show until the next call; a null list throws after the old rows have already been
        // cleared.
        this.parameters.clear();
        this.parameters.addAll(parameters);

        fireTableDataChanged();
    }


    /**
     * Removes all rows
     */
    public void clearParameters()
    {
        this.parameters.clear();
        fireTableDataChanged();
    }
}
