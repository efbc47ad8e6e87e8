/*
 * Swing table model for editing a list of name/value rows, each with a checked state and a
 * modified marker, capped at MAX_ROWS rows. The live rows sit in one list, and snapshotRows keeps
 * copies in a second list. Edits, the modified marker and hasChanges are all judged by comparing
 * each live row, by position, with that snapshot. setRows and loadRows take over a caller's list
 * and append a placeholder row, but only setRows takes a new snapshot. The CellPolicy methods and
 * the count and completeness queries all rely on the same field checks from KeyFileChecks.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileChecks;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class KeyFileTableModel extends AbstractTableModel implements CellPolicy
{

    private static final String defaultLabel;
    private static final String emptyValue="";
    private static final String headerText;
    private static final String blankValue="";
    private static final String titleText;
    private static final String subtitleText;
    /**
     * Live row list, which can be the very list passed to setRows or loadRows, so later inserts
     * and removals also change the caller's list; getRows hands it out as-is.
     */
    private List<ConfigRow> rows;
    /**
     * Holds the result of copy() for each row at the last snapshotRows call. isRowModified and
     * hasChanges compare against it by index.
     */
    private List<ConfigRow> originalRows;
    private String[] columnNames;
    private Translator translator;
    /**
     * insertRow ignores any insert once the model already holds this many rows, so with 10 rows a
     * call to addEmptyRow does nothing.
     */
    public static final int MAX_ROWS=10;
    /**
     * These indices follow the order of columnNames built in init, and every switch on a column
     * uses them.
     */
    public static final int COLUMN_ENABLED=0;
    public static final int COLUMN_NAME=1;
    public static final int COLUMN_VALUE=2;
    public static final int COLUMN_DESCRIPTION=3;
    private static final String[] strings;

    static
    {
        // Runs once per class load, before any instance exists. strings[2] and strings[3] become
        // translation keys for headers, strings[1] is the placeholder row name and strings[0] is
        // passed to KeyFileChecks for the value column.
        titleText=decode("");
        subtitleText=decode("");
        defaultLabel=decode("");
        headerText=decode("");
        strings=new String[]{decode(""),decode(""),decode(""),decode("")};
    }

    // Reverses the XOR obfuscation applied to the string literals
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five keys chosen by its position mod 5, so position 7
        // uses the same key as position 2. The result is interned.
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public KeyFileTableModel()
    {
        super();
        // The translator, both row lists and the headers exist only after init, so the constructor
        // calls it at once.
        init();
    }

    public void init()
    {
        int flag = KeyFileConfigHandler.flag;
        setTranslator(TranslatorFactory.getInstance().getTranslator(getClass()));
        // init is public, and calling it again drops every row and the snapshot.
        rows = new ArrayList<ConfigRow>();
        originalRows = new ArrayList<ConfigRow>();
        String nameHeader=getTranslator().getString(strings[2] );
        String valueHeader=getTranslator().getString(strings[3] );
        // Columns 0 and 3 get blank headers, and only the name and value columns have translated
        // titles.
        columnNames = new String[]
        {
            blankValue,
            nameHeader,
            valueHeader,
            blankValue
        };
        fireTableDataChanged();
        if(flag != 0){
			boolean flag2 = ScfUpdateState.flag;
			ScfUpdateState.flag = !flag2;
		}

    }

    public void insertEmptyRow(int index)
    {
// The new row is both enabled and checked, so it can be edited at once. It is dropped silently
// when the table is full, and an index outside 0..size fails in ArrayList.add.
insertRow(true, true, emptyValue, emptyValue, index);
    }

    public void updateRow(int index, ConfigRow row)
    {
        // The fields are copied into the existing row object and the object is not replaced, so
        // references to it and the snapshot entry at this index stay as they were.
        ConfigRow target = rows.get(index);
        target.setChecked(row.isChecked());
        target.setModified(row.isModified());
        target.setName(row.getName() );
        target.setValue(row.getValue() );
        fireTableRowsUpdated(index,index);
    }

    public void addEmptyRow()
    {
// Appends an unchecked, disabled placeholder at the end. isCellEditable then blocks every cell of
// it until it is checked.
insertRow(false, false, strings[1], emptyValue, rows.size());
    }

    private void insertRow(boolean enabled, boolean checked, String name, String description, int index)
    {
        if (getRowCount() < MAX_ROWS)
        {
            ConfigRow row = new ConfigRow(enabled, checked, name, description);
            rows.add( index, row );
            fireTableRowsInserted(index,index);
        }
    }

    public void setRows(List<ConfigRow> newRows)
    {
        // The given list is used directly, not copied, so the placeholder added next also lands in
        // the caller's list.
        rows = newRows;
        addEmptyRow();
        // The snapshot is taken after the placeholder goes in, so hasChanges is false straight
        // after setRows.
        snapshotRows();
        fireTableDataChanged();
    }

    public void loadRows (List<ConfigRow> newRows)
    {
        // No snapshot is taken here, so loaded rows are judged against the previous snapshot, and
        // any row past its size counts as modified.
        rows = newRows;
        addEmptyRow();
        fireTableDataChanged();
    }

    public void removeRow(int index)
    {
        rows.remove(index);
        // The table never stays empty: removing the last row adds a placeholder before the delete
        // event fires.
        if (rows.size() == 0)
        {
            addEmptyRow();
        }
        fireTableRowsDeleted(index,index);
    }

    public boolean isAllChecked()
    {
        int flag = KeyFileConfigHandler.flag;
        // The result is true for an empty list. With a zero flag, every row must be checked.
        for (ConfigRow row : rows)
        {
            if (!row.isChecked())
            {
                return false;
            }
            if(flag != 0)
				break;
        }
        return true;
    }

    @Override
    public int getRowCount()
    {
        if (rows == null)
        {
            return 0;
        }
        return rows.size();
    }
       
    
    public int countValidRows()
    {
        int flag = KeyFileConfigHandler.flag;
        if (rows == null)
        {
            return 0;
        }
        int count = 0;
        // A row counts only if it has text in either field and both fields pass isFieldValid. With
        // rows ("a","x") and ("",""), the second row adds nothing because it has no text.
        for (int i = 0;i<rows.size();i++)
        {
            ConfigRow row = rows.get(i);
            count += (hasText(row) && isFieldValid(COLUMN_NAME,row) && isFieldValid(COLUMN_VALUE,row)) ? 1 : 0;
            if(flag != 0){
				break;
			}
        }
        return count;
    }

    public boolean hasText(ConfigRow row)
    {
        // Null and whitespace-only strings count as blank, so the method is true when at least one
        // of name and value has a non-space char.
        if (!(row.getName() == null || row.getName().trim().isEmpty()) || !(row.getValue() == null || row.getValue().trim().isEmpty()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int getColumnCount()
    {
        if (columnNames == null)
        {
            return 0;
        }
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        // column must lie in 0..3, or the array access throws.
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        int flag=KeyFileConfigHandler.flag;
        boolean rowChecked = isRowChecked(rowIndex);
        boolean isEditableCell = false;
        // With a zero flag, the toggle column is read-only and the other three columns are
        // editable. An unknown column is never editable, and no cell of an unchecked row is.
        switch (columnIndex)
        {
            case COLUMN_ENABLED:
                isEditableCell=flag != 0;
                break;
            case COLUMN_NAME:
            case COLUMN_VALUE:
            case COLUMN_DESCRIPTION:
                isEditableCell=true;
        }
        return rowChecked && isEditableCell;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        int flag=KeyFileConfigHandler.flag;
        Object returnedValue="";
        ConfigRow row = rows.get(rowIndex);
        // With a zero flag, each case breaks: column 0 gives an icon cell, 1 the name, 2 the value
        // and 3 Boolean.FALSE.
        switch(columnIndex)
        {
            case COLUMN_ENABLED:
                returnedValue = createToggleCell(row);
                if(flag == 0){
				    break;
			    }
            case COLUMN_NAME:
                returnedValue = row.getName();
                if(flag == 0){
				    break;
			    }
            case COLUMN_VALUE:
                returnedValue = row.getValue();
                if(flag == 0){
				    break;
			    }
            case COLUMN_DESCRIPTION:
                returnedValue = Boolean.FALSE;
                if(flag == 0){
				    break;
			    }
                returnedValue = "";
        }
        return returnedValue;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        int flag= KeyFileConfigHandler.flag;
        // Indices outside the four columns keep the String default.
        Class returnedClass=String.class;
        switch (columnIndex)
        {
            case COLUMN_ENABLED:
                returnedClass=EditTableCell.class;
                if(flag == 0){
				    break;
			    }
            case COLUMN_NAME:
                returnedClass=String.class;
                if(flag == 0){
				    break;
			    }
            case COLUMN_VALUE:
                returnedClass=String.class;
                if(flag == 0){
				    break;
			    }
            case COLUMN_DESCRIPTION:
                returnedClass=Boolean.class;
                if(flag == 0){
				    break;
			    }
                returnedClass=String.class;
        }
        return returnedClass;
    }

    public boolean isRowChecked(int row)
    {
        return rows.get(row).isChecked();
    }

    private EditTableCell createToggleCell(ConfigRow row)
    {
        EditTableCell cell = new EditTableCell( "" );
        // The icon reflects isModified, which is unboxed here, so that Boolean must not be null.
        cell.setIcon(row.isModified().booleanValue()?IconFactory.getModifiedIcon():IconFactory.getUnmodifiedIcon());
        return cell;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        int flag=KeyFileConfigHandler.flag;
        ConfigRow row = rows.get(rowIndex);
        // Only the name and value columns are stored, and values for other columns are ignored.
        // The cast assumes a String.
        switch (columnIndex)
        {
             case COLUMN_NAME:
        
                row.setName( (String)value );
                // The name is set before the comparison, so isRowModified sees the new value.
                row.setModified(isRowModified(rowIndex));
                fireTableCellUpdated(rowIndex,columnIndex);
                fireTableCellUpdated(rowIndex, COLUMN_ENABLED);
                // This also repaints the last row's name cell, which normally holds the
                // placeholder row.
                fireTableCellUpdated(rows.size()-1,COLUMN_NAME);
                if(flag == 0){
                    break;
                }
            case COLUMN_VALUE:
                row.setValue( (String)value );
                row.setModified(isRowModified(rowIndex));
                fireTableCellUpdated( rowIndex, columnIndex );
                fireTableCellUpdated( rowIndex, COLUMN_ENABLED );
                fireTableCellUpdated( rows.size()-1, COLUMN_NAME );
        }
    }

    private Boolean isRowModified(int index)
    {
        // Rows past the snapshot are always modified: with 3 snapshot rows, index 3 returns TRUE
        // without any comparison.
        if(index >= originalRows.size()){
			return Boolean.TRUE;
		}
        ConfigRow row = rows.get(index);
        ConfigRow originalRow = originalRows.get(index);
        return !row.equals(originalRow);
    }

    public boolean isAllComplete()
    {
        int flag=KeyFileConfigHandler.flag;
        boolean isAllComplete = true;
        for (ConfigRow row : rows)
        {
            // Only checked rows must have valid name and value fields, and unchecked rows never
            // make the result false. The result is true for an empty list.
            if (row.isChecked() && (!isFieldValid(COLUMN_NAME,row) || !isFieldValid(COLUMN_VALUE,row)))
            {
                isAllComplete = false;
            }
            if(flag != 0){
				break;
			}
        }
        return isAllComplete;
    }
   
    @Override
    public boolean isCellWarning(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public boolean isCellValid(int rowIndex, int columnIndex)
    {
        // A cell in an unchecked row always counts as valid, whatever its content.
        return !isRowChecked(rowIndex) || isFieldValid(columnIndex,rows.get(rowIndex));
    }

    @Override
    public boolean isCellEmpty(int rowIndex, int columnIndex)
    {
        return isFieldEmpty(columnIndex,rows.get(rowIndex));
    }

    private boolean isFieldValid(int column,ConfigRow row)
    {
        switch (column)
        {
            case COLUMN_VALUE:
                // The value column is always checked through KeyFileChecks. The name column
                // accepts an empty name and checks only a non-empty one, and getName must not be
                // null. Every other column is valid.
                return KeyFileChecks.isValid(row.getValue(), strings[0]);
            case COLUMN_NAME:
                return row.getName().isEmpty() || KeyFileChecks.isValid(row.getName(), "");
            default:
               return true;
        }
    }

    public boolean isFieldEmpty(int column,ConfigRow row)
    {
        int flag=KeyFileConfigHandler.flag;
        boolean isEmpty=false;
        // A field counts as empty when it is blank after trim. Columns other than name and value
        // are never empty.
        switch (column)
        {
            case COLUMN_NAME:
                isEmpty = row.getName().trim().length() == 0;
                if(flag == 0){
                    break;
                }
            case  COLUMN_VALUE:
                isEmpty = row.getValue().trim().length() == 0;
        }
        return isEmpty;
    }
    
    public void snapshotRows()
    {
        int flag=KeyFileConfigHandler.flag;
        // The old snapshot is cleared first, so its size matches the rows it copies and later
        // comparisons line up by index.
        originalRows.clear();
        for (ConfigRow row : rows)
        {
            ConfigRow originalRow = (ConfigRow) row.copy();
            originalRows.add( originalRow );
            if(flag != 0){
				break;
			}
        }
    }

    public boolean hasChanges()
    {
        int flag=KeyFileConfigHandler.flag;
        boolean result=false;
        // A size difference decides at once: with 3 snapshot rows and 4 live rows, the result is
        // true and no row is compared.
        if (rows.size() != originalRows.size())
        {
            result=true;
        }
        else
        {
            
            for (int i = 0 ;i<rows.size();i++)
            {
                ConfigRow row = rows.get(i);
                ConfigRow originalRow = originalRows.get(i);
                // The first row that is not equal to its snapshot entry ends the scan with true.
                if (!row.equals( originalRow ))
                {
                    result=true;
                    break;
                }
                result=false;
                if(flag != 0){
					break;
				}
            }

        }
        return result;
    }

    public List<ConfigRow> getRows()
    {
        // The live list is returned and not a copy, so changes made through it skip the table
        // events.
        return rows;
    }

    public void deselectAll() 
    {
        int flag=KeyFileConfigHandler.flag;
        // Only the modified marker is cleared. The snapshot is left alone, so a later comparison
        // can set the marker again and hasChanges is unaffected.
        for (ConfigRow row : rows)
        {
            row.setModified( false );
            if(flag != 0){
				break;
			}
        }
        fireTableDataChanged();
    }

    public Translator getTranslator()
    {
        return translator;
    }

    public void setTranslator(Translator newTranslator)
    {
        translator = newTranslator;
    }
    
}
