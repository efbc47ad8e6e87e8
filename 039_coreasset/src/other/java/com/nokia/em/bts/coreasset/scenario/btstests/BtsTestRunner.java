/*
 * Drives the two closing steps of a BTS test over a BtsConnection: switching the test level off
 * and asking for the technology log files. Each step creates a fresh scenario, sends one request,
 * waits for the reply under that scenario id and sorts it into error, wrong type, bad result code
 * or success. executeTest runs the two steps in order and skips the log request if turning the
 * level off failed. Subclasses share the connection, the controller, scenarioId and the running
 * and active flags, each flag guarded by its own lock.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ParamAckResponse;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParam;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BtsTestRunner {
	
	protected static final long TECH_LOG_ID = 427;
	protected static final String label;
	protected BtsConnection connection;
	protected Lifecycle controller;
	protected String btsName;
	/**
	 * Overwritten by every createScenario call here and in ResetTestScenario, so it holds the
	 * latest scenario; ScenarioTask reads it when the run ends.
	 */
	protected int scenarioId;
	protected Logger log = Logger.getLogger(getClass());
	
	protected BtsTestRunner(BtsConnection connection, Lifecycle controller, String btsName){
		this.connection = connection;
		this.controller = controller;
		this.btsName = btsName;
	}
	
	protected boolean turnOff(){
		// stopOnError is false, so failures are only logged and the controller is never told.
		return turnOffChecked(false);
	}
	
	/**
	 * turnOffTest doubles as stopOnError for both steps, so controller.fail is called only when it
	 * is true.
	 */
	protected boolean executeTest(long timeout, boolean turnOffTest){
		if(!turnOffChecked(turnOffTest)){
			return false;
		}
		return requestTechLog(timeout,turnOffTest);
	}
	
	protected void setActive(boolean active){
		synchronized(activeLock){
			this.active = active;
		}
	}
	
	protected boolean getActive(){
		boolean result = false;
		
		synchronized(activeLock){
			result = active;
		}
		return result;
	}
	
	protected void setRunning(boolean running){
		synchronized(runningLock){
			this.running = running;
		}
	}
	
	protected boolean getRunning(){
		boolean result = false;
		
		synchronized(runningLock){
			result = running;
		}
		return result;
	}
	
	private boolean running = false;
	private Object runningLock = new Object();
	private boolean active = false;
	private Object activeLock = new Object();
	/**
	 * Log texts and the log request's name: entries 0 to 3 serve turnOffChecked and 4 to 8
	 * requestTechLog, with entry 7 passed as the request name.
	 */
	private static final String[] MESSAGES;
	
	static {
		label = decode("");
		MESSAGES = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}
	
	/**
	 * Reverses the XOR obfuscation of the string literals.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++){
			int mask;
			// The mask depends only on the position modulo 5, so it repeats every five characters;
			// for example index 7 gives 7 % 5 = 2 and mask 57.
			switch(index % 5){
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
	private boolean turnOffChecked(boolean stopOnError){
		SetTestLevelRequest request;	// used to turn off the test level
		
		// A new scenario id per request lets receiveFromBTS pick out the reply to this request
		// alone.
		scenarioId = connection.createScenario();
		
		request = new SetTestLevelRequest(scenarioId, Lifecycle.TestLevel.OFF.getTestLevelString());
		connection.sendToBTS(request);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000);
		// null fails every instanceof test, so a missing reply is treated like a wrong type and
		// lands in the second branch.
		if (message instanceof ErrorMessage2) {
			log.debug(MESSAGES[3]);
			if(stopOnError){
				controller.fail(68);
			}
			return false;
		} else if (!(message instanceof SetTestLevelResponse)) {
			log.error(MESSAGES[0]);
			if(stopOnError){
				controller.fail(30);
			}
			return false;
		} else if (((SetTestLevelResponse) message).getResultCode() != 36) {
			log.error(MESSAGES[1]);
			if(stopOnError){
				controller.fail(30);
			}
			return false;
		} else {
			log.debug(MESSAGES[2]);
			return true;
		}
	}
	
	/**
	 * Request the technology log file
	 * 
	 * @return true if the request was acknowledged
	 *         successfully, false otherwise.
	 */
	private boolean requestTechLog(long timeout, boolean stopOnError) {
		
		TechLogFilesRequest request;	// used to request technology logs
		
		scenarioId = connection.createScenario();

		// request technology file
		ScenarioParam param = new ScenarioParam(TECH_LOG_ID, timeout, btsName);
		// The request carries exactly one parameter, pairing TECH_LOG_ID with the caller's timeout
		// and the BTS name.
		List<ScenarioParam> params = new ArrayList<ScenarioParam>();
		params.add(param);

		request = new TechLogFilesRequest(scenarioId, btsName, MESSAGES[7], params);
		connection.sendToBTS(request);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000);
		// Replies are sorted as in turnOffChecked: ErrorMessage2 gives fail code 68, while any
		// other type than ParamAckResponse, or a result code other than 36, gives 30.
		if (message instanceof ErrorMessage2) {
			log.debug(MESSAGES[6]);
			if(stopOnError){
				controller.fail(68);
			}
			return false;
		} else if (!(message instanceof ParamAckResponse)) {
			log.error(MESSAGES[8]);
			if(stopOnError){
				controller.fail(30);
			}
			return false;
		} else if (((ParamAckResponse) message).getResultCode() != 36) {
			log.error(MESSAGES[5]);
			if(stopOnError){
				controller.fail(30);
			}
			return false;
		} else {
			log.debug(MESSAGES[4]);
			return true;
		}
	}
	
}
