package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * AlarmTableModel
 * 
 * <p>
 * Table model that provides data and supports basic manipulations of it.
 */
public class AlarmTableModel extends AbstractTableModel {

    /**
     * Creates a model with the given column names.
     */
    public AlarmTableModel(String [] names) {
        columnNames = names;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return Object.class; // severity
        case 1:
            return Calendar.class; // date/time
        case 2:
            return Object.class; // source
        case 3:
            return Object.class; // identifier
        default:
            return Object.class; // other
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Return the name of column.
     */
    @Override
    public String getColumnName(int col) {
        if (col < 0 || col >= columnNames.length) {
            return "";
        } 
        return columnNames[col];
    }
    
    /**
     *  Set a column name.
     *  
     * @param col
     * @param name
     */
    public void setColumnName(int col, String name) {
        if (col < 0 || col >= columnNames.length) {
            return;
        }
        columnNames[col] = name;   
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Return the alarm at a row.
     * 
     * @return the alarm, or null if the row is out of range
     */
    public Alarm getAlarm(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return null;
        }
        return alarms.get(rowIndex);
    }

    @Override
    public int getRowCount() {
        return alarms.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return ""; 
        }
        
        Alarm a = alarms.get(rowIndex);
        switch (columnIndex) {
        case AlarmTable.SEVERITY_COLUMN:
            return a.getSeverity();
        case AlarmTable.TIME_COLUMN:
            return a.getStartTime();
        case AlarmTable.SOURCE_COLUMN:
            return a.getSource();
        case 3:
            return a.getIdentifier();
        default:
            return "";
        }
    }

    protected void setAlarms(List<Alarm> newAlarms) {
        alarms.clear();
        if (null != newAlarms) {
            alarms.addAll(newAlarms);
        }
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Return the table index of a bean.
     */
    protected int indexOfAlarm(Alarm a) {
        return alarms.indexOf(a);
    }

    protected List<Alarm> getAlarms() {
        return alarms;
    }

    /**
     * Clear alarm list.
     */
    protected void clearAlarms() {
        int n = alarms.size();
        if (0 < n) {
            alarms.clear();
            fireTableRowsDeleted(0, n - 1);
        }
    }

    protected List<Alarm> alarms =  new ArrayList<Alarm>();

    /**
     *  Names of the columns.
     */
    protected String[] columnNames = { "", "", "", "" };

    protected int columnCount = columnNames.length;

}
