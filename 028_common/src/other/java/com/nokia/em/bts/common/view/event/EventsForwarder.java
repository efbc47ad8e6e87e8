/*
 * Adapts an EventsBuffer to EventsConsumer by passing every call, with its capacity and index,
 * straight to the buffer; the factory registers it on the events service so incoming events land
 * in the buffer.
 */
package com.nokia.em.bts.common.view.event;

import java.util.Vector;

public class EventsForwarder implements EventsConsumer {
	
	private EventsBuffer buffer;
	
	protected EventsForwarder(EventsBuffer eventsBuffer){
		buffer = eventsBuffer;
	}

	@Override
	public void addEvents(Vector eventsToAdd, int recentEventsCapacity) {
		buffer.addEvents(eventsToAdd, recentEventsCapacity);		
	}

	@Override
	public void addEvent(Event2 eventToAdd, int recentEventsCapacity) {
		buffer.addEvent(eventToAdd, recentEventsCapacity);		
	}

	@Override
	public void addEventAt(Event2 eventToAdd, int recentEventsCapacity, int index) {
		buffer.addEventAt(eventToAdd, recentEventsCapacity, index);	
	}
	
}
