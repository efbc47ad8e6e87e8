package com.nokia.em.bts.gui.common.view.event;

import java.util.ArrayList;

/**
 * Data class between EventController and the associated EventExtraInfoController,
 * which contains information of the controllers state at the time of event occurrence.
 */
public final class EventExtraInfo {
    
    /**
     * Name of the event controller that emitted the event.
     */
    private String    myController = null;

    
    
    /**
     * List of String pairs, one pair per information row.
     */
    private final ArrayList myInfoList   = new ArrayList(6);

    
    
    
    /**
     * Creates a new instance of EventExtraInfo, using given data as the 
     * first row of data.
     * 
     * @param data        <b>String</b>,
     *                    data of the first row.
     * @param description <b>String</b>,
     *                    description for the data.
     */
    public EventExtraInfo (final String data,
                              final String description) {
        
        // The first row is stored as {data, description}, in the same slot order as addInfoRow's
        // {key, data}.
        myInfoList.add(new String[]{data, description});
        
    }
    
    /**
     * Adds new row to the EventExtraInfo data.
     * @param key  String that represents the actual information of this row.
     * @param data String that represents additional information of this row.
     */
    public final void addInfoRow(final String key, final String data) {
        myInfoList.add(new String[]{key, data});
    }


    /**
     * Sets the name of the controller that is associated with the event.
     * 
     * @param controller <b>String</b>,
     *                   the name of the controller.
     */
    public final void setController(final String controller){
        myController = controller;
    }
    
    
    
    /**
     * Returns the name of the controller that is associated with the
     * event.
     * 
     * @return <b>String</b>,
     *         the name of the controller or null.
     */
    protected final String getController(){
        return myController;
    }
    
    
    /**
     * Returns the current size of the info list.
     * @return <b>int</b>,
     *         The size of the info list.
     */
    protected final int getRowCount(){
        return myInfoList.size();
    }
    
    
    
    
    /**
     * Returns the info row in the given index or 
     * null if the parameter is out of range.
     * 
     * @param index <b>int</b>,
     *              row index.
     * @return <b>String[]</b>,
     *         data for a single row in the event extra info table or
     *         null.
     */
    protected final String[] getInfoRow(final int index){
        // Out-of-range indexes return null instead of throwing; for example, with 3 rows, indexes
        // 3 and -1 both return null.
        if(index > (myInfoList.size()-1) || index < 0){
          return null;
        }
        return (String[])myInfoList.get(index);
    }
    
    
    
}
