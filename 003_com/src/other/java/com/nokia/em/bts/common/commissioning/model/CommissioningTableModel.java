/*
 * Adapts a list of SettingItem rows to a four-column Swing table showing a title, an
 * enabled/disabled text, a selection check box and a details value. Headers and the two status
 * texts are looked up in a message bundle, using keys passed through decode when the class loads.
 * Reads go straight to the row objects. Edits to the selection or details cell are written back to
 * the row and followed by a row-updated event. The selection cell is editable only for enabled
 * rows, the details cell only for rows that are both enabled and selected, and isReadOnlyCell
 * mirrors the first of these rules.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.RowStyleProvider;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for commissioning setting rows.
 * 
 */
public class CommissioningTableModel extends AbstractTableModel implements RowStyleProvider
{
    /**
     * Serial version.
     */    
    private static final long serialVersionUID = 1L;

    /**
     * Column 1. Index of the module/setting name column of this table model.
     */
    public static final int COLUMN_NAME = 0;
    
    /**
     * Column 2. Index of the status column of this table model.
     */
    public static final int COLUMN_STATUS = 1;
    
    /**
     * Column 3. Index of the selection column of this table model.
     */
    public static final int COLUMN_SELECTED = 2;    

    /**
     * Column 4. Index of the data column of this table model.
     */
    public static final int COLUMN_DETAILS = 3;
    
    /**
     * I18n message bundle.
     */
    private static MessageBundle messages = TranslatorFactory.getInstance().getBundle(CommissioningTableModel.class);

    /**
     * False value.
     */
    public static final String FALSE_TEXT = messages.getString(decode(""));
    
    /**
     * True value.
     */    
    public static final String TRUE_TEXT = messages.getString(decode(""));

    /**
     * Table column headers.
     */
    private String[] columnNames = { 
        messages.getString(labelItems[0]),
        messages.getString(labelItems[3]), 
        messages.getString(labelItems[1]),
        messages.getString(labelItems[2]) 
    };

    /**
     * The rows for the table.
     */
    protected List<SettingItem> rows;
    
    /**
     * Bundle keys for the headers; columnNames takes entries 0, 3, 1 and 2 in that order, so the
     * key order here differs from the column order. Being static, this array is filled before any
     * instance exists, so the columnNames initializer can read it even though it is declared
     * earlier.
     */
    private static final String[] labelItems = { decode(""), decode(""), decode(""), decode("") };

    /**
     * Creates the table model.
     * 
     * @param rows container
     */
    public CommissioningTableModel(List<SettingItem> rows)
    {
        // The list is stored, not copied, so later changes a caller makes to it show up in the
        // table; views learn of such changes only through a table event fired by the caller.
        this.rows = rows;
    }

    /**
     * Decodes an encoded label text.
     * 
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(String text)
    {
        // Each character is XOR-ed with a mask picked by its position modulo five, so the sixth
        // character uses the same mask as the first; the result is interned.
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 120;
                break;
            case 1:
                mask = 52;
                break;
            case 2:
                mask = 82;
                break;
            case 3:
                mask = 89;
                break;
            default:
                mask = 39;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * returns a row object
     * 
     * @param rowIndex index
     * 
     * @return row
     */
    public SettingItem getRow(int rowIndex)
    {
        SettingItem row = null;
        // Gives null instead of throwing when the list is null or the index is past its end; the
        // index must not be negative, as that case reaches List.get.
        if (rows != null && rowIndex < rows.size())
            row = rows.get(rowIndex);
        return row;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;

        // A row index past the end, a null row or an unknown column all yield a null cell value
        // instead of an exception.
        if (rowIndex < rows.size() && rows.get(rowIndex) != null)
        {
            SettingItem row = rows.get(rowIndex);
            switch (columnIndex)
            {
            case COLUMN_NAME:
                value = row.getTitle();
                break;
            case COLUMN_STATUS:
                // Shows one of the two translated texts rather than the boolean itself, which is
                // why getColumnClass reports String for this column.
                value = row.isEnabled() ? TRUE_TEXT : FALSE_TEXT;
                break;
            case COLUMN_SELECTED:
                value = row.isSelected();
                break;
            case COLUMN_DETAILS:
                value = row.getDisplayValue();
                break;
            default:
                break;
            }
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
  
        // A null value, an index past the end or a null row is ignored and no event is fired.
        if (aValue != null && rowIndex < rows.size() && rows.get(rowIndex) != null)
        {
            SettingItem row = rows.get(rowIndex);

            update:
            {
                // With debugFlag clear the labeled block ends once the selection is stored; with
                // it set control reaches the details test, which does not match the selection
                // column, so the result is the same.
                if (columnIndex == COLUMN_SELECTED)
                {
                    row.setSelected((Boolean) aValue);

                    if (!BaseSettingsModel.debugFlag)
                    {
                        break update;
                    }
                }
                if (columnIndex == COLUMN_DETAILS)
                {
                    row.selectValue(aValue.toString());
                }
            }
            // The whole row is reported as updated, not just the edited cell, so views also
            // repaint the details cell, whose editability depends on the selection.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        boolean value = false;
        if (rowIndex < rows.size() && rows.get(rowIndex) != null)
        {
            SettingItem row = rows.get(rowIndex);
            if (columnIndex == COLUMN_SELECTED)
            {               
                // Example: a disabled row gives false for its selection cell whatever its
                // selection state; with debugFlag set the details test below is also reached but
                // does not match this column.
                value = row.isEnabled(); 
                
                if (!BaseSettingsModel.debugFlag)
                {
                    return value;
                }
            }
            if (columnIndex == COLUMN_DETAILS)
            {   
                value = row.isEnabled() && row.isSelected();               
            }
        }
        return value;
    }

    @Override
    public Class< ? > getColumnClass(int columnIndex)
    {
        Class< ? > value = null;

        switch (columnIndex)
        {
        case COLUMN_NAME:
            value = String.class;
            break;
        case COLUMN_STATUS:
            value = String.class;
            break;
        case COLUMN_SELECTED:
            value = Boolean.class;
            break;
        case COLUMN_DETAILS:
            value = List.class;
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Returns the rows.
     * 
     * @return rows
     */
    public List<SettingItem> getRows()
    {
        return rows;
    }

    /**
     * Tells whether a cell is shown as read-only.
     * 
     * @param rowIndex row
     * @param columnIndex column
     * 
     * @return true for the selection cell of a disabled row, otherwise false
     */
    public boolean isReadOnlyCell(int rowIndex, int columnIndex)
    {
        boolean value = false;
        if (rowIndex < rows.size() && rows.get(rowIndex) != null)
        {
            SettingItem row = rows.get(rowIndex);
            if (columnIndex == COLUMN_SELECTED && !row.isEnabled())
            {
                value = true;
            }
        }
        return value;
    }
    
}
