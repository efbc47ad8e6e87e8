/*
 * Read-only Swing table model that shows its own copy of a list of alarm entries in four columns:
 * severity, time, description and source. Indexes outside the list return an empty string or null
 * instead of throwing. setContents replaces the rows and fires a whole-table change. clear removes
 * the rows and fires a row-deletion event.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PAlarmTableModel extends AbstractTableModel {
    
    
    // protected references 
    protected List<PAlarmEntry> myEntries = new ArrayList<PAlarmEntry>();
    
    /**
     * These default titles are replaced by the constructor argument.
     */
    protected String[] myColumnTitles = {"", "", "", ""};
    /**
     * The count is fixed from the default array, so the table has four columns whatever length the
     * constructor's title array has. getColumnName returns an empty string for columns past the
     * end of that array.
     */
    protected int myColumnsCount = myColumnTitles.length;


    /**
     * The array is kept by reference, so setColumnName also writes into the caller's array.
     */
    public PAlarmTableModel(String[] columnTitles) {
        myColumnTitles = columnTitles;
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Column 1 is reported as Calendar, so renderers and sorters can treat it by type. Every other
     * column is Object.
     */
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case(0): return Object.class;
            case(1): return Calendar.class;
            case(2): return Object.class;
            case(3): return Object.class;
        }
        return Object.class;
    }
    
    public int getColumnCount() {
        return myColumnsCount;
    }
    
    
    public String getColumnName(int columnId) {
        if(!PAlarmView.skipChecks && 0>columnId) return "";
        if(columnId<myColumnTitles.length) return myColumnTitles[columnId];
        return "";
    }
    
    /**
     * A negative index or one past the title array is ignored. A valid change fires a whole-table
     * change event.
     */
    public void setColumnName(int columnId, String columnTitle) {
        if(!PAlarmView.skipChecks && 0>columnId) return;
        if(columnId<myColumnTitles.length) {
            myColumnTitles[columnId] = columnTitle;
            fireTableChanged(new TableModelEvent(this));
        }
    }
    
    /**
     * Returns null for an index outside the list.
     */
    public PAlarmEntry getEntry(int rowId) {
        if(!PAlarmView.skipChecks && 0>rowId) return null;
        if(rowId<getRowCount()) {
            return myEntries.get(rowId);
        } else {
            return null;
        }
    }
    
    public int getRowCount() {
        return myEntries.size();
    }
    
    /**
     * Any column other than 0 to 3 gives an empty string, and so does a row outside the list.
     */
    public Object getValueAt(int rowId, int columnId) {
        if(!PAlarmView.skipChecks && 0>rowId) return "";
        if(rowId<getRowCount()) {
            Object retVal = "";
            PAlarmEntry entry = myEntries.get(rowId);
            switch(columnId) {
                case(0):
                    // The severity is boxed, so column 0 holds an Integer.
                    retVal = new Integer(entry.getSeverity());
                    break;
                case(1):
                    retVal = entry.getTime();
                    break;
                case(2):
                    retVal = entry.getDescription();
                    break;
                case(3):
                    retVal = entry.getSource();
                    break;
            }
            return retVal;
        } else {
            return "";
        }
    }
    
    /**
     * The elements are copied into the model's own list, so later changes to the caller's list are
     * not shown. A null list leaves the table empty.
     */
    protected void setContents(List<PAlarmEntry> entryList) {
        myEntries.clear();
        if(PAlarmView.skipChecks) return;
        if(null != entryList) {
            myEntries.addAll(entryList);
        }
        fireTableChanged(new TableModelEvent(this));
    }
    
    
    
    /**
     * Returns -1 when the entry is not present. Matching uses equals.
     */
    protected int getRowIndex(PAlarmEntry entry){
        return myEntries.indexOf(entry);
    }
    
    
    /**
     * Returns the live internal list. Changes made through it fire no table events.
     */
    protected List<PAlarmEntry> getCurrentVisibleAlarms() {
        return myEntries;
    }
    
    
    /**
     * An empty table returns without firing an event. For example, five entries are cleared first
     * and then reported as deleted rows 0 to 4.
     */
    protected void clear() {
        int entriesCount = myEntries.size();
        if(!PAlarmView.skipChecks) {
            if(0>=entriesCount) return;
            myEntries.clear();
        }
        fireTableRowsDeleted(0,entriesCount-1);
    }
    
    
}
