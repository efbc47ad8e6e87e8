/*
 * Runs one VSWR monitoring session on a background thread. doInBackground checks a global block
 * flag, allocates a scenario id on the connection, sends an enable request and waits for its
 * reply, then forwards incoming messages to the listener until the session finishes or the
 * connection is lost. cleanup clears the running flag and deletes the scenario. sendStop reuses
 * the scenario id and frequency list to send a disable request, so it only acts after running has
 * been set. The running flag is read and written through synchronized accessors because the worker
 * thread and outside callers both use it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AntennaRejectMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest4;
import com.nokia.em.bts.coreasset.message.ScenarioStatus;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Vswr monitoring background task.
 */
class VswrMonitorTask 	
	extends ScenarioThread {
	
	/**
	 * Each branch picks its text by array index, so reordering these entries changes which message
	 * every log call writes.
	 */
	private static final String[] LOG_MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Built with TimeoutListener, kicked on each ErrorMessage in receiveLoop and stopped by
	 * sendStop.
	 */
	private Watchdog watchdog;
	private VswrListener listener;
	private int scenarioId;
	private BtsConnection connection;
	private List<Integer> frequencies;
	private boolean running;
	private Logger log;
	private int antennaIndex;
	private BtsMessage.TargetType sender;
	
	/**
	 * Initializes new instance of VSWR monitoring task.	
	 * @param connection BTS connection
	 * @param frequencies List of frequencies to monitor
	 * @param listener VSWR measurement listener
	 */
	protected VswrMonitorTask(
			BtsConnection connection, 
			List<Integer> frequencies, 
			int antennaIndex,
			VswrListener listener, 
			BtsMessage.TargetType sender) {
		
		this.connection = connection;
		this.frequencies = frequencies;
		this.antennaIndex = antennaIndex;
		this.listener = listener;
		this.sender = sender;
		
		this.log = Logger.getLogger(getClass());
		this.watchdog = new Watchdog(new TimeoutListener());
	}

	protected Object doInBackground() throws Exception {
		
		// When blocked, the listener gets status 85 and the method returns before running is set
		// or a scenario is allocated.
		if(isBusy()){
			return false;
		}
		
		// Running is set before the scenario exists, so isRunning turns true and sendStop stops
		// returning early from this point.
		setRunning(true);
		allocateScenario();
		
		if(!waitForAck()){
			return false;
		}
		
		receiveLoop();
		
		return true;
	}
	
	@Override
	protected void cleanup(){
		setRunning(false);
		// Uses the id stored by allocateScenario.
		connection.deleteScenario(scenarioId);
	}
	
	/**
	 * Sends the monitoring request with enabled = false.
	 */
	public void sendStop(){
		
		if(!isRunning()){
			return;
		}
		
		// Same scenario id and frequencies as the enable request but with enabled false; the
		// antenna index is not sent here.
		ScenarioRequest4 request = new ScenarioRequest4(scenarioId, frequencies, false, sender);
		connection.sendToBTS(request);
		watchdog.stop();
	}
	
	private synchronized void setRunning(boolean running){
		this.running = running;
	}
	
	public synchronized boolean isRunning(){
		return running;
	}
	
	
	private boolean isBusy(){
		
		if(CoreAssetUtil.isBlocked()){
			listener.onStatus(85);
			return true;
		}
		return false;
	}

	private void allocateScenario(){
	
		scenarioId = connection.createScenario();
	}
	
	private boolean waitForAck(){
		
		ScenarioRequest4 request;
		// A negative index, such as the -1 passed by the shorter VswrMonitor constructor, selects
		// the request form without an antenna.
		if(antennaIndex >= 0){
			request = new ScenarioRequest4(scenarioId, frequencies, true, antennaIndex, sender);
		}
		else {
			request = new ScenarioRequest4(scenarioId, frequencies, true, sender);
		}
		connection.sendToBTS(request);
		
		// Waits up to 60000 ms for a reply addressed to this scenario.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		
		// A reject message with enabled set to true is treated as a successful start.
		if(response instanceof AntennaRejectMessage ){
			if(!((AntennaRejectMessage)response).getEnabled()){
				log.error(LOG_MESSAGES[5]);
				listener.onStatus(40);
				return false;
			}
			else {
				listener.onStarted();
				return true;
			}	
		}
		
		if(response instanceof ErrorMessage){
			ErrorMessage msg = (ErrorMessage)response; 
			if (! msg.isOk()){
				log.error(LOG_MESSAGES[8] + msg.getErrorCode());
				listener.onStatus(msg.getErrorCode());
				return false;
			}
			else {
				listener.onStarted();
				return true;
			}

		}
		
		// Any response not matched above, including null, falls through to status 28 after this
		// check.
		if(response instanceof ErrorMessage2){
			log.error(LOG_MESSAGES[7]);
			listener.onStatus(68);
			return false;
		}
		
		// no suitable response
		log.error(LOG_MESSAGES[6]);
		listener.onStatus(28);
		return false;
	}
	
	private void receiveLoop(){
		
		// process messages until monitoring finishes or the connection is lost
		for(;;){
			
			// Receives with no timeout; a null result ends the loop as a lost connection.
			BtsMessage message = connection.receiveFromBTS(scenarioId);
				
			if(message instanceof ScenarioStatus){
				ScenarioStatus status = (ScenarioStatus)message;
				listener.onStatus(status.getStatus());
				continue;
			}
			else if(message instanceof ErrorMessage){
				// An ErrorMessage that arrives while the watchdog is inactive is only logged, and
				// the loop keeps waiting.
				if (!watchdog.isActive()){
					log.warn(LOG_MESSAGES[1]);
					continue;
				}
				watchdog.kick();
				
				ErrorMessage msg = (ErrorMessage) message;
				
				// A failed ErrorMessage is reported through onError and monitoring continues; only
				// a successful one ends the loop through onFinished.
				if(!msg.isOk()){
					log.error(LOG_MESSAGES[0] + msg.getErrorCode());
					listener.onError(msg.getErrorCode());
					continue;
				}
				else {
					log.debug(LOG_MESSAGES[2]);
					listener.onFinished();
				}
				break;
			}
			else if(message == null){
				// no message means the connection was lost
				log.error(LOG_MESSAGES[4]);
				listener.onLost();
				break;
			}
			else{
				// unhandled message type
				log.warn(message.toString() + LOG_MESSAGES[3]);
				continue;
			}
		}
	}
	
	/**
	 * Sets the watchdog timeout.
	 * @param seconds timeout in seconds
	 */
	protected void setTimeoutSeconds(int seconds){
		watchdog.setTimeout(seconds);
	}
	
	// decodes an encoded string literal by XOR with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 2;
					break;
			}
			// Each char is XORed with the key for its position modulo 5, so index 6 uses 121;
			// applying decode twice restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private class TimeoutListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// On timeout the listener gets error 68, then the watchdog is kicked, as receiveLoop
			// does for each ErrorMessage.
			listener.onError(68);
			watchdog.kick();
		}
	}
}
