package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;
import java.util.Vector;

/**
 * Defines the listener for scenario events.
 */
public interface ScenarioEventListener extends EventListener {
	
	public static final int DEFAULT_CODE = 28;
	
	/**
	 * Receives a batch of events.
	 * 
	 * @param events the event information
	 */
	public void onItems(Vector events);

	/**
	 * Receives the event count.
	 * 
	 * @param count the event count
	 */
	public void onCount(int count);
}
