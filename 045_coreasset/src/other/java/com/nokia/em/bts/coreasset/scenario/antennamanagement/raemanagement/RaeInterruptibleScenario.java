/*
 * Runs a RAE state operation for one antenna and reports to a RaeStateListener, with cancel able
 * to break off the wait. start marks the scenario started and hands it to a RaeInterruptibleTask.
 * execute opens a scenario handle, sends a RaeScenarioMessage and waits for an acknowledgement
 * with a limit of 60000; after an OK ErrorMessage it waits for a RaeResultMessage. cancel sets
 * interrupted and passes the handle to interruptScenario, and execute reads that flag when the
 * reply is null.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RaeResultMessage;
import com.nokia.em.bts.coreasset.message.RaeScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

public class RaeInterruptibleScenario implements Scenario {

	BtsConnection connection;
	private RaeStateListener listener;
	boolean started;
	/**
	 * Written by execute and read by cancel; it is assigned only on the non-simulated path.
	 */
	int scenarioHandle;

	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Cleared by each start and set by cancel; execute reads it only after a null first reply.
	 */
	private boolean interrupted;
	private int antennaId;

	/**
	 * Constructor with antenna ID as argument
	 * 
	 * @param connection	{@link BtsConnection}		Connection to the BTS
	 * @param listener		{@link RaeStateListener}	Listener for the RAE state operations 
	 * @param antennaId		ID of the antenna
	 */
	public RaeInterruptibleScenario(BtsConnection connection, RaeStateListener listener, int antennaId) {
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
		started = false;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(texts[0]);
		}
		
		started = true;
		// Reset so that a cancel from an earlier run does not mark this run as interrupted.
		interrupted = false; 
		new RaeInterruptibleTask(this).start();
	}

	/**
	 * Returns true only when the result carries no error. It returns false for a refused
	 * acknowledgement, a failure reply or a bad result, and null for the remaining cases.
	 */
	protected Object execute() {
		boolean verbose = RuntimeFlags.verbose;
		
		if (!CoreAsset.isSimulated()) {

			scenarioHandle = connection.createScenario();
		
			RaeScenarioMessage rscStateMessage = new RaeScenarioMessage(
					scenarioHandle,
					antennaId);
			
			connection.sendToBTS(rscStateMessage);
									
			BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000L);
											
			if (response instanceof ErrorMessage) {
				ErrorMessage errm = (ErrorMessage)response;
									
				// A non-OK acknowledgement passes its code to onStateTimeout.
				if (!errm.isOk()) {
					int reason = errm.getErrorCode();
					logger.debug(texts[1] + reason);
					listener.onStateTimeout(reason);
				} else {
										
					response = connection.receiveFromBTS(scenarioHandle);
										
					if (response instanceof RaeResultMessage) {
						RaeResultMessage result = (RaeResultMessage)response;
				
						// A result with an error passes its code and text to onStateText;
						// otherwise onStateDone is called and true is returned.
						if (result.hasError()) {
							listener.onStateText(result.getErrorCode(), result.getErrorText());
						} else {
							listener.onStateDone();
							return true;
						}
					} else {
						// Any second reply other than a RaeResultMessage is reported as code 28.
						listener.onStateError(28);
					}
				}
				return false;
			}
								
			// A FailureMessage as the first reply is reported as code 68.
			if (response instanceof FailureMessage) {
				logger.error(texts[5]);
				listener.onStateError(68);
				return false;
			}
			
			// With verbose off, an interrupted wait is logged and returns null without a listener
			// call; otherwise the listener gets code 87.
			if (response == null) {
				
				if (interrupted) {
					logger.debug(texts[2]);
					if (!verbose) return null;
				}
				logger.debug(texts[3]);
				listener.onStateError(87);
				if (!verbose) return null;
			}
			// Any other first-reply type is reported as code 28.
			logger.error(texts[4]);
			listener.onStateError(28);
			return null;
		
		} else {
			// In simulated mode nothing is sent and code 85 goes to onStateError.
			logger.debug(texts[6]);
			listener.onStateError(85);
			return null;
		}
	}
	
	@Override
	public boolean cancel() {
		// Before start nothing is interrupted; after start the stored handle is passed to
		// interruptScenario.
		if (started) {		
			interrupted = true;
			connection.interruptScenario(scenarioHandle);
		}
		return true;
	}
	
	/**
	 * Encrypted texts of this class
	 */
	private final static String[] texts = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes an encrypted text of this class.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key picked by its position modulo 5, so index 9 uses the
		// fifth key, then interns the result.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 21;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
