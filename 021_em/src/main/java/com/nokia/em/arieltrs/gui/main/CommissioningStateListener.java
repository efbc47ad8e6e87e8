package com.nokia.em.arieltrs.gui.main;

/**
 * {@link CommissioningStateListener} gets notified about commissioning state changes.
 * 
 */
public interface CommissioningStateListener {
	/**
	 * Called once per commissioning state change, with the new status in the event.
	 */
	void commissioningStateChanged(CommissioningStateEvent event);
}
