package com.nokia.em.bts.common.view.event;

import java.util.ArrayList;

/**
 * Container class for all extra data needed to be kept for an event.
 * 
 */
public final class EventExtraInfo {

   
    /**
     * Stays null until setController is called; EventData.getController returns this value.
     */
    private String myController = null;
    
    /**
     * Each element is a two-element String array holding {name, value}; the capacity of 6 is only
     * an initial size.
     */
    private final ArrayList myInfoList = new ArrayList(6);

    
    /**
     * Sets extra info to event data.
     * 
     * @param theVariableName Name of the variable which has changed.
     * @param theVariableValue Current value of the variable.
     */
    public EventExtraInfo(String theVariableName,
                          String theVariableValue) {

        // The constructor always stores one row, so an instance never has zero rows.
        myInfoList.add(new String[] {theVariableName,theVariableValue});
    }

    
    /**
     * Adds extra info row to extra info.
     * 
     * @param theVariableName Name of the variable which has changed.
     * @param theVariableValue Current value of the variable.
     */
    public final void addInfoRow(String theVariableName,
                                 String theVariableValue) {
        myInfoList.add(new String[] {theVariableName,theVariableValue});
    }

    
    /**
     * Sets controller name of which has created event. 
     * 
     * @param theControllerName
     */
    public final void setController(String theControllerName) {
        myController = theControllerName;
    }


    /**
     * @return Controller name if any
     */
    protected final String getController() {
        return myController;
    }

    
    /**
     * @return Number of info rows this event has.
     */
    protected final int getRowCount() {
        return myInfoList.size();
    }


    /**
     * Returns desired info row.
     * 
     * @param theRow Row number
     * 
     * @return information string array containing name and value.
     *         Otherwise returns null if row number is out of bounds.
     */
    protected final String[] getInfoRow(int theRow) {
        
        String[] infoRows = null;
        
        // Out-of-range rows return null instead of throwing. With 3 rows, indexes 0 to 2 give a
        // row and 3 or -1 give null.
        if (theRow <= myInfoList.size() - 1 &&
                theRow >= 0 ) {
            infoRows = (String[]) myInfoList.get(theRow);
        }
        
        return infoRows;
    }
    
} //end EventExtraInfo class
