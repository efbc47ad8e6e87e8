/*
 * Runs one antenna setup exchange over a BTS connection and passes the response or a failure code
 * to a RaeResultListener. start sets started under a lock and launches a ScenarioLifecycleTaskK.
 * That task creates the scenario, calls runScenario with its id, and in cleanup deletes the
 * scenario and clears started. runScenario sends a ScenarioRequest and expects a StatusMessage
 * within a 60000 limit, then a ScenarioResponse2. stop only logs, so it does not affect an
 * exchange in progress.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResponse2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class AntennaSetupScenario implements Scenario {
	
	public AntennaSetupScenario(BtsConnection connection, RaeResultListener listener, int configId) {
		this.connection = connection;
		this.listener = listener;
		this.configId = configId;
	}

	private int configId;
	/**
	 * Set by start and cleared only by the task's cleanup; a start before that cleanup throws.
	 */
	boolean started = false;
	
	@Override
	public void start() {
		// The check and the set share one lock, so two concurrent starts cannot both pass.
		synchronized (lock) {
			if (started) {
				throw new IllegalStateException(strings[1]);
			}
			started = true;
		}
		new ScenarioLifecycleTaskK(this).start();
	}
	
	private RaeResultListener listener;
	private Object lock = new Object();
	private Logger logger = Logger.getLogger(getClass());
	BtsConnection connection;
	
	@Override
	public boolean stop() {
		logger.debug(strings[2]);
		return true;
	}

	public Object runScenario(int scenarioId) {
		// While core asset is running, the listener gets failure 85 and the method returns true
		// without contacting the BTS.
		if (CoreAssetState.isRunning()){
			reportNotSupported();
			return true;
		}
		
		ScenarioRequest request = new ScenarioRequest(scenarioId, configId);
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);;
		if (reply instanceof StatusMessage) { 
			StatusMessage statusMessage = (StatusMessage) reply;
			if (statusMessage.isSuccessful()) {
				// After a successful status, a second receive with no limit must deliver a
				// ScenarioResponse2; any other reply gives failure 28.
				reply = connection.receiveFromBTS(scenarioId);
				if (reply instanceof ScenarioResponse2) {
					logger.debug(strings[5]);
					listener.onResponse((ScenarioResponse2)reply);
					return true;
				}
				listener.onFailure(28);
				logger.error(new StringBuilder(strings[7]).append(reply.getClass()).append(strings[6]).toString());				
				return false;
			
			}
			// A failed status passes its error code straight to the listener.
			logger.debug(strings[9]);
			listener.onErrorCode(statusMessage.getErrorCode());
			return false;
		}
		if (reply instanceof FailureMessage2) {
			logger.debug(strings[8]);
			listener.onFailure(68);
			return false;
		}
		// A null first reply is only logged and the listener is not told.
		if (reply == null) {
			logger.debug(strings[3]);
			return false;
		}
		// Any other first reply type gives failure 28.
		logger.debug(strings[4]);
		listener.onFailure(28);
		return false;
	}

	private void reportNotSupported() {
		logger.debug(strings[0]);
		listener.onFailure(85);
	}

	private static final String strings[];
	static
	{
		// Strings are stored XOR-masked and unmasked once when the class loads.
		String as[] = new String[] { "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < as.length; n++) {
			char cs[] = as[n].toCharArray();
			for (int j = 0; j < cs.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 66;
					break;
				}
				cs[j] = (char) (cs[j] ^ key);
			}
			as[n] = new String(cs).intern();
		}
		strings = as;
	}


}
