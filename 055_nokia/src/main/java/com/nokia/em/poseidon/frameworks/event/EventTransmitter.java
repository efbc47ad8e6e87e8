/*
 * Task that carries one processor and one event. When run, it logs at trace level and then calls
 * processEvent on the executing thread, not on the caller's.
 */
package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.util.EventObject;

import org.apache.log4j.Logger;

public class EventTransmitter extends CachedThread 
{
	private EventProcessor myProcessor;
	private EventObject myEvent;

	public EventTransmitter(EventProcessor processor, EventObject event, String subThreadName) {
		super(subThreadName);
		this.myProcessor = processor;
		this.myEvent = event;
	}

	@Override
	public void run() {
		Logger.getLogger(getClass()).trace("Requesting event processor " + 
			this.myProcessor + " to process event: " + this.myEvent);
		this.myProcessor.processEvent(this.myEvent);
	}
}
