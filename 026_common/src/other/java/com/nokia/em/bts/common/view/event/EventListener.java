/*
 * Callback through which an EventRecord is handed to a listener such as EventWindow.
 */
package com.nokia.em.bts.common.view.event;

public interface EventListener {

	void onEvent(EventRecord eventRecord);
}
