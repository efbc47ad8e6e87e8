package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener for object changes.
 */
public interface PlanChangeListener extends EventListener {
	
	/**
	 * Method is called when
	 * -  object has been added
	 * -  object has been removed, or
	 * -  object has been updated received.
	 * 
	 * @param aIntRev	 revision tag of site
	 * @param aIsNew     true if object has been created
	 *                   false if object has been updated
	 * @param objectDN	 DN of object
	 *                   
	 */
	public void planChangeNotificationReceived(int aIntRev, boolean aIsNew, long objectDN);
    
} // End of PlanChangeListener
