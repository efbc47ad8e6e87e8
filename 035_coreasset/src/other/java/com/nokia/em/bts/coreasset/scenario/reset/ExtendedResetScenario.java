/*
 * Builds a reset scenario whose request also carries three flags and a delay. It reuses the
 * parent's start, worker and reply handling, and changes only the request that the worker sends.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetRequestWithFlags;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ExtendedResetScenario extends ResetScenario {
	
	private boolean sendBeforeReset;
	private boolean restartAfter;
	private boolean keepCalls;
	private int delay;
	
	public ExtendedResetScenario(BtsConnection connection, ScenarioListener listener, BtsMessage.MessageTarget origin, boolean sendBeforeReset, boolean restartAfter, boolean keepCalls, int delay) {
		
		super(connection, listener, origin);
		
		this.sendBeforeReset = sendBeforeReset;
		this.restartAfter = restartAfter;
		this.keepCalls = keepCalls;
		this.delay = delay;
		
	}
	
	@Override
	protected ResetRequest createRequest(int scenarioId) {
		
		// This override never reads btsId, and the only constructor leaves it at -1, so the
		// request is built from the scenario id, origin and the four stored values.
		return new ResetRequestWithFlags(scenarioId, origin, sendBeforeReset, restartAfter, keepCalls, delay);
		
	}
}
