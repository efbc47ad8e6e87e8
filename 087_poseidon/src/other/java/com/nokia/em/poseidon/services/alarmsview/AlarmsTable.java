/*
 * Sortable model wrapped around another TableModel for the alarms table; it tracks one sorted
 * column and direction and maps view rows to model rows. sort translates the view column through
 * columnSortValue, calls the superclass sort, then has the superclass reorder rows by the
 * translated column. updateSort also repaints the header, so setTableHeader must be called first.
 * getSortState gives each column's header sort state, and getVisibleAlarms returns the source
 * AlarmListModel's alarms in view order.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.widgets.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sortable table model used by the alarms view's table.
 * 
 */
public class AlarmsTable extends SortableTableModel
{
	public static final int SORT_NONE = 0;
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;
	
    //the only sorted column
	protected int sortedColumn;
	
	//sort direction of the sorted column
	protected boolean ascending;
	
	//repainted after a sort
	private JTableHeader header;
	
	//model row index for each view row
	protected int[] rowIndexes;
	
    /**
     * Starts with column 1 sorted descending and rowIndexes as an identity map sized to the row
     * count at construction.
     */
    public AlarmsTable(TableModel model)
    {
        super(model);
        sortedColumn = -1;
        //sort descending
        ascending = false;
        sortedColumn = 1;
        resetRowIndexes();
    }

    public void setTableHeader(JTableHeader header)
    {
    	this.header = header;
    }
    
    /**
     * With layoutFlag clear, any column other than sortedColumn gives SORT_NONE and the sorted one
     * gives ascending or descending, so column 1 after construction gives SORT_DESCENDING; with
     * layoutFlag set, the early returns are skipped and every column gives SORT_DESCENDING.
     */
    public int getSortState(int column)
    {
    	int result;
    	
    	if (column != sortedColumn)
    	{
    		result = SORT_NONE;
    		if (AlarmsView.layoutFlag == false)
    			return result;
    	}
    	if (ascending)
    	{
    		result = SORT_ASCENDING;
    		if (AlarmsView.layoutFlag == false)
    			return result;
    	}
    	result = SORT_DESCENDING;
    	return result;
    }
    
    /**
     * Neither this method nor sort changes the sortedColumn and ascending fields that getSortState
     * reads.
     */
    public void updateSort(int column, boolean ascending)
    {
		sort(ascending, column);
    	header.repaint();
    }
    
    @Override
    public int sort(boolean ascending, int column)
    {
        // Translated before the superclass sort and handed to updateRowOrder; with layoutFlag
        // clear, view column 0 becomes 3, so rows are reordered by column 3.
        int vectorColumn = columnSortValue(column);
        
        int result = super.sort(ascending, column);

    	super.updateRowOrder(result, vectorColumn);
    	
        return result;
    }
    
    @Override
    public void tableChanged(TableModelEvent event)
    {
    	super.tableChanged(event);
    }
    
    public int getRowIndex(int viewRow)
    {

    	// A view row outside the array gives -1 rather than an exception.
    	if (viewRow < 0 || viewRow >= rowIndexes.length)
    		return -1;
    	return rowIndexes[viewRow];
    }

    /**
     * Reverse of getRowIndex: a linear scan for the view position that holds the given model row,
     * or -1 if no entry matches.
     */
    public int indexOfRow(int rowIndex)
    {
    	if (AlarmsView.layoutFlag == false)
    	{
        	for (int i=0; i<rowIndexes.length; i++)
        	{
        		if (rowIndexes[i] == rowIndex)
        		{
        			return i;
        		}
        	}
        	return -1;
    	}
    	else
    	{
    		// the first entry is checked before the bounds
    		int i = 0;
        	do
        	{
        		if (rowIndexes[i] == rowIndex)
        		{
        			return i;
        		}
        		i += 1;
        	}
        	while (i<rowIndexes.length);
        	return -1;
    	}
    }

    /**
     * Counts by the alarm list's size rather than getRowCount and maps each view row through
     * getModelRow; any other source model gives an empty list.
     */
    public List<Alarm> getVisibleAlarms()
    {
    	List<Alarm> result = new ArrayList<Alarm>();
        TableModel sendModel = getSourceModel();
        
        if (sendModel instanceof AlarmListModel)
        {
            AlarmListModel alarmModel = (AlarmListModel)sendModel;
            List<Alarm> alarms = alarmModel.getAlarms();
            if (AlarmsView.layoutFlag == false)
            {
                int alarmCount = alarms.size();
                for (int i=0; i<alarmCount; i++)
                {
                    int alarmIndex = getModelRow(i);
                    Alarm alarm = alarmModel.getAlarm(alarmIndex);
                    result.add(alarm);
                }
            }
            else
            {
                int alarmCount = alarms.size();
                int i = 0;
                // the first row is added before the count is checked
                do
                {
                    int alarmIndex = getModelRow(i);
                    Alarm alarm = alarmModel.getAlarm(alarmIndex);
                    result.add(alarm);
                    i += 1;
                }
                while (i<alarmCount);
            }                    
        }
        return result;   	
    }

    protected Vector collectRows(int start, Vector rows)
    {

        // Appends the translated column for start unless columnSortValue gives -1 (view column 2
        // with layoutFlag clear), and returns the same vector it was given.
        int id = columnSortValue(start);
        if (-1 != id)
        {
            rows.add(id);
        }
        return rows;
    }
    

    /**
     * Sets up initial identity map of rows.
     */
    private void resetRowIndexes()
    {
    	if (AlarmsView.layoutFlag == false)
    	{
        	// Three rows give rowIndexes {0, 1, 2}.
        	int rows = getRowCount();

        	rowIndexes = new int[rows];
        	for (int i=0; i<rows; i++)
        	{
        		rowIndexes[i] = i;
        	}
    	}
    	else
    	{
    		int rowCount = getRowCount();
    		rowIndexes = new int[rowCount];
    		int i = 0;
    		// the first entry is set before the count is checked
    		do
    		{
    			rowIndexes[i] = i;
    			i  += 1;
    		}
    		while (i<rowCount);
    	}
    }    
    
    /**
     * Maps a view column to the model column used for sorting.
     */
    private int columnSortValue(int c)
    {
    	// With layoutFlag clear, view column 0 maps to 3, column 1 to 0, column 2 to -1 and any
    	// other to 0; with layoutFlag set, every column maps to 0.
    	boolean layoutFlag = AlarmsView.layoutFlag;
    	switch (c)
    	{
    		case 0: 
    			return layoutFlag ? 0 : 3;
    		case 1: 
    			return 0;
    		case 2: 
    			return layoutFlag ? 0 : -1;
    		default: 
    			return 0;
    	}
    }
}
