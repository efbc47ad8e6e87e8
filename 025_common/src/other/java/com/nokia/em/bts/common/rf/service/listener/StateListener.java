package com.nokia.em.bts.common.rf.service.listener;

/**
 * Listener notified on a change.
 */
public interface StateListener {

	/**
	 * Fired on change.
	 */
	void onChange();
}
