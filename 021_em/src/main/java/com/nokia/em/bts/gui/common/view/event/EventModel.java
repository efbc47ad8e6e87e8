package com.nokia.em.bts.gui.common.view.event;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A model that contains EventData information.
 * 
 */
final class EventModel extends DefaultTableModel {
    
    
    /**
     * Indicates that a table column is the DATE column.
     */
    static final int DATE_COLUMN         = 0;
    
    
    
    /**
     * Indicates that a table column is the DESCRIPTION column.
     */
    static final int DESCRIPTION_COLUMN  = 1;
    
    
    
    /**
     * Indicates that a table column is the LINK column.
     */
    static final int LINK_COLUMN         = 2;
    
    
    
    /**
     * Indicates that a table column is the Controller column.
     */
    static final int CONTROLLER_COLUMN   = 3;
    
    
    
    
    /**
     * The listener for model updates.
     */
    private EventModelListener myListener   = null;
    
    
    
    /**
     * The data for this model.
     */
    private final Vector myEventData = new Vector();
    
    
    
    
    /**
     * Constructs a new Event model.
     * 
     * @param listener  <b>EventModelListener</b>,
     *                  listens EventModel for table updates.
     */
    protected EventModel(final EventModelListener listener) {
        
        myListener = listener;
        
        // The model's data vector is myEventData itself, so add() and removeAll() change the table
        // rows directly. columnIdentifiers is the superclass field at this point.
        setDataVector(myEventData, columnIdentifiers);

    } // EventModel()
    
    
    
    
    /**
     * Method "getEventData"
     * 
     * @return <b>Vector</b>,
     *         a Vector containing the EventData elements added to this model. 
     */
    Vector getEventData() {
        
        return myEventData;
        
    } // getEventData
    

    
    
    /**
     * Returns false, because this EventModel is not editable.
     *
     * @param   rowIndex  the row whose value is to be queried
     * @param   columnIndex  the column whose value is to be queried
     *
     * @return <b>boolean</b>,
     *         <code>false</code>.
     */
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        
        return false;
    }
    
    
    
    
    /**
     * Returns the dataType for this model.
     * Date for column 0, otherwise String.
     * 
     * @return <b>Class</b>,
     *         The defined class of the data in the column.
     */
    public Class getColumnClass(final int columnIndex) {
        
        // Column 0 is reported as Date so that the table sorts and renders it as a date.
        if (columnIndex == 0) {
            return Date.class;
        }
        
        return String.class;
    }
    
    
    
    
    /**
     * Returns data for the requested cell in corresponding data type.
     * 
     * @param   row  the row whose value is to be queried
     * @param   col  the column whose value is to be queried
     * 
     * @return <b>Object</b>,
     *         data for the cell.
     */
    public Object getValueAt(final int row, final int col) {
        
        final EventData data = (EventData) myEventData.get(row);
        
        // "" is never returned, because every case, including default, overwrites it.
        Object returnvalue = "";
        
        switch (col) {
            
            case DATE_COLUMN:
                returnvalue = data.getDate();
                break;
                
            case DESCRIPTION_COLUMN:
                returnvalue = data.getDescription();
                break;
                
            case LINK_COLUMN:
                returnvalue = data.hasExtraInfo();
                break;
                
            case CONTROLLER_COLUMN:
                // null for events without extra info.
                returnvalue = data.getController();
                break;
            default:
                returnvalue = Boolean.FALSE;
                break;
        }
        
        
        return returnvalue;
    }
    
    
    
    
    /**
     * Adds the given EventData to the table. The string is showed as is,
     * EventData object is processed by this method.
     * Listener is notified about the update.
     * 
     * @param obj <b>Object</b>,
     *            data to be added to the table model.
     */
    protected final void add(final Object obj) {
        // A String is wrapped in a new EventData timestamped with the current BTS time. Objects of
        // any other type are silently ignored.
        if (obj instanceof String) {
            final String msg = (String)obj;
            final EventData data = new EventData(msg);
            myEventData.add(data);
            // The listener is told the index of the row just appended.
            myListener.modelUpdatedWith(myEventData.size()-1);
        } else if (obj instanceof EventData) {
            myEventData.add(obj);
            myListener.modelUpdatedWith(myEventData.size()-1);
        }
        
    } // add()
    
    
    
    
    /**
     * Removes all the contained events from the model.
     */
    protected final void removeAll() {

        // The table is not notified of the removal, so the view keeps the old row count until it
        // is told otherwise.
        myEventData.clear();

    } // removeAll()
    
    
    
    
    /**
     * Returns the EventData on the defined row -position
     * in the Vector.
     * 
     * @param row
     * @return <b>EventData</b>,
     *         The EventData for the row.
     */
    protected final EventData getRow(final int row) {
        
        return (EventData)myEventData.get(row);
    }
    
    
}//class EventModel
