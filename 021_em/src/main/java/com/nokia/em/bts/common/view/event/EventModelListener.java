package com.nokia.em.bts.common.view.event;

/**
*  EventModelListener interface performs updates to event view
*  for event model.
* 
*/

interface EventModelListener {
  
  
  
  /**
   * Updates event view.
   * 
   * @param theRow Position where data change occurred.
   */
  public void modelUpdatedWith(int theRow);
  
  
  /**
   * Updates event view.
   * 
   * @param theFirstRow Start position of range where data change occurred.
   * @param theLastRow End position of range where data change occurred.
   */
  public void modelUpdatedWith(int theFirstRow, int theLastRow);
  
  
} // end EventModelListener interface
