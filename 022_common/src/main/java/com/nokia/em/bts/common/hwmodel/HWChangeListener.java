package com.nokia.em.bts.common.hwmodel;

/**
 * HWChangeLister is an interface definition for object model to listen
 * unit state and model changes to get information and react on that.
 * 
 * When interface is implemented, the API must be hook itself to model
 * data handler for receiving changes. After that the methods will be
 * called when some change occurs in unit.
 * 
 */
public interface HWChangeListener extends HWStateListener {
	/**
	 * This method is called whenever the unit is added.
	 * 
	 * @param unit  The unit
	 */
	void unitAdded(ObjectModel unit);
	
	/**
	 * This method is called whenever the unit is removed.
	 * 
	 * @param unit  The unit
	 */
	void unitRemoved(ObjectModel unit);
	
	/**
	 * This method is called whenever the unit is lost.
	 * 
	 * @param unit  The unit
	 */
	void unitLost(ObjectModel unit);
}
