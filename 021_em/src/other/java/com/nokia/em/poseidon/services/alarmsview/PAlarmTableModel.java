package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The table data model for an alarm view.
 */
public class PAlarmTableModel extends AbstractTableModel
{
    /*
     * Protected Members
     */
    
    // Attributes.
    protected List<PAlarmEntry>  myEntries = new ArrayList<PAlarmEntry>();
    /**
     * Placeholder titles; the constructor replaces the array, but the column count stays 4, as
     * taken from this default.
     */
    protected String[] myColumnTitles = {"", "", "", ""};
    /**
     * Worked out from the default array at field initialisation, before the constructor runs, so
     * it is always 4 whatever length columnTabs has.
     */
    protected int myColumnsCount = myColumnTitles.length;
    
    /*
     * Public Methods
     */
    
    /**
     * Ctor.
     */
    public PAlarmTableModel(String[] columnTabs)
    {
        // The caller's array is stored as is (not copied), so setColumnName writes into it.
        myColumnTitles = columnTabs;
    }
    
    /**
     * Return false, because the table is not editable.
     * @return false.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    
    /**
     * Return the column class.
     * @param columnIndex A column index.
     * @return the column class.
     */
    public Class getColumnClass(int columnIndex)
    {
        Class retVal;
        
        switch(columnIndex) 
        {
        case 0: // Severity.
            retVal = Object.class;
            break;
            
        case 1: // Timestamp.
            // Time cells hold a Calendar, matching getValueAt column 1.
            retVal = Calendar.class;
            break;
            
        case 2: // Description.
            retVal = Object.class;
            break;
            
        case 3: // Source.
            retVal = Object.class;
            break;                
            
            default:
                retVal = Object.class;
                break;
        }
        
        return retVal;
    }
    
    /**
     * Return the count of columns.
     * @return the count of columns.
     */
    public int getColumnCount()
    {
        return myColumnsCount;
    }
    
    /**
     * Return the name of a specific column.
     * @param col A column.
     * @return a name.
     */
    public String getColumnName(int col)
    {
        String retVal = ""; 

        if (col >= 0 && col < myColumnTitles.length)
        {
            retVal = ((String)myColumnTitles[col]);
        }

        return retVal;
    }
    
    /**
     * Set the name of a specific column.
     * @param col a column.
     * @param columnName name of the column.
     */
    public void setColumnName(int col, String columnName)
    {
        if (col >= 0 && col < myColumnTitles.length)
        {
            myColumnTitles[col] = columnName;
            // A full table-changed event is fired instead of a header-only event, so the table
            // rebuilds from the model.
            fireTableChanged(new TableModelEvent(this));
        }
    }
    
    /**
     * Return a PAlarmEntry at a specific position in the table.
     * @param row A row in the table.
     * @return an entry, may be null.
     */
    public PAlarmEntry getEntry(int row)
    {
        PAlarmEntry entry = null;
        
        if (row >= 0 && row < getRowCount())
        {
            entry = (PAlarmEntry) myEntries.get(row);
        }

        return entry;
    }
    
    /**
     * Return the count of rows in the table.
     * @return the count of rows.
     */
    public int getRowCount()
    {
        return myEntries.size();
    }
    
    /**
     * Return the value at a cell position.
     * @param col column 
     * @param row row
     * @return the value at a cell position, may be "" if row/col not in range.
     */
    public Object getValueAt(int row, int col)
    {
        Object retVal = "";
        
        if (row >= 0 && row < getRowCount())
        {
            PAlarmEntry alarm = (PAlarmEntry)myEntries.get(row);

            switch (col)
            {
            case 0:
                // Severity is boxed, with 3 critical down to 0 warning, as used by PAlarmFilter.
                retVal = new Integer(alarm.getSeverity());
                break;
                
            case 1:
                retVal = alarm.getTime();
                break;
                
            case 2:
                retVal = alarm.getDescription();
                break;
                
            case 3:
                retVal = alarm.getSource();
                break;
                
                default:
                    retVal = "";
            }
        }
        
        return retVal;
    }
    
    /*
     * Protected
     */
    
    /**
     * Set the contents of the table.
     * @param newEntries a List of <code>PAlarmEntry</code>. 
     */
    protected void setContents(List<PAlarmEntry> newEntries)
    {
        // The list is replaced in place; a null argument leaves the table empty and still fires
        // the change event.
        myEntries.clear();
        
        if (null != newEntries)
        {
            myEntries.addAll(newEntries);
        }
        
        fireTableChanged(new TableModelEvent(this));
    }
    
    /**
     * Return the index of the alarm or -1 if the alarm is not in the table.
     * @param alarm an alarm entry.
     * @return index or -1.
     */
    protected int getRowIndex(PAlarmEntry alarm)
    {
        return myEntries.indexOf(alarm);
    }
    
    /**
     * Return a list of the currently visible alarms.
     * @return a List of <code>PAlarmEntry</code>, can be empty.
     */
    protected List<PAlarmEntry> getCurrentVisibleAlarms()
    {
        // The live internal list is returned; changes made by a caller show up in the model
        // without any event being fired.
        return myEntries;
    }
    
    /**
     * Clear the alarm table.
     */
    protected void clear()
    {
        int count = myEntries.size();

        // An empty table fires nothing; a table with 5 rows fires a deletion of rows 0 to 4.
        if (0 < count)
        {
            myEntries.clear();
            fireTableRowsDeleted(0, count - 1);
        }
    }
    
}
