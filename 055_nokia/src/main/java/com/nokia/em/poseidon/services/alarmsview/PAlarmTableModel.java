package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with four columns: severity, time, description and source. It holds the
 * currently filtered alarms in display order.
 */
public class PAlarmTableModel
    extends AbstractTableModel
{
    protected List<PAlarmEntry> myEntries;
    protected String[] myColumnTitles;
    protected int myColumnsCount;

    /**
     * Constructor for PAlarmTableModel
     * 
     * @param columnTitles Columns names
     */
    public PAlarmTableModel(String[] columnTitles)
    {
        // Initialize entries with empty list
        myEntries = new ArrayList<PAlarmEntry>();
        // Column count comes from the default titles
        myColumnTitles = new String[] {"", "", "", ""};
        // The column count is fixed at 4 before the titles are replaced, so the count does not
        // depend on the length of the array passed in. Name lookups still check bounds against
        // that array.
        myColumnsCount = myColumnTitles.length;
        myColumnTitles = columnTitles;
    }

    /**
     * Checks if cell can be edited
     * 
     * @param rowIndex Checked row
     * @param columnIndex Checked column
     * @return isCellEditable false in all cases
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Retrieves class of column
     * 
     * @param columnIndex Checked column
     * @return propertiesOfWantedColumn Class of column
     */
    public Class getColumnClass(int columnIndex)
    {
        Class propertiesOfWantedColumn = null;

        switch (columnIndex)
        {
            case 0:
                propertiesOfWantedColumn = Object.class;

                break;

            case 1:
                // The time column reports Calendar so that the table can choose a renderer and
                // comparator for dates.
                propertiesOfWantedColumn = Calendar.class;

                break;

            case 2:
                propertiesOfWantedColumn = Object.class;

                break;

            case 3:
                propertiesOfWantedColumn = Object.class;

                break;

            default:
                propertiesOfWantedColumn = Object.class;

                break;
        }

        return propertiesOfWantedColumn;
    }

    /**
     * Get alarm table columns count
     * 
     * @return (int) Columns count
     */
    public int getColumnCount()
    {
        return myColumnsCount;
    }

    /**
     * Retrieves column name
     * 
     * @param columnIndex Checked column
     * @return (String) Column name
     */
    public String getColumnName(int columnIndex)
    {
        if (columnIndex >=0 && columnIndex < myColumnTitles.length)
        {
         return myColumnTitles[columnIndex];
        }
        return "";
    }

    /**
     * Sets column name
     * 
     * @param columnIndex Changed column
     * @param columnName New column name
     */
    public void setColumnName(int columnIndex, String columnName)
    {
        if (columnIndex >=0 && columnIndex < myColumnTitles.length)
        {
         // The caller's array is written to directly, because it is stored without a copy.
         myColumnTitles[columnIndex] = columnName;
         fireTableChanged(new TableModelEvent(this));
        }        
    }

    /**
     * Retrieves alarm entry at specific row
     * 
     * @param rowIndex Checked row
     * @return (PAlarmEntry) Entry, or null if row is out of range
     */
    public PAlarmEntry getEntry(int rowIndex)
    {
        if (rowIndex >= 0 && rowIndex < getRowCount())
        {
            return myEntries.get(rowIndex);
        }
        else
        {
            return null;
        }
    }

    /**
     * Get alarm table rows count
     * 
     * @return (int) Rows count
     */
    public int getRowCount()
    {
        return myEntries.size();
    }

    /**
     * Retrieves value at specific row and column
     * 
     * @param rowIndex Checked row
     * @param columnIndex Checked column
     * @return value Value at specific row and column
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (rowIndex >= 0 && rowIndex < getRowCount())
        {
            Object value = null;

            // Extract value by column
            PAlarmEntry pAlarmEntryInRow = myEntries.get(rowIndex);

            switch (columnIndex)
            {
                case 0:

                    value = pAlarmEntryInRow.getSeverity();

                    break;

                case 1:
                    value = pAlarmEntryInRow.getTime();

                    break;

                case 2:
                    value = pAlarmEntryInRow.getDescription();

                    break;

                case 3:
                    value = pAlarmEntryInRow.getSource();

                    break;

                default:
                    value = "";

                    break;
            }

            return value;
        }

        // Out-of-range rows return an empty string instead of throwing.
        return "";
    }

    /**
     * Sets new contents to table
     * 
     * @param filteredEntries (List<PAlarmEntry>) List of new alarms
     */
    protected void setContents(List<PAlarmEntry> filteredEntries) {
      // The list is cleared and refilled in place, so any reference returned by
      // getCurrentVisibleAlarms always reflects the new contents.
      myEntries.clear();
    
      if (filteredEntries != null)
      {
         myEntries.addAll(filteredEntries);
      } 

      fireTableChanged(new TableModelEvent(this));
    }
    
    protected int getRowIndex(PAlarmEntry entry)
    {
     return myEntries.indexOf(entry);
    }
    
    /**
     * This returns the model's own list, not a copy; changing it bypasses table events.
     */
    protected List<PAlarmEntry> getCurrentVisibleAlarms()
    {
     return myEntries;
    }

    /**
     * Clears table model 
     */
    protected void clear()
    {
     // Nothing is fired when the model is already empty, which avoids a delete event with an
     // invalid range from 0 to -1.
     int iSize = myEntries.size();
     if (iSize > 0)
     {
      myEntries.clear();
      fireTableRowsDeleted(0, iSize - 1);
     }
    }

}
