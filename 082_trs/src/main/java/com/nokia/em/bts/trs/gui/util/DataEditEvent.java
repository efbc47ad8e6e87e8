package com.nokia.em.bts.trs.gui.util;

import javax.swing.event.ChangeEvent;

/**
 * A change event that also carries whether the source now holds edits.
 */
public class DataEditEvent extends ChangeEvent {
	
	private boolean myIsDataEdited;

	/**
	 * Constructs a new edit event
	 *
	 * @param source Source of the event
	 * @param isEdited Indicates if the source of the event has been edited
	 */
	public DataEditEvent(Object source, boolean isEdited) {
		super(source);
		
		myIsDataEdited = isEdited;
	}
	
	/**
	 * Check if the edit status has been changed
	 *
	 * @return True if source of the event has been edited; false otherwise
	 */
	public boolean isDataEdited() {
		return myIsDataEdited;
	}
}
