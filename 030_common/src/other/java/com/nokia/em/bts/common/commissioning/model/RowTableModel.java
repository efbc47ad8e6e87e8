/*
 * Holds editable ValueRecord rows under caller-given column names, keeps one blank row available
 * for new input, and caps the total at MAX_ROWS. setData must run before most other calls, because
 * the column names and the row list start null. Adding and removing rows re-adds a blank row when
 * none is left. saveBackup takes a cloned snapshot, which hasChanges compares against and
 * restoreBackup puts back.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.CellEditRules;

public class RowTableModel extends AbstractTableModel implements CellEditRules
{
    /**
     * Live rows, set by setData as a copy of the caller's list.
     */
    private List<ValueRecord> rows;
    /**
     * Snapshot of cloned records from saveBackup; null until the first call.
     */
    private List<ValueRecord> backupRows;
    private String[] columnNames;
    public static final int MAX_ROWS = 100;
    /**
     * This column has no stored value: getValueAt always reports false, and getColumnClass reports
     * it as Boolean.
     */
    public static final int SELECT_COLUMN = 5;

    public List<ValueRecord> getRows()
    {
        return rows;
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }

    public void removeRows(int[] recordsNo)
    {
        // Records are gathered first and removed afterwards by object, so one removal does not
        // shift the indices of the rest.
        List<ValueRecord> listToRemove = new ArrayList(recordsNo.length);
        for (int i = 0; i < recordsNo.length; i++)
        {
            listToRemove.add(rows.get(recordsNo[i]));
        }
        rows.removeAll(listToRemove);
        // Ensures a blank row remains for new input after the removal.
        if (!hasIncompleteRow())
        {
            addRow();
        }
        fireTableDataChanged();
    }

    public void removeRow(int rowInd)
    {
        rows.remove(rowInd);
        if (!hasIncompleteRow())
        {
            addRow();
        }
        if (rowInd == getRowCount() -1)
        {
        	this.fireTableRowsDeleted(rowInd, rowInd);
        } else {
        	this.fireTableRowsDeleted(rowInd+1, rowInd+1);
        }
        
    }

    public void addRow()
    {
        // At MAX_ROWS (100) rows nothing is added and no event fires.
        if (getRowCount() < MAX_ROWS)
        {
            ValueRecord row = new ValueRecord();
            rows.add(rows.size(), row);
            fireTableRowsInserted(rows.size()-1, rows.size()-1);
        }
    }

    public int getRowCount()
    {
        // Zero before setData assigns a list.
        return rows == null?0:rows.size();
    }

    public int getColumnCount()
    {
        return columnNames == null?0:columnNames.length;
    }

    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == SELECT_COLUMN)
        {
            // The select column becomes editable only once the row has some content.
            return isRowNonEmpty(rowIndex);
        }

        return true;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (columnIndex == SELECT_COLUMN)
        {
            return false;
        }
        ValueRecord record = rows.get(rowIndex);
        return record.getValue(columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        ValueRecord record = rows.get(rowIndex);
        record.setValue(columnIndex, value);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

	@Override
	public boolean isCellRequired(int rowIndex, int columnIndex) {
		return false;
	}

	public boolean isCellChangeAllowed(int rowIndex, int columnIndex) {
		return true;
	}

	@Override
	public boolean isCellEmpty(int rowIndex, int columnIndex) {
		return rows.get(rowIndex).isEmpty(columnIndex);
	}

    // Index of the last row that holds no value, or -1
    private int findIncompleteRowIndex()
    {
        // Keeps overwriting index, so the last blank row wins; for example, rows filled, blank,
        // blank give 2.
        int index = -1;
        for (ValueRecord row : rows)
        {
            if (!row.hasAnyValue())
            {
                index = rows.indexOf(row);
            }
        }
        return index;
    }

    public boolean isIncompleteRowAt(int rowInd)
    {
        return findIncompleteRowIndex() == rowInd;
    }

    public boolean hasIncompleteRow()
    {
        return findIncompleteRowIndex() != -1;
    }

    public void setData(List<ValueRecord> rows, String[] columnNames)
    {
        // Copies the list, so later adds and removals leave the caller's list alone; the records
        // themselves are shared.
        this.rows = new ArrayList<ValueRecord>(rows);
        this.columnNames = columnNames;
        if (!hasIncompleteRow())
        {
            addRow();
        }
        fireTableDataChanged();
    }

    public void saveBackup()
    {
        if (this.backupRows == null)
        {
            this.backupRows = new LinkedList();
        }

        this.backupRows.clear();

        // Records are cloned, so edits to live rows do not reach the snapshot.
        for (ValueRecord rec : this.rows)
        {
            ValueRecord backupRow = (ValueRecord) rec.clone();
            this.backupRows.add(backupRow);
        }
    }

    public void restoreBackup()
    {
    	this.rows.clear();

        // Without a prior saveBackup the rows stay empty and no blank row is added; otherwise the
        // snapshot's own record objects become the live rows.
        if (this.backupRows != null)
        {
            for (ValueRecord rec : this.backupRows)
            {
                this.rows.add(rec);
            }
        }
        
    	this.fireTableDataChanged();
    }
    
    public boolean hasChanges()
    {
    	int i = 0;
    	// saveBackup must have run first, since backupRows is read here without a null check; a
    	// different row count counts as a change.
    	if(this.rows.size() != this.backupRows.size())
    	{
    		return true;
    	}
    	
    	for (ValueRecord row : this.backupRows)
    	{
    		// Rows are compared by position, on their first five values, using equals.
    		if(!(this.rows.get(i).getFirstValue().equals(row.getFirstValue()) 
    				&& this.rows.get(i).getSecondValue().equals(row.getSecondValue()) 
    				&& this.rows.get(i).getThirdValue().equals(row.getThirdValue()) 
    				&& this.rows.get(i).getFourthValue().equals(row.getFourthValue()) 
    				&& this.rows.get(i).getFifthValue().equals(row.getFifthValue()))
    				)
    		{
    			return true;
    		}
    		i++;
    	}
    	
    	return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == SELECT_COLUMN)
        {
            return Boolean.class;
        }

        // Other columns fall back to Object.
        return super.getColumnClass(columnIndex);
    }

    public boolean isRowNonEmpty(int rowIndex)
    {
        ValueRecord row = rows.get(rowIndex);
        StringBuilder sb = new StringBuilder();
        // Null values append as the text null, so a row counts as empty only when all five values
        // print as empty strings.
        sb.append(row.getFirstValue()).append(row.getSecondValue()).append(row.getThirdValue()).append(row.getFourthValue()).append(row.getFifthValue());
        return (sb.toString() != null) && (!sb.toString().isEmpty());
    }
}
