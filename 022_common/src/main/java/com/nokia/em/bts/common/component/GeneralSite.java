package com.nokia.em.bts.common.component;

/**
 * Gives access from a site to its single cabinet.
 */
public interface GeneralSite
{        
	/**
	 * This method will return the cabinet under the site.
	 */
	GeneralCabinet getCabinet();
}
