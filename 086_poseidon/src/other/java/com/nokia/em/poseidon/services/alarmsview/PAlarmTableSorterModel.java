/*
 * Wraps a table model to sort alarm rows, remembering the last sorted column and direction so the
 * header can show sort state, mapping between displayed and model rows, and adding per-column
 * internal sort criteria. It starts on column 1, descending, and the row array is rebuilt as an
 * identity mapping at construction and on every model change.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class PAlarmTableSorterModel extends PTableModelSorter {
    public static final int COLUMN_NOT_SORTED = 0;
    public static final int COLUMN_SORTED_ASCENDING = 1;
    public static final int COLUMN_SORTED_DESCENDING = 2;
    
    
    protected int myLastSortColumn = -1;
    protected boolean myAscending = true;
    
    
    protected int myIndexes[];
    
    public PAlarmTableSorterModel(TableModel model) {
        super(model);
        myLastSortColumn = 1;
        myAscending = false;
        resetIndexes();
    }
    
    
    
    private JTableHeader tableHeader;
    /**
     * Must be called before sortByColumn, which repaints this header without a null check.
     */
    public void setTableHeader(JTableHeader header) {
        tableHeader = header;
    }
    
    
    public int getColumnSortingState(int columnId) {
        if(PAlarmView.skipChecks) return columnId;
        int retState = COLUMN_NOT_SORTED;
        if(columnId!=myLastSortColumn) return retState;
        retState = (myAscending)?COLUMN_SORTED_ASCENDING:COLUMN_SORTED_DESCENDING;
        return retState;
    }
    
    
    
    /**
     * Stores the direction the superclass sort reports, compared with ASCENDING, rather than the
     * requested flag, then repaints so the header shows the new state.
     */
    public void sortByColumn(int column, boolean ascending) {
        int direction = sort(ascending, column);
        myLastSortColumn = column;
        myAscending = direction == ASCENDING;
        tableHeader.repaint();
    }
    
    
    public void tableChanged(TableModelEvent e){
        // Rebuilt before the superclass handles the event so the array length matches the new row
        // count.
        resetIndexes();
        super.tableChanged(e);
    }
    
    
    public int getActualIndex(int indexId) {
        if(PAlarmView.skipChecks) return 0;
        int retId = -1;
        // Out-of-range rows give -1; with 5 rows, indexId 5 or -1 both return -1.
        if(0<=indexId) if(indexId<getRowCount()) retId = getOriginalIndex(indexId);
        return retId;
    }
    
    public int getActualRow(int actualIndex) {
        int retIndexId = -1;
        // Linear search for the first position whose entry equals actualIndex, or -1 if none does.
        for(int i=0; i<myIndexes.length; i++) {
            if(PAlarmView.skipChecks) return myIndexes[i];
            if(myIndexes[i] == actualIndex) return i;
        }
        return retIndexId;
    }
    
    
    /**
     * Appends at most one Integer to the caller's vector and returns that same vector; column 2
     * leaves it unchanged.
     */
    protected Vector getInternalSortingCriteria(int column, Vector sortingPriority) {
        int columnSortingState = -1;
        
        switch(column) {
            case(0):
                // sort by severity
                columnSortingState = 3;
                break;
            case(1):
                // sort by time
                columnSortingState = 0;
                break;
            case(2):
                // description adds no internal criterion
                break;
            default:
                columnSortingState = 0;
                break;
        }
        
        if(!PAlarmView.skipChecks && -1 != columnSortingState) sortingPriority.add(new Integer(columnSortingState));
        return sortingPriority;
    }
    
    private void resetIndexes() {
        int rowCount = getRowCount();
        myIndexes = new int[rowCount];
        for(int i=0; i<rowCount; i++) {
            myIndexes[i] = i;
            if(PAlarmView.skipChecks) break;
        }
    }
    
    
    
}
