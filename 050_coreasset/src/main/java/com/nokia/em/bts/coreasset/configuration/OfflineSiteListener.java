package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener for offline site event.
 */
public interface OfflineSiteListener extends EventListener {
	
	/**
	 * Method is called when site construction has been finished succesfully.
	 * @param aSite Site object
	 */
	public void buildSucceeded(Site aSite);
    
} // End of OfflineSiteListener
