/*
 * Receives events as a batch, singly, or singly at a given index, and each call also passes a
 * capacity value for recent events.
 */
package com.nokia.em.bts.common.view.event;

import java.util.Vector;

public interface EventsConsumer {
	public void addEvents(Vector eventsToAdd, int recentEventsCapacity);

	public void addEvent(Event2 eventToAdd, int recentEventsCapacity);

	public void addEventAt(Event2 eventToAdd, int recentEventsCapacity, int index);

}
