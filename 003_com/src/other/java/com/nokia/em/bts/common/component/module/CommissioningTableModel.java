/*
 * Shows the hardware items of a ConfigurableHardwareUnit as a three-column table of label, integer
 * value and double value, in one of two modes chosen at construction. In commissioning mode every
 * cell is editable, the first column shows item labels, and the numeric headers include the
 * allowed ranges from CommissioningBase. Otherwise all cells are read-only and the first column
 * shows item names. Each accessor fetches the item list from the unit again, and each edit writes
 * the item back with setItem and fires a row update. hasContent, isEmpty and isValid report cell
 * state, and isValid also clears duplicate labels.
 */
package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.EditableTableModel;

/**
 * Table model for hardware items with a label, an integer value and a double value.
 *
 */
public class CommissioningTableModel extends AbstractTableModel implements EditableTableModel
{
    /**
     * Row source: getItems(commissioning) is called on every access, so the rows follow the unit's
     * current list.
     */
    private final ConfigurableHardwareUnit model;

    public static final int COLUMN_LABEL = 0;
    public static final int COLUMN_INT_VALUE = 1;
    public static final int COLUMN_DOUBLE_VALUE = 2;

    /**
     * Set only in the constructor; it selects both which item list the unit returns and whether
     * cells are editable.
     */
    private boolean commissioning;

    /**
     * Bounds that setValueAt applies to double input. Both stay 0.0 until getColumnName builds the
     * commissioning double header, so until then only 0.0 is accepted.
     */
    private double minValue = 0.0;
    private double maxValue = 0.0;

    protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());

    private static final String[] STRINGS;

    static
    {
        // strings are stored XOR-encoded with a five-character key
        String[] encoded = { "", "", "", "", "" };
        char[] key = { 29, 7, 47, 112, 80 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] ^= key[pos % key.length];
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    public CommissioningTableModel(ConfigurableHardwareUnit model, boolean commissioning)
    {
        this.model = model;
        this.commissioning = commissioning;
    }



    @Override
    public int getColumnCount()
    {
        // Fixed at three, matching the COLUMN_ constants.
        return 3;
    }

    @Override
    public int getRowCount()
    {
        return model.getItems(commissioning).size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object result = null;
        HardwareItem item = model.getItems(commissioning).get(rowIndex);
        switch (columnIndex)
        {
        case COLUMN_LABEL:
            // Outside commissioning mode the first column shows the item name instead of the
            // label, though setValueAt and isEmpty work on the label in both modes.
            if (commissioning)
                result = item.getLabel();
            else
                result = item.getName();
            break;
        case COLUMN_INT_VALUE:
            result = item.getIntValue();
            break;
        case COLUMN_DOUBLE_VALUE:
            result = item.getDoubleValue();
            break;
        }
        return result;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        HardwareItem item = model.getItems(commissioning).get(rowIndex);
        switch (columnIndex)
        {
        case COLUMN_LABEL:
            // String.valueOf turns a null input into the text "null".
            item.setLabel(String.valueOf(aValue));
            break;
        case COLUMN_INT_VALUE:
            {
                // Null or empty input clears the value. Any other text must parse as an int;
                // otherwise a NumberFormatException leaves this method before the item is written
                // back. The range is checked separately by isValid.
                Integer value = (aValue == null) || (aValue.toString().isEmpty()) ? null :
                    Integer.parseInt(aValue.toString());
                item.setIntValue(value);
            }
            break;
        case COLUMN_DOUBLE_VALUE:
            try
            {
                // Null or empty input gives a null Double, and unboxing it in the range test
                // throws a NullPointerException, which the catch also turns into null.
                Double val = (aValue == null) || (aValue.toString().isEmpty()) ? null :
                    Double.parseDouble(aValue.toString());
                // Inclusive bounds: for example, with a range of 0.0 to 50.0, "12.5" is stored and
                // "60" becomes null.
                if (val >= minValue && val <= maxValue)
                {
                    item.setDoubleValue(val);
                }
                else
                {
                    item.setDoubleValue(null);
                }
            }
            catch (Exception e)
            {
                item.setDoubleValue(null);
            }
            break;
        }
        // The modified item is handed back to the unit at the same index, and then only this row
        // is repainted.
        model.setItem(rowIndex, item);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    @Override
    public String getColumnName(int column)
    {
        String result = null;
        switch (column)
        {
        case COLUMN_LABEL:
            result = messages.getString(STRINGS[0]);
            break;
        case COLUMN_INT_VALUE:
            if (commissioning)
            {
                // The header is a message pattern filled with the current bounds; for a range of
                // {1, 100}, placeholders 0 and 1 become 1 and 100.
                int[] minMax = CommissioningBase.getIntRange();
                result = MessageFormat.format(messages.getString(STRINGS[1]),
                    minMax[0], minMax[1]);
            }
            else
            {
                result = messages.getString(STRINGS[3]);
            }
            break;
        case COLUMN_DOUBLE_VALUE:
            if (commissioning)
            {
                double[] minMax = CommissioningBase.getDoubleRange();
                // Side effect: building this header caches the range that setValueAt enforces.
                minValue = minMax[0];
                maxValue = minMax[1];
                // The bounds are passed as strings, so they print as String.valueOf gives them
                // rather than through locale number formatting.
                result = MessageFormat.format(messages.getString(STRINGS[2]),
                    String.valueOf(minMax[0]), String.valueOf(minMax[1]));
            }
            else
            {
                result = messages.getString(STRINGS[4]);
            }
            break;
        }

        return result;
    }
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // Indices beyond the three columns fall back to Object.
        Class result = Object.class;
        switch (columnIndex)
        {
        case COLUMN_LABEL:
            result = String.class;
            break;
        case COLUMN_INT_VALUE:
            result = Integer.class;
            break;
        case COLUMN_DOUBLE_VALUE:
            result = Double.class;
            break;
        }
        return result;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // All cells are editable in commissioning mode and none are editable otherwise.
        if (commissioning)
            return true;
        else
            return false;
    }

    /**
     * A whole-row check that ignores the column index. A commissioning row has content when its
     * label is non-empty or either numeric value is set.
     */
    @Override
    public boolean hasContent(int rowIndex, int columnIndex)
    {
        if (!commissioning)
        {
            return false;
        }
        else if (model.getItems(commissioning).get(rowIndex).getLabel().equals("") && //$NON-NLS-1$
                 model.getItems(commissioning).get(rowIndex).getIntValue()==null &&
                 model.getItems(commissioning).get(rowIndex).getDoubleValue()==null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean isEmpty(int rowIndex, int columnIndex)
    {
        HardwareItem item = model.getItems(commissioning).get(rowIndex);
        boolean result;
        switch (columnIndex)
        {
        case COLUMN_LABEL:
            // Tests the label itself rather than the displayed text, so in non-commissioning mode
            // a row that shows a name can still count as empty.
            result = item.getLabel().equals(""); //$NON-NLS-1$
            break;
        case COLUMN_INT_VALUE:
        case COLUMN_DOUBLE_VALUE:
        default:
            // The numeric columns are empty when their value is null.
            result = (getValueAt(rowIndex,columnIndex) == null) ? true : false;
            break;
        }
        return result;
    }

    /**
     * Always true outside commissioning mode.
     */
    @Override
    public boolean isValid(int rowIndex, int columnIndex)
    {
        boolean result = true;

        Object value = null;
        if (!commissioning)
        {
            result = true;
        }
        else if (columnIndex == COLUMN_LABEL)
        {
            value = getValueAt(rowIndex, columnIndex);
            // An empty label counts as valid.
            if (value.equals("")) //$NON-NLS-1$
            {
                return true;
            }
            // Only earlier rows are compared, so the first row with a given label keeps it. A
            // later duplicate is cleared through setValueAt, which also writes the item back and
            // fires a row update, and then false is returned.
            for (int i = 0; i < rowIndex; ++i)
            {
                if (model.getItems(commissioning).get(i).getLabel().equals(value))
                {
                    setValueAt("",rowIndex,columnIndex); //$NON-NLS-1$
                    result = false;
                    break;
                }
            }
        }
        else if (columnIndex == COLUMN_INT_VALUE)
        {
            int[] minMaxInt;
            value = getValueAt(rowIndex, columnIndex);
            // The range is read fresh from CommissioningBase, not from the cached fields, with
            // inclusive bounds; for a range of 1 to 100, 100 passes and 101 fails.
            minMaxInt = CommissioningBase.getIntRange();
            if (value != null &&
                    (Integer.parseInt(value.toString()) > minMaxInt[1] ||
                            Integer.parseInt(value.toString()) < minMaxInt[0]))
            {
                result = false;
            }
        }
        else if (columnIndex == COLUMN_DOUBLE_VALUE)
        {
            double[] minMaxDouble;
            value = getValueAt(rowIndex, columnIndex);
            // The same inclusive test is applied to doubles against the current double range.
            minMaxDouble = CommissioningBase.getDoubleRange();
            if (value != null &&
                    (Double.parseDouble(value.toString()) > minMaxDouble[1] ||
                            Double.parseDouble(value.toString()) < minMaxDouble[0]))
            {
                result = false;
            }
        }
        return result;
    }
}
