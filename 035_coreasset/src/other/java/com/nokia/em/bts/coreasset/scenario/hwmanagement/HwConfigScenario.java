/*
 * Sends a hardware configuration to a base station on a separate worker thread and reports the
 * outcome to a listener. start sets the started flag and hands the scenario to an HwConfigWorker.
 * execute gets a scenario id from the connection, sends an HwConfigMessage2 built from the config
 * and endpoint, and waits up to 60 seconds for the reply. It then maps the reply to onSuccess or
 * onFailure, clears started and deletes the scenario id. The endpoint defaults to the BTS target
 * and can be changed by the four-argument constructor or setEndpoint before the message is built.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwConfigMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * This scenario can be used to send HW configuration to the BTS.
 * 
 * @see ResultListener 
 */
public class HwConfigScenario implements Scenario {

	private Logger logger;
	private BtsConnection connection;
	private int scenarioId;
	boolean started;
	
	private ResultListener listener;
	
	private HwConfig config;
   
	private BtsMessage.MessageTarget endpoint = BtsMessage.MessageTarget.BTS;

	public HwConfigScenario(BtsConnection connection, ResultListener listener, HwConfig config) {
		logger = Logger.getLogger(getClass());

		this.connection = connection;
		this.listener = listener;  
		
		this.config = config;
	}
	
	
	public HwConfigScenario(BtsConnection connection, ResultListener listener, HwConfig config, BtsMessage.MessageTarget endpoint) {
		
		this(connection, listener, config);
		this.endpoint = endpoint;
	}


	/**
	 * @see Scenario#start()
	 */
	@Override
	public void start() {
		// A second start is rejected until execute clears the started flag.
		if(started) throw new IllegalStateException(strings[0]);
		started = true;
		
		ScenarioThread worker = new HwConfigWorker(this);
		worker.start();
	}

	/**
	 * @see Scenario#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * Executes this scenario. 
	 * 
	 * @return always true; the outcome is reported to the listener
	 */	
	protected Object execute() {

		// In snapshot mode nothing is sent and the listener is not notified.
		if(CoreAssetFactory.isSnapshotMode()) {
			logger.debug(strings[2]);
			return true;
		}
		
		// The id ties the request to its reply in receiveFromBTS and must be deleted afterwards.
		scenarioId = connection.createScenario();

		/* Build request message */ 
		HwConfigMessage2 requestMessage = new HwConfigMessage2(scenarioId, config, endpoint);

		/* Send the configuration and wait for the response */
		connection.sendToBTS(requestMessage);
		// A null result means no reply arrived within 60000 ms; that branch only logs, so the
		// listener hears nothing.
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

		/* Check result */
		if(message instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)message;
			if(response.isSuccess()) {
				/* Success */
				listener.onSuccess();
			} else {
				/* Failure */
				listener.onFailure(response.getResultCode());
			}
		} else if(message instanceof ErrorMessage) {
			// An error reply has no result code, so the fixed code 68 is reported.
			listener.onFailure(68);
		} else if(message != null) {
			logger.error(strings[3]);
			listener.onFailure(28); /* Fake result */
		} else {
			logger.error(strings[1]);
		}
		
		started = false;
		connection.deleteScenario(scenarioId);
		return true;
	}


	public BtsMessage.MessageTarget getEndpoint() {
		return endpoint;
	}


	public void setEndpoint(BtsMessage.MessageTarget endpoint) {
		this.endpoint = endpoint;
	}
	
	private static final String strings[] = unmask(
		"", "", "", ""
	);

	/**
	 * Unmasks the given literals by XOR with a repeating five-value key.
	 */
	private static String[] unmask(String... masked) {
		String[] result = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// The key cycles by character position: position 0 uses 79, position 5 uses 79
				// again, and position 7 uses 75 because 7 % 5 is 2.
				switch (j % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 104;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
