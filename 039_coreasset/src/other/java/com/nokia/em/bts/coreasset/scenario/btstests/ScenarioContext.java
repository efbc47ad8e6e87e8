/*
 * Holds one shared, lazily created record of the current scenario: its name, the messages
 * collected for it, its detail configuration, lifecycle state and a count. Only getInstance is
 * synchronized; the setters and getters are not, and getMessages hands out the live list rather
 * than a copy made here.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;

import java.util.ArrayList;
import java.util.List;

public final class ScenarioContext  {
	private static ScenarioContext instance = null;

	private String name;
	private List<AssetMessage> messages = new ArrayList<AssetMessage>(10);
	private CoreAssetDetailMessage config;
	private Lifecycle.State state;
	private int count;

	/**
	 * A fresh context has an empty name and NOT_STARTED state, and its count starts at zero.
	 */
	private ScenarioContext() {
		name = ""; //$NON-NLS-1$
		state = Lifecycle.State.NOT_STARTED;
	}
	
	public synchronized static ScenarioContext getInstance() {
		if (instance == null) {
			instance = new ScenarioContext();
		}
		return instance;
	}
	
	
	/**
	 * Setting a new name discards the messages and config gathered under the previous one, so call
	 * it before adding messages for the new scenario.
	 */
	public void setName(String name) {
		messages.clear();
		config = null;
		this.name = name;
	}
	
	public void addMessage(AssetMessage msg) {
		messages.add(msg);
	}
	
	public void setConfig(CoreAssetDetailMessage config) {
		this.config = config;
	}
	
	public void setState(Lifecycle.State state) {
		this.state = state;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public String getName() {
		return name;
	}
	
	public List<AssetMessage> getMessages() {
		return messages;
	}
	
	public CoreAssetDetailMessage getConfig() {
		return this.config;
	}
	
	public Lifecycle.State getState() {
		return state;
	}

	public int getCount() {
		return count;
	}

}
