package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.GpsRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class GpsManagementScenario2 implements Scenario {
	private Logger log = Logger.getLogger(this.getClass());
	
	// Reference to the connection instance that implements the communication with the external world
	BtsConnection connection;
	
	// Callback object provided by the owner of the scenario to inform about the result of the scenario
	private GpsCallback callback;
	
	int scenarioId;
	
	// Scenario state flags
	boolean running;
	private boolean interrupted;
	
	// Requested operation type
	private int requestType;
	
	// Shared instance counter; while it is non-zero the result handling does not stop at the first outcome
	public static int instanceCount;
	
	public GpsManagementScenario2(BtsConnection connection, GpsCallback callback, int requestType) {
		int count = instanceCount;
		
		// Store references
		this.connection = connection;
		this.callback = callback;
		
		// Set request type
		this.requestType = requestType;
		
		// Reset scenario flags
		this.running = false;
		
		// Count created instances when enabled
		if (CoreAssetState.countInstances) {
			count++;
			instanceCount = count;
		}
	}
	
	/*
	 ************************************************************************************************************
 	 * Methods required by the scenario interface
 	 **********************************************
	 */
	// Start scenario
	@Override
	public void start() {
		// Check if the scenario is already run:
		if (running)
			throw new IllegalStateException(messages[0]);
		
		// Mark scenario as active
		running = true;
		interrupted = false; // just to be sure
		
		// Run scenario in a separate thread
		new GpsRunner(this).start();
	}
	
	// Interrupt scenario
	@Override
	public boolean interrupt() {
		if (running) {
			// Set interrupted status
			interrupted = true;
			// Direct interruption request to the scenario via the connection
			connection.interruptScenario(scenarioId);
		}
		
		// return success
		return true;
	}
	
	/*
	 ************************************************************************************************************
 	 * Methods required by the GpsRunner class
 	 **********************************************
	 */
	protected Object execute() {
		int instances = instanceCount;
		
		// Check state
		if (CoreAssetState.isRunning()) {
			log.debug(messages[6]);
			
			// Notify callback handler about the result of the scenario
			callback.onFailure(85);
			
			// Exit method
			return null;
		}
		// Get a unique scenario ID from the connection
		scenarioId = connection.createScenario();
		// Create message and send it to BTS
		GpsRequestMessage message = new GpsRequestMessage(scenarioId, requestType);
		connection.sendToBTS(message);
		// Wait for the response from the BTS with timeout
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		// Check if a response has arrived
		if (response instanceof StatusMessage) {
			// The response is a status message, so we can handle it
			StatusMessage statusMessage = (StatusMessage)response;
			if (statusMessage.isSuccess()){
				log.debug(messages[5]);
				callback.onSuccess();
				
				// Exit method
				if (instances == 0)
					return null;
			}
			
			int statusCode = statusMessage.getErrorCode();
			log.debug(messages[4] + statusCode);
			callback.onFailure(statusCode);
			
			// Exit method
			if (instances == 0)
				return null;
		}
		if (null == response){
			if (interrupted) {
				// The request was aborted, so there is nothing to report
				log.debug(messages[2]);
				
				// Exit method
				if (instances == 0)
					return null;
			}
			// No response arrived although the request was not aborted
			log.debug(messages[1]);
			callback.onFailure(87);
			
			// Exit method
			if (instances == 0)
				return null;
		}
		// No other response can be received within this scenario, so we can only log the fact of receiving an
		// unexpected message, notify the callback handler about it, and return from the method:
		log.error(messages[3]);
		callback.onFailure(28);
		
		// Exit method
		return null;
	}
	
	private static final String[] messages;
	
	static {
		String[] decodedStrings = new String[7];
		String[] target = decodedStrings;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		decoding: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] current = buffer;
					int offset = position;
					while (true) {
						char ch = current[offset];
						int key;
						switch (position % 5) {
						case 0:
							key = 87;
							break;
						case 1:
							key = 74;
							break;
						case 2:
							key = 13;
							break;
						case 3:
							key = 83;
							break;
						default:
							key = 102;
							break;
						}
						current[offset] = (char) (ch ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						offset = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position) {
					String decoded = new String(buffer).intern();
					switch (step) {
					case 0:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 2;
						encoded = "";
						nextStep = 1;
						continue decoding;
					case 1:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 3;
						encoded = "";
						nextStep = 2;
						continue decoding;
					case 2:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 4;
						encoded = "";
						nextStep = 3;
						continue decoding;
					case 3:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 5;
						encoded = "";
						nextStep = 4;
						continue decoding;
					case 4:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 6;
						encoded = "";
						nextStep = 5;
						continue decoding;
					case 5:
						target[slot] = decoded;
						messages = decodedStrings;
						break decoding;
					default:
						target[slot] = decoded;
						target = decodedStrings;
						slot = 1;
						encoded = "";
						nextStep = 0;
						continue decoding;
					}
				}
				mode = 0;
			}
		}
	}
}
