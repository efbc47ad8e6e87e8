/*
 * Queries the RAE data of one antenna over a BTS connection and reports the outcome to a
 * RaeErrorListener. start refuses a second start under a lock and hands the scenario to a
 * RaeAntennaTask. queryAntenna takes a scenario handle from its caller, sends an
 * AntennaQueryMessage and waits for a first reply with a limit of 60000; after an OK ErrorMessage
 * it waits again for a RaeDataMessage. Each path makes one listener call except a null first
 * reply, which is only logged.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AntennaQueryMessage;
import com.nokia.em.bts.coreasset.message.RaeDataMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

public class RaeAntennaScenario implements Scenario {

	BtsConnection connection;
	private RaeErrorListener listener;
	private int antennaId;
	private Logger logger = Logger.getLogger(getClass());
	boolean started = false;
	/**
	 * Makes the check and set of started atomic, so two concurrent start calls cannot both pass;
	 * the task is created outside the lock.
	 */
	private Object lock = new Object();

	public RaeAntennaScenario(BtsConnection connection, RaeErrorListener listener, int antennaId) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
	}

	@Override
	public void start() {
		
		synchronized (lock) {
			if (started) {
				throw new IllegalStateException(texts[8]);
			}
			
			started = true;
		}
		
		new RaeAntennaTask(this).start();
	}

	/**
	 * Sends the request for the antenna and reports the outcome to the listener.
	 * 
	 * @return True if the operation succeeded, false otherwise
	 */
	public Object queryAntenna(int scenarioHandle) {
		// In simulated mode nothing is sent; code 85 goes to onError and true is returned.
		if (CoreAsset.isSimulated()) {
			reportFailure();
			return true;
		}
	
		AntennaQueryMessage query = new AntennaQueryMessage(scenarioHandle, antennaId);

		connection.sendToBTS(query);
								
		BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000L);
						
		if (response instanceof ErrorMessage) {
			ErrorMessage errm = (ErrorMessage)response;
								
			// A non-OK ErrorMessage means the BTS refused the request, so its code goes to onBusy
			// rather than onError.
			if (!errm.isOk()) {
				logger.debug(texts[2]);
				listener.onBusy(errm.getErrorCode());
				return false;
			}
								
			// Wait for result message
			response = connection.receiveFromBTS(scenarioHandle);
								
			// The second wait passes no limit; anything other than a RaeDataMessage is reported as
			// code 28, and the received class is logged.
			if (response instanceof RaeDataMessage) {
				logger.debug(texts[5]);
				listener.onData((RaeDataMessage)response);
				return true;
			}

			listener.onError(28);
			logger.error(texts[3]
				+ response.getClass() + texts[4]);
			return false;
		}
							
		// A FailureMessage as the first reply is reported as code 68.
		if (response instanceof FailureMessage) {
			logger.debug(texts[1]);
			listener.onError(68);
			return false;
		}
					
		// A null first reply is logged only; the listener is not called.
		if (response == null) {
			logger.debug(texts[6]);
			return false;
		}
		
		// Any other first-reply type is reported as code 28.
		logger.debug(texts[0]);
		listener.onError(28);
		return false;
	}
	
	private void reportFailure() {
		logger.debug(texts[7]);
		listener.onError(85);
	}

	/**
	 * Only logs the request; nothing is interrupted.
	 */
	@Override
	public boolean cancel() {
		logger.debug(texts[9]);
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
			decode(""),
			decode(""),
			decode(""),
			decode("")
			};

	/**
	 * Decodes an encrypted text of this class.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key picked by its position modulo 5, so index 12 uses the
		// third key, then interns the result.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 48;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
