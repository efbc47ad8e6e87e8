package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.AvailabilityRequestMessage;
import com.nokia.em.bts.coreasset.message.NameValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that requests the hardware availability state from the BTS and reports the
 * outcome to a {@link StateHandler}.
 */
public class HwManagementScenario implements Scenario, BtsNotificationListener {

    /**
     * Logging service logging
     */
    private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Timeout in ms for waiting BTS responses.
	 */
	private static final int RESPONSE_TIMEOUT_MS = 30000;

	private StateHandler state;
	
	// Reference to the connection instance that implements the communication with the external world
	private BtsConnection connection;
	
	private int scenarioId;
	
	private boolean active;
	
	public HwManagementScenario(BtsConnection connection, StateHandler state) {
		// Store references
		this.connection = connection;
		this.state = state;
	}
	
	@Override
	public void start() {
		// Check if the scenario is already in progress
		if (isActive()) {
			log.debug(messages[2]);
			throw new IllegalStateException(messages[3]);
		}
		
		// Set scenario state
		setActive(true);
		
		// Run scenario in a separate thread
		(new HwRunner(this)).start();
	}
	
	@Override
	public boolean interrupt() {
		// Check if scenario is active
		if (this.active) {
			// Direct interruption request to the scenario via the connection
			connection.interruptScenario(scenarioId);
		}
		
		// Return operation success
		return true;
	}
	
	final boolean runScenario() {
		// While set, the result handling does not stop at the first outcome
		boolean checkAll = ScenarioFlags.Options.enabled;
		
		// Get a unique scenario ID from the connection
		scenarioId = connection.createScenario();
		
		// Create the availability request message
		AvailabilityRequestMessage message = new AvailabilityRequestMessage(scenarioId);
		
		// Send message
		connection.sendToBTS(message);

		// Update state 
		state.requestSent();
		
		// Wait for the response from the BTS with timeout
		BtsMessage response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
		
		// Check if a response has arrived
		handling: {
			if (response instanceof StatusMessage) {
				StatusMessage statusMessage = (StatusMessage)response;
				if (!statusMessage.isSuccess()) {
					// The status was not successful.
					state.requestFailed();
					if (!checkAll)
						break handling;
				}
				
				// Handle response
				handleAvailability();
				if (!checkAll)
					break handling;
			}
			
			if (response instanceof FailureMessage2) {
	    		// The response timeout expired
				
				// Inform the state handler about the timeout failure
				state.setResult(StateHandler.ResultCode.TIMEOUT);
				if (!checkAll)
					break handling;
			}
			
			if (response == null) {
				// It would be strange to get this situation; just for precaution
				log.error(messages[4]);

				// Set scenario ResultCode
				state.setResult(StateHandler.ResultCode.UNKNOWN);
				if (!checkAll)
					break handling;
			}
			
			// No other response can be received within this scenario, so we can only log the fact of receiving an
			// unexpected message, notify the callback handler about it, and return from the method:
			log.error(messages[5]);

			// Set scenario ResultCode
			state.setResult(StateHandler.ResultCode.UNKNOWN);
		}
		
		// Reset scenario state
		active = false;
		
		// Delete scenario from the connection
		connection.deleteScenario(scenarioId);
		
		// Return the exit value of the scenario
		return false;
	}
	
	/**
	 * Waits for the availability state reported by the BTS and passes it to the state handler.
	 */
	private void handleAvailability() {
		// While set, the result handling does not stop at the first outcome
		boolean checkAll = ScenarioFlags.Options.enabled;
		
		state.checkingAvailability();
		
		// Wait for reply from BTS
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		if (response instanceof NameValueMessage){
			
			// Check its content 
			String spectrum = ((NameValueMessage)response).getValue();
			
			if (spectrum.equals(AvailabilityState.Available.toString())){
				state.setAvailability(AvailabilityState.Available);
				if (!checkAll)
					return;
			}
			
			if (spectrum.equals(AvailabilityState.AlreadyInModel.toString())){
				state.setAvailability(AvailabilityState.AlreadyInModel);
				if (!checkAll)
					return;
			}
			
			if (spectrum.equals(AvailabilityState.NotAvailable.toString())){
				state.setAvailability(AvailabilityState.NotAvailable);
				if (!checkAll)
					return;
			}
			
			else { // Unrecognised value: nothing to report
				return;
			}
		}
		if (response instanceof FailureMessage2){ // timeout
			// Inform the state handler about the timeout failure
			state.setResult(StateHandler.ResultCode.TIMEOUT);
			if (!checkAll)
				return;
		}
		if (null == response){
        	// It would be strange to get this situation; just for precaution
        	log.error(messages[0]);
			if (!checkAll)
				return;
		}
		
		// Unexpected message
		log.error(messages[1]);
		state.setResult(StateHandler.ResultCode.UNKNOWN);
		return;
	}
	
	/**
	 * Set the active state of this scenario.
	 */
	private void setActive(boolean b){
		active = b;
	}
	
	/**
	 * Enquire the current state of this scenario.
	 */
	protected boolean isActive() {
		return active;
	}
	
	@Override
	public void btsNotificationReceived(BtsMessage notificationMessage) {}
	
	private static final String[] messages;
	
	static {
		String[] decodedStrings = new String[6];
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
							key = 125;
							break;
						case 1:
							key = 25;
							break;
						case 2:
							key = 47;
							break;
						case 3:
							key = 50;
							break;
						default:
							key = 16;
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
