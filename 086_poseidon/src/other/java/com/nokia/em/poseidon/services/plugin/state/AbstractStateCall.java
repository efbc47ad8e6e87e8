package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PPlugin;
import com.nokia.em.poseidon.services.plugin.PState;
import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateHolder;
import com.nokia.em.poseidon.services.plugin.PStateManager;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Abstract state call defined so specific state methods(can change, change and abort) so they can 
 * be called by state manager in one loop.
 *  
 * 
 */
public abstract class AbstractStateCall implements StateCall {
	protected PStateManager myStateManager;
	protected Logger myLogger;
	public AbstractStateCall(PStateManager stateManager) {
		myStateManager = stateManager;
		myLogger = Logger.getLogger(getClass());
	}

	public boolean handleCall(PStateEvent event, boolean compatibility)
			throws PStateException,CloneNotSupportedException {
		boolean goodToGo = true;
		boolean skip = skipCalls;
		PStateHolder holder = null;

		PState.Level desiredLevel = event.getDesiredState().getLevel();

		PStateEvent holderEvent = null;

		Iterator iterator = myStateManager.getStateHolders().iterator();

		// With skipCalls set no holder is called and the call reports success
		while ((iterator.hasNext() && goodToGo)&&(!skip  || !skip) ) {
			holder = (PStateHolder) iterator.next();

			// In compatibility mode skip the holder that is both the event's plugin and its source
			if (compatibility && holder.equals(event.getPPlugin()) && holder.equals(event.getSource()))
			    continue;
			
			if (skip) {
			    goodToGo = doCall(holder, event);
			} else if (desiredLevel == PState.Level.ALL) {
				holderEvent = (PStateEvent) event.clone();
				goodToGo = doCall(holder, holderEvent);
			} else if (desiredLevel == PState.Level.PLUGINS && holder instanceof PPlugin) {
				holderEvent = (PStateEvent) event.clone();
				goodToGo = doCall(holder, holderEvent);
			} else if (desiredLevel == PState.Level.LISTENERS && !(holder instanceof PPlugin)) {
				holderEvent = (PStateEvent) event.clone();
				goodToGo = doCall(holder, holderEvent);
				
			}
		}
		return goodToGo;
	}
	protected abstract boolean doCall(PStateHolder holder,
			PStateEvent event)
		throws PStateException;

	public static boolean skipCalls;
}
