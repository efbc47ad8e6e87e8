package com.nokia.em.bts.gui.common.core;

/**
 * Activation notification interface to know when user interface of SiteManager
 * has been brought up. Received means that first full GUI update has been done.
 * Business logic can't rely on this information, it is only a hint about whats
 * going on.
 * 
 */
public interface ActivationListener {
	/**
	 * Notification about activation. Sent when root frame is set visible.
	 */
	void activateNotify();

	/**
	 * Notification about freezing, deactivation.
	 */
	void deactivateNotify();
}
