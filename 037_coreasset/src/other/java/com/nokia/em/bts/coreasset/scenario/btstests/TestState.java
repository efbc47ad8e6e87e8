/*
 * Keeps one shared record of the current test run, which callers fill through the setters and read
 * back through the getters. Only getInstance is synchronized; the fields have no locking of their
 * own.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsEntry;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback.ProcessStatus;

import java.util.ArrayList;
import java.util.List;

/* Singleton holding the name, events, info, status and code
 * of the current test run.
 */
public final class TestState {

	private static TestState instance = null;
	private String name;
	private List<BtsEntry> events = new ArrayList<BtsEntry>(10);
	private ConfigEntry info;
	private ScenarioCallback.ProcessStatus status;
	private int code;

	
	private TestState(){
		this.name="";
		this.status = ProcessStatus.NOT_STARTED;
	}
	
	/**
	 * Creates the single instance on first use; because the method is synchronized, two threads
	 * cannot each create one.
	 */
	public synchronized static TestState getInstance(){
		if(instance==null){
			instance = new TestState();
		}
		return instance;
	}
	
	/**
	 * Starts a new run by clearing events and info; status and code keep their old values until
	 * they are set again.
	 */
	public void reset(String name){
		this.events.clear();
		this.info = null;
		this.name = name;
	}
	public void addEvent(BtsEntry ev){
		this.events.add(ev);
	}
	public void setInfo(ConfigEntry cs){
		this.info = cs;
	}
	public void setStatus(ProcessStatus processStatus) {
		this.status = processStatus;
	}
	public void setCode(int code){
		this.code = code;
	}
	
	public String getName(){
		return this.name ;
	}
	/**
	 * Returns the live list, so changes the caller makes show up in this state.
	 */
	public List<BtsEntry> getEvents(){
		return this.events;
	}
	public ConfigEntry getInfo(){
		return this.info;
	}
	public ProcessStatus getStatus(){
		return this.status;
	}
	public int getCode(){
		return this.code;
	}
}
