/*
 * Checks and then requests a BTS tech log. runTechLogFile first sends an off request, and only if
 * that succeeds sends a scenario request carrying one log entry. Each request gets a new scenario
 * id from the connection, stored in the shared scenarioId field, and the reply to it is awaited
 * with a 60000 timeout argument. The report flag decides whether failures also reach the
 * controller. Separate locks guard the paused and stopping flags, which scenario subclasses read
 * and set from different threads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ScenarioResult;
import com.nokia.em.bts.coreasset.message.OffRequest;
import com.nokia.em.bts.coreasset.message.OffResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogScenarioBase {
    protected static final String logTag = decode("");
    protected TestController controller;
    protected BtsConnection connection;
    /**
     * Overwritten by each off request and tech log request, so after runTechLogFile it holds the
     * id of the last request sent.
     */
    protected int scenarioId;
    protected Logger logger;           // Instance of logger
    protected static final long LOG_ENTRY_ID = 0x1AB;
    protected String scenarioName;
    protected TechLogScenarioBase(BtsConnection connection,
	    TestController controller,String forceDump) {
	// The logger is created for the runtime class, so a subclass logs under its own name.
	this.logger=Logger.getLogger(this.getClass());
	this.connection = connection;
	this.controller = controller;
	// The value is used both as the log entry name and as the scenario request name.
	this.scenarioName=forceDump;
    }

    protected boolean verify() {
    	return verifyOff(false);//simply call verifyOff, false means errors are not reported to the controller
    }
    /*
     * run tech log file: clear the tech log, then request it
     */
    protected boolean runTechLogFile(long msgLength,boolean report){
    	// If the off check fails, the tech log request is never sent.
    	if(!verifyOff(report))
    		return false;
    	return sendTechLogRequest(msgLength,report);
    }
    /*
     * verify if the tech log is clear
     */
    private boolean verifyOff(boolean report){
    	scenarioId = connection.createScenario();// create secnario id
    	OffRequest offRequest = new OffRequest(scenarioId,
    		TestController.TestLevel.OFF.getTestLevelString());
    	connection.sendToBTS(offRequest);
    	// The reply is matched by the scenario id that was just created, so replies to earlier
    	// requests are not picked up here.
    	BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000);
    	// An ErrorMessage2 reply fails with code 68. Any other reply type fails with code 30. So
    	// does an OffResponse whose result code is not 0x24; for example, 0x22 fails with 30.
    	if (reply instanceof ErrorMessage2) {// error msg
    	    logger.debug(messages[8]);
    	    if(report)
    	    	controller.onFailure(68);
    	    return false;
    	} else if (!(reply instanceof OffResponse)) {
    	    logger.error(messages[5]);
    	    if(report)
    	    	controller.onFailure(30);
    	    return false;
    	} else if (((OffResponse) reply).getResultCode() != 0x24) {
    	    logger.error(messages[7]);
    	    if(report)
    	    	controller.onFailure(30);
    	    return false;
    	}
    	logger.debug(messages[6]);
    	return true;
    }
    /*
     * send run tech log request
     */
    private boolean sendTechLogRequest(long msgLength,boolean report){
    	scenarioId = connection.createScenario();
    	// The request always carries a one-element list, built from the fixed LOG_ENTRY_ID, the
    	// given length and the scenario name.
    	LogEntry entry=new LogEntry(LOG_ENTRY_ID,msgLength,scenarioName);
    	List<LogEntry> entries=new ArrayList<LogEntry>();
    	entries.add(entry);
    	ScenarioRequest2 request = new ScenarioRequest2(scenarioId, 
    			scenarioName,messages[3],
    			entries);
    	connection.sendToBTS(request);
    	BtsMessage reply=connection.receiveFromBTS(scenarioId, 60000);
    	// These are the same three failure cases as in verifyOff, except that a ScenarioResult
    	// reply is expected.
    	if (reply instanceof ErrorMessage2) {// error msg
    	    logger.debug(messages[0]);
    	    if(report)
    	    	controller.onFailure(68);
    	    return false;
    	} else if (!(reply instanceof ScenarioResult)) {
    	    logger.error(messages[4]);
    	    if(report)
    	    	controller.onFailure(30);
    	    return false;
    	} else if (((ScenarioResult) reply).getResultCode() != 0x24) {
    	    logger.error(messages[2]);
    	    if(report)
    	    	controller.onFailure(30);
    	    return false;
    	}
    	logger.debug(messages[1]);
    	return true;
    }
    private boolean stopping = false;//flag set once the scenario has been started
    private Object stoppingLock = new Object();
    private boolean paused = false;//flag indicating if stopping of the scenario was requested
    private Object pausedLock = new Object();
    /**
     * Indexed directly by the log calls above, so entries must stay in this order.
     */
    private static final String[] messages = {
    	decode(""), decode(""), decode(""), decode(""), decode(""),
    	decode(""), decode(""), decode(""), decode("")
    };
    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int index = 0; index < chars.length; index++) {
    		int key;
    		// Each character is XORed with one of five keys, chosen by its position modulo 5.
    		// Applying the same keys twice restores the input.
    		switch (index % 5) {
    		case 0:
    			key = 88;
    			break;
    		case 1:
    			key = 38;
    			break;
    		case 2:
    			key = 62;
    			break;
    		case 3:
    			key = 84;
    			break;
    		default:
    			key = 97;
    			break;
    		}
    		chars[index] = (char) (chars[index] ^ key);
    	}
    	// Interning makes equal decoded strings share one instance.
    	return new String(chars).intern();
    }
    /**
     * Each flag has its own lock, so setting paused never waits on a thread holding the stopping
     * lock.
     */
    protected void setPaused(boolean value) {
		synchronized (pausedLock) {
		    this.paused = value;
		}
    }
    protected boolean isPaused() {
		synchronized (pausedLock) {
		    return paused;
		}
    }
    protected void setStopping(boolean value) {
		synchronized (stoppingLock) {
		    this.stopping = value;
		}
    }
    protected boolean isStopping() {
		synchronized (stoppingLock) {
		    return stopping;
		}
    }
}
