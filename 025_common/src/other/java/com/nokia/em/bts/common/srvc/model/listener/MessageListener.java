/*
 * Single-method contract that the listeners here implement to receive service messages.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceMessage;

public interface MessageListener {

	void onMessage(final ServiceMessage message);
	
}
