package com.nokia.em.bts.common.view.event;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the Event view.
 *
 */
final class EventsTableModel extends DefaultTableModel {
    static final int DATE_COLUMN = 0;
    static final int DESCRIPTION_COLUMN = 1;
    static final int LINK_COLUMN = 2;

    private Vector<EventData> myEventDataVector = new Vector<EventData>();

    /**
     * Constructor. Sets model to empty data vector.
     */
    protected EventsTableModel() {
        // The model shares myEventDataVector, but getValueAt reads the events directly, not
        // DefaultTableModel's rows.
        setDataVector((Vector) myEventDataVector, columnIdentifiers);
    }

    /**
     * Appends to the existing rows without firing a table event; callers must notify listeners
     * themselves.
     */
    protected void setInitialData(Vector eventData) {
        myEventDataVector.addAll(eventData);
    }

    protected void addEventData(EventData eventData){
        myEventDataVector.add(eventData);
    }

    /**
     * JTable uses this method to determine whether cells are editable
     * Returns False always because cell editing is not allowed.
     *
     * @param row    Row in question
     * @param column Column in question
     * @return False always, cell editing is not allowed
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * JTable uses this method to determine a common class for cells in the column.
     * If the return type is something else than object, appropriate renderer is used
     * and sorting type is changed.
     *
     * @param column Column in question
     * @return most common column class
     */
    public Class getColumnClass(int column) {
        // Returning Date for column 0 makes JTable use its date renderer and sort by date.
        if (column == DATE_COLUMN)
            return Date.class;
        else
            return String.class;
    }

    /**
     * Returns the value of the cell at the specified row and column.
     */
    public Object getValueAt(int row, int column) {
        EventData data = myEventDataVector.get(row);
        Object retValue;

        switch (column) {
            case DATE_COLUMN:
                retValue = data.getDate();
                break;
            case DESCRIPTION_COLUMN:
                retValue = data.getDescription();
                break;
            case LINK_COLUMN:
                // Returns a Boolean telling whether the event has extra info, although
                // getColumnClass reports String for this column.
                retValue = data.hasExtraInfo();
                break;
            default:
                retValue = Boolean.FALSE;
                break;
        }
        return retValue;

    }

    /**
     *  Returns event data for the specified row.
     */
    protected EventData getRow(int row) {
        return myEventDataVector.get(row);
    }

    /**
     * Returns the live backing vector, not a copy.
     */
    protected List<EventData> getEventData() {
        return myEventDataVector;
    }
}
