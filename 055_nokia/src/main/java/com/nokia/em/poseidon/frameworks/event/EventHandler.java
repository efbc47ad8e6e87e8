/*
 * Dispatches an EventObject to a set of registered EventProcessors, either on the caller's thread
 * or by giving each willing processor its own EventTransmitter task on the shared TaskExecutor.
 * Both send paths filter through isWillingToProcess. A SpecificEventProcessor must list the event
 * class or ALL, and also the source class or ALL. Any other processor receives every event.
 * addProcessor rejects null interest sets, so that filter never reads a null set.
 */
package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventHandler 
{
	protected Set<EventProcessor> myProcessors;
	protected TaskExecutor myThreadPool = TaskExecutor.getInstance();


	public EventHandler() {
		// The copy-on-write set lets processors be added or removed while a send is iterating,
		// because each send walks a snapshot. Adding the same processor twice registers it once.
		this.myProcessors = 
			new CopyOnWriteArraySet<EventProcessor>();
	}

	public void sendAsynchronousEvent(EventObject event) {
		Iterator<EventProcessor> iter = this.myProcessors.iterator();
		while(iter.hasNext()) {
			EventProcessor processor = iter.next();
			if(isWillingToProcess(processor, event)) {
				this.myThreadPool.execute(new EventTransmitter(
					processor, event, "Thread for " + event.getClass()));
			}
		}
	}

	public void sendSynchronousEvent(EventObject event) {
		Iterator<EventProcessor> iter = this.myProcessors.iterator();
		while(iter.hasNext()) {
			EventProcessor processor = iter.next();
			if(isWillingToProcess(processor, event)) {
				processor.processEvent(event);
			}	
		}
	}

	public void addProcessor(EventProcessor processor) {
		if(processor instanceof SpecificEventProcessor) {
			SpecificEventProcessor spe = (SpecificEventProcessor)processor;
			if(spe.getEventsOfInterest() == null ||
				spe.getSourcesOfInterest() == null) {
				throw new IllegalArgumentException("Events of interest or " +
					"sources of interest cannot be null");
			}
		}
		this.myProcessors.add(processor);
	}

	public void removeProcessor(EventProcessor processor) {
		this.myProcessors.remove(processor);
	}

	/**
	 * A specific processor accepts an event only if both the event class and
	 * the source class (or ALL) are among its interests.
	 */
	protected boolean isWillingToProcess(EventProcessor processor, EventObject event) {
		if(processor instanceof SpecificEventProcessor) {
			SpecificEventProcessor spe = (SpecificEventProcessor)processor;
			// contains compares exact Class objects, so an event subclass does not match an entry
			// for its superclass unless ALL is listed.
			if((spe.getEventsOfInterest().contains(event.getClass()) ||
				spe.getEventsOfInterest().contains(SpecificEventProcessor.ALL)) &&
				(spe.getSourcesOfInterest().contains(event.getSource().getClass()) ||
				spe.getSourcesOfInterest().contains(SpecificEventProcessor.ALL))) {

				return true;
			}
			else {
				return false;
			}	
		}
		else {
			return true;
		}
	}
}
