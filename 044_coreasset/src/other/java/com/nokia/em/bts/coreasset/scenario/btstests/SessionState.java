/*
 * Keeps one process-wide record of the current test session: its name, the scenario events seen,
 * the last completion message, the scenario state and the test case sequence number. getInstance()
 * creates the single object lazily under the class lock; the other accessors are plain reads and
 * writes.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.message.ScenarioEvent;
import com.nokia.em.bts.coreasset.scenario.btstests.TestScenario.State;

import java.util.ArrayList;
import java.util.List;

public final class SessionState {


	private SessionState() {
		
		this.name = "";
		this.state = State.NOT_STARTED;
	
	}
	
	public synchronized static SessionState getInstance() {
		if(instance == null) {
			instance = new SessionState();
		}
		
		return instance;
	}
	
	private static SessionState instance = null;
	
	// name
	private String name;
	
	// list of processed messages
	private List<ScenarioEvent> messages = new ArrayList<ScenarioEvent>(10);
	
	// last response
	private CompletionMessage lastResponse;
	
	// scenario state
	private State state;
	
	// sequence of the test case
	private int sequence;
	
	/**
	 * Reset previous state
	 * 
	 * @param name
	 *            scenario name
	 */
	public void reset(String name) {
		// Only the name, the events and the last response are cleared; state and sequence keep
		// their previous values.
		messages.clear();
		lastResponse = null;
		this.name = name;
	}
	
	public void addMessage(ScenarioEvent msg) {
		messages.add(msg);
	}
	
	public void setLastResponse(CompletionMessage lastResponse) {
		this.lastResponse = lastResponse;
	}
	
	public void setState(State state) {
		this.state = state;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getName() {
		return name;
	}

	public List<ScenarioEvent> getMessages() {
		// Returns the live list, so callers see and change the same events that addMessage()
		// appends.
		return messages;
	}

	public CompletionMessage getLastResponse() {
		return lastResponse;
	}

	public State getState() {
		return state;
	}
	
	public int getSequence() {
		return sequence;
	}
}
