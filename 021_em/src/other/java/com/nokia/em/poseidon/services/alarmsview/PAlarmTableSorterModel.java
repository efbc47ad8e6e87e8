package com.nokia.em.poseidon.services.alarmsview;

import com.jalsalor.widgets.table.PTableModelSorter;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model sorter for the alarm view.
 */
public class PAlarmTableSorterModel extends PTableModelSorter
{
    /*
     * Public Constants
     */
    public static final int COLUMN_NOT_SORTED = 0;
    public static final int COLUMN_SORTED_ASCENDING = 1;
    public static final int COLUMN_SORTED_DESCENDING = 2;

    // Members
    private JTableHeader myTableHeader;

    // Attributes.
    protected int  myLastSortColumn = -1;
    protected boolean  myAscending = true;    

    protected int[] myIndexes;
    
    /*
     * Public Methods.
     */

    /**
     * Ctor. 
     */
    public PAlarmTableSorterModel(TableModel model)
    {
        super(model);
        // The initial state is sorted on column 1 (time), descending, so newest alarms are shown
        // first in the header state.
        this.myAscending = false;
        this.myLastSortColumn = 1;

        // This builds an identity mapping for the current row count; it is rebuilt in
        // tableChanged when rows change, so the look-ups below use the current size.
        reallocateIndexes();
    }

    /**
     * Set the table header to update.
     * @param tableHeader a JTableHeader, cannot be null.
     */
    public void setTableHeader(JTableHeader tableHeader)
    {
        this.myTableHeader = tableHeader;
    }

    /**
     * Return the sorting state for a column.
     * @param column a column.
     * @return the sorting state for a column, about {@link #COLUMN_NOT_SORTED}, {@link #COLUMN_SORTED_ASCENDING}, {@link #COLUMN_SORTED_DESCENDING}.
     */
    public int getColumnSortingState(int column)
    {
        int retval = COLUMN_NOT_SORTED;

        // Only the last sorted column reports a direction; every other column reports not sorted.
        if (column != myLastSortColumn)
        {
            retval = COLUMN_NOT_SORTED;
        }
        else
        {
            retval = myAscending ? COLUMN_SORTED_ASCENDING:COLUMN_SORTED_DESCENDING;
        }        
        return retval;
    }   

    /**
     * Sort by column.
     * @param column a column.
     * @param ascending a boolean.
     */
    public void sortByColumn(int column, boolean ascending)
    {
        // setTableHeader must have been called first; otherwise the repaint throws.
        sort(ascending, column);
        this.myLastSortColumn = column;
        this.myAscending = ascending;

        // Update the header.
        myTableHeader.repaint();
    }

    /**
     * TableModel listener interface method implementation.
     * @param e a TableModelEvent.
     */
    public void tableChanged(TableModelEvent e)
    {
        // No filtering, delegate to parent.
        super.tableChanged(e);
        reallocateIndexes();
    }

    /**
     * Return an actual index for a given view index.
     * @param viewIndex a view index.
     * @return an actual index or -1.
     */
    public int getActualIndex(int viewIndex)
    {
        int retval = -1;

        if (0 <= viewIndex && viewIndex < myIndexes.length)
        {
            retval = this.myIndexes[viewIndex];
        }

        return retval;
    }

    /**
     * Return the view row for a specific actual row.
     * @param actualRow an actual row.
     * @return a view row, most probably same as actualRow.
     */
    public int getActualRow(int actualRow)
    {
        // Linear search through the mapping; gives -1 when the row is not in the array.
        int retval = -1;

        for (int index = 0; index < myIndexes.length; ++index)
        {
            if (myIndexes[index] == actualRow)
            {
                retval = index;
                break;
            }
        }

        return retval;
    }

    /*
     * Protected Methods
     */

    /**
     * Map a selected view column to the internal sorting column and add it to the criteria.
     */
    protected Vector getInternalSortingCriteria(int selectedColumn, Vector internalColumns)
    {
        int internalColumn = -1;
        // Determine sorting columns.
        switch(selectedColumn)
        {                               
        // View column 0 (severity icon) sorts on internal column 3, and time on internal column 0.
        case 0: //  Icon.
            internalColumn = 3;
            break;

        case 1: // Time.
            internalColumn = 0;
            break;

        // Description adds no sort column, so the criteria come back unchanged.
        case 2: // Description.
            break;

        default:

            // Source and any other column fall back to internal column 0.
            internalColumn = 0;
            break;
        }
        
        if( -1 != internalColumn )
        {
            // Add the internal sorting column.
            internalColumns.add(new Integer(internalColumn));
        }

        return internalColumns;
    }   

    /**
     * Reallocated the indexes array.
     */
    private void reallocateIndexes()
    {
        int n = getRowCount();
        this.myIndexes = new int[n];
        for (int i = 0; i < n; i++)
        {
            this.myIndexes[i] = i;
        }
    }        
}
