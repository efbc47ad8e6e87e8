package com.nokia.em.bts.gui.common.view.event;

/**
 * Public interface for listening to table updates.
 */
interface EventModelListener {
    
    
    
    /**
     * Event handler.
     * Called when an EventData has been added to the model.
     * 
     * @param row  <b>int</b>,
     *             location of the addition.
     */
    void modelUpdatedWith(int row);




    /**
     * Event handler.
     * Called when a range of rows in the model has been updated.
     * 
     * @param firstRow  <b>int</b>,
     *                  location of the first updated row.
     * @param secondRow <b>int</b>,
     *                  location of the last updated row.
     */
    void modelUpdatedWith(int firstRow, int secondRow);   

}
