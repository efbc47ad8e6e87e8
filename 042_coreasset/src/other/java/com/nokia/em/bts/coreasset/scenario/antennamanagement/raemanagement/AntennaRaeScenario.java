/*
 * Runs one antenna RAE check over a BTS connection and reports the outcome to a RaeTarget. start
 * uses the running flag to refuse a second run and then launches an AntennaRaeScenarioTask.
 * execute creates a scenario and sends a setup request carrying the scenario and config ids. It
 * then waits, with a limit of 60000, for a StatusMessage, and after that for a RaeMessage. stop
 * sets interrupted and interrupts the scenario, so execute can tell a deliberate stop from other
 * null replies.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.RaeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSetupRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class AntennaRaeScenario implements Scenario {
	
	public AntennaRaeScenario(BtsConnection connection, RaeTarget target, int configId) {
		this.connection = connection;
		this.target = target;
		this.configId = configId;
		this.running = false;
	}
	
	private RaeTarget target;
	int scenarioId;
	private boolean interrupted;
	private Logger logger = Logger.getLogger(getClass());
	BtsConnection connection;
	private int configId;
	boolean running;
	
	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(strings[6]);
		}
		// Refuses a start while a run is marked active. interrupted is cleared so that a stop from
		// an earlier run does not silence this one.
		running = true;
		interrupted = false;
		BackgroundTask task = new AntennaRaeScenarioTask(this);
		task.start();
	}
	
	/**
	 * Returns null when the exchange ends before a status is accepted: core asset running, no
	 * reply, or an unknown reply. Returns false once the target has been told of a failure after a
	 * reply. Returns true only for an inactive RaeMessage.
	 */
	protected Object execute() {
		// While CoreAssetState reports running, no scenario is created and the target gets failure
		// 85.
		if (CoreAssetState.isRunning()){
			logger.debug(strings[5]);
			target.onFailure(85);
			return null;
		}
		scenarioId = connection.createScenario();
		ScenarioSetupRequest request = new ScenarioSetupRequest(scenarioId, configId);
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);;
		if (reply instanceof StatusMessage) { 
			StatusMessage statusMessage = (StatusMessage) reply;
			if (!statusMessage.isSuccessful()) {
				int error = statusMessage.getErrorCode();
				logger.debug(new StringBuilder(strings[0]).append(error).toString());
				target.onErrorCode(error);
				return false;
			}
		} else if (reply instanceof FailureMessage2) {
			logger.error(strings[4]);
			target.onFailure(68);
			return false;
		} else {
			// A null reply after stop has set interrupted is only logged, so a user stop reports
			// nothing. Any other null reply gives failure 87.
			if (reply == null) {
				if (interrupted) {
					logger.debug(strings[3]);
				} else {
					logger.debug(strings[1]);
					target.onFailure(87);
				}
			} else {
				logger.error(strings[2]);
				target.onFailure(28);
				return null;
			}
			return null;
		} 
		// Reached only after a successful StatusMessage; this second receive passes no limit.
		reply = connection.receiveFromBTS(scenarioId);
		if (reply instanceof RaeMessage) {
			RaeMessage raeMsg = (RaeMessage)reply;
			// An active RaeMessage is reported as a failure carrying its state code and label; an
			// inactive one counts as success.
			if (raeMsg.isActive()) {
				target.onFailure(raeMsg.getStateCode(), raeMsg.getLabel());
				return false;
			} 
			target.onSuccess();
			return true;

		} 
		// Any other second reply, including null, gives failure 28.
		target.onFailure(28);
		return false;
	}
	
	@Override
	public boolean stop() {
		// Only a running scenario is interrupted, using the id execute last assigned; the method
		// returns true either way.
		if (running) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

    private static final String strings[];
    static
    {
    	// Strings are stored XOR-masked and unmasked once when the class loads.
    	String as[] = new String[] { "", "", "", "", "", "", "" };
    	for (int n = 0; n < as.length; n++) {
    		char cs[] = as[n].toCharArray();
    		for (int j = 0; j < cs.length; j++) {
    			int key;
    			// The key depends on the character position modulo 5, so the sixth character
    			// reuses the first key.
    			switch (j % 5) {
    			case 0:
    				key = 105;
    				break;
    			case 1:
    				key = 29;
    				break;
    			case 2:
    				key = 92;
    				break;
    			case 3:
    				key = 91;
    				break;
    			default:
    				key = 79;
    				break;
    			}
    			cs[j] = (char) (cs[j] ^ key);
    		}
    		as[n] = new String(cs).intern();
    	}
    	strings = as;
    }
}
