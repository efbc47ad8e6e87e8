package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CellConfigMessage;
import com.nokia.em.bts.coreasset.message.TestProgressIndication;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ScenarioState.
 */
public final class ScenarioState {

	/**
	 * Instantiates a new scenario state.
	 */
	private ScenarioState() {
		name = "";

		state = ScenarioListener.TestState.NOT_STARTED;
	}

	/**
	 * Gets the single instance of ScenarioState.
	 * 
	 * @return single instance of ScenarioState
	 */
	public static synchronized ScenarioState getInstance() {
		if (instance == null) {
			instance = new ScenarioState();
		}
		return instance;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the name
	 */
	public void setName(String name) {
		messages.clear();
		response = null;
		this.name = name;
	}

	/**
	 * Adds the message.
	 * 
	 * @param message
	 *            the message
	 */
	public void addMessage(TestProgressIndication message) {
		messages.add(message);
	}

	/**
	 * Sets the response.
	 * 
	 * @param response
	 *            the new response
	 */
	public void setResponse(CellConfigMessage response) {
		this.response = response;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(ScenarioListener.TestState state) {
		this.state = state;
	}

	/**
	 * Sets the code.
	 * 
	 * @param code
	 *            the new code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the messages.
	 * 
	 * @return the messages
	 */
	public List<TestProgressIndication> getMessages() {
		return messages;
	}

	/**
	 * Gets the response.
	 * 
	 * @return the response
	 */
	public CellConfigMessage getResponse() {
		return response;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public ScenarioListener.TestState getState() {
		return state;
	}

	/**
	 * Gets the code.
	 * 
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	private static ScenarioState instance = null;

	/** The name. */
	private String name;

	/** The messages. */
	private List<TestProgressIndication> messages = new ArrayList<TestProgressIndication>(
			10);

	/** The response. */
	private CellConfigMessage response;

	/** The state. */
	private ScenarioListener.TestState state;

	/** The code. */
	private int code;
}
