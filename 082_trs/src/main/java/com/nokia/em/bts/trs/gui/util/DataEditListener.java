package com.nokia.em.bts.trs.gui.util;

/**
 * Receives DataEditEvent notifications from edit tables.
 */
public interface DataEditListener {
	
	/**
	 * Called when the source of the event has been edited
	 *
	 * @param event Event containing other details 
	 */
	public void dataEdited(DataEditEvent event);
}
