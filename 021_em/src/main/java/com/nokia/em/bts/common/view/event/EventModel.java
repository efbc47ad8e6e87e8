package com.nokia.em.bts.common.view.event;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Container class for event data. 
 * 
 */
final class EventModel extends DefaultTableModel {

    static final int DATE_COLUMN = 0;

    static final int DESCRIPTION_COLUMN = 1;

    static final int LINK_COLUMN = 2;
    
    static final int CONTROLLER_COLUMN = 3;

    /**
     * Must not be null, because add calls it for every accepted row.
     */
    private EventModelListener myListener = null;
    
    private final Vector myEventData = new Vector();
    


    /**
     * Constructor for the event model class.
     * 
     * @param theListener Model listener for updates.
     */
    protected EventModel(EventModelListener theListener) {
        myListener = theListener;
        // myEventData holds EventData objects, not row Vectors, so every cell is read through
        // getValueAt below.
        setDataVector(myEventData,columnIdentifiers);
    }

    
    Vector getEventData() {
        return myEventData;
    }


    /**
     * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int theRow,
                                  int theColumn) {
        return false;
    } // end isCellEditable(int theRow,int theColumn)


    /**
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int theColumn) {
        // Column 0 is DATE_COLUMN; reporting Date lets the table render and sort it as a date.
        if (theColumn == 0) {
            return Date.class;
        }
        else {
            return String.class;
        }
    } // end getColumnClass(int theColumn)


    /**
     * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int theRow,
                             int theColumn) {
        Object anObject = null;
        // An invalid row index throws from the Vector rather than returning null.
        EventData eData = (EventData) myEventData.get(theRow);

        switch (theColumn) {
        case DATE_COLUMN:
            anObject = eData.getDate();
            break;

        case DESCRIPTION_COLUMN:
            anObject = eData.getDescription();
            break;

        case LINK_COLUMN:
            // The link column carries a Boolean, which is true when the event has extra info.
            anObject = eData.hasExtraInfo();
            break;

        case CONTROLLER_COLUMN:
        	anObject = eData.getController();
        	break;
        
        default:
            // Any column past CONTROLLER_COLUMN yields FALSE instead of throwing.
            anObject = Boolean.FALSE;
            break;
        } // end switch(aColumn)

        return anObject;
    } // end getValueAt(int theRow, int theColumn)


    /**
     * Adds a row; a String is wrapped into a new event.
     */
    protected final void add(Object theRowData) {

        EventData eRow = null;
        // Only String and EventData are accepted; null or any other type is ignored and the
        // listener is not told.
        if (theRowData instanceof String) {
            eRow = new EventData((String) theRowData);
            myEventData.add(eRow);
            // The listener gets the index of the new last row, after it has been appended.
            myListener.modelUpdatedWith(myEventData.size() - 1);
        }

        else if (theRowData instanceof EventData) {
            myEventData.add(theRowData);
            myListener.modelUpdatedWith(myEventData.size() - 1);
        }

    } // end add(Object theRowData)

    
    protected final void removeAll() {
       myEventData.clear();

    }

    
    protected final EventData getRow(int theSelectedRow) {
      return (EventData) myEventData.get(theSelectedRow);
    }

} //end EventModel class
