/*
 * Runs one exchange with the BTS for this scenario on a worker task. start() guards against a
 * second start and hands this scenario to a new RaeTask. execute() opens a scenario on the
 * connection, sends a RaeStartMessage carrying the request code and waits for a reply. A
 * successful response is followed by an AntennaMessage that decides between onAntennaActive and
 * onSuccess, while other replies or no reply map to onRejected, onError or a silent return. stop()
 * uses the scenarioId and stopRequested fields shared with execute() to cut the pending receive
 * short.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.RaeStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

public class RaeScenario implements Scenario {
	
	private Logger logger = Logger.getLogger(getClass());
	
	BtsConnection connection;
	
	private RaeCallback callback;
	
	boolean started;
	
	/**
	 * Assigned by execute() and read by stop() to interrupt the pending receive.
	 */
	int scenarioId;
	
	private boolean stopRequested;
	
	private int requestCode;
	
	private static final String[] MESSAGES;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}
	
	/**
	 * Decodes a string by xoring its characters with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	/**
	 * Construct a new RaeScenario scenario, initialized with the BtsConnection
	 * with which to communicate and the callback to report the results to.
	 * 
	 * @param connection
	 * @param callback
	 */
	public RaeScenario(BtsConnection connection, RaeCallback callback, int requestCode) {
		this.connection = connection;
		this.callback = callback;
		this.requestCode = requestCode;
		this.started = false;
	}
	
	/**
	 * Start the RAE procedure. The scenario task is run as a work thread.
	 * 
	 * @throws IllegalStateException if the scenario has already been started
	 */
	@Override
	public void start() {
		if (started) {
			// Nothing shown clears started, so each instance can be started only once.
			throw new IllegalStateException(MESSAGES[0]);
		}
			
		started = true;
		// Cleared before the task runs so that execute() does not read a stop flag left over from
		// an earlier state.
		stopRequested = false;
		(new RaeTask(this)).start();
	}

	protected Object execute() {
		// In snapshot mode, code 85 is reported before any scenario is created, so nothing is sent
		// to the BTS.
		if (BTSCoreFactory.isSnapshotMode()) {
			logger.debug(MESSAGES[5]);
			callback.onError(85);
			return null;
		}
		
		scenarioId = connection.createScenario();
		
		RaeStartMessage msg = new RaeStartMessage(scenarioId, requestCode);
		connection.sendToBTS(msg);
		
		// Waits at most 60000 ms, that is 60 seconds, for the first reply.
		BtsMessage received = connection.receiveFromBTS(scenarioId, 60000L);
		
		if (received instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)received;
			if (response.isSuccessful()) {
				AntennaMessage antennaMessage;
				// This second receive has no timeout argument and expects the antenna state to
				// follow a successful response.
				received = connection.receiveFromBTS(scenarioId);
				if (received instanceof AntennaMessage ) {
					antennaMessage = (AntennaMessage)received;
				} else {
					callback.onError(28);
					return false;
				}
				
				// An active antenna is reported through its own callback and counts as a false
				// result, not as a success.
				if(antennaMessage.isActive()){
					this.callback.onAntennaActive(antennaMessage.getType(), antennaMessage.getName());
					return false;
				} else {
					this.callback.onSuccess();
					return true;
				}
			}else {
				int resultCode = response.getResultCode();
				logger.debug(MESSAGES[6] + resultCode);
				callback.onRejected(resultCode);
				return false;
			}
		} 
		else if (received instanceof ErrorMessage)
		{
			logger.error(MESSAGES[4]);
			callback.onError(68);
			return false;
		}
		else if (received != null) {
			logger.error(MESSAGES[1]);
			callback.onError(28);
			return null;
		} else if (stopRequested) {
			logger.debug(MESSAGES[3]);
			return null;
		} else {
			logger.debug(MESSAGES[2]);
			callback.onError(87);
		}
		
		return null;
	}

	@Override
	public boolean stop() {
		// If stop() runs before execute() assigns scenarioId, the interrupt targets the field's
		// default value 0.
		if (started) {
			stopRequested = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
	
}
