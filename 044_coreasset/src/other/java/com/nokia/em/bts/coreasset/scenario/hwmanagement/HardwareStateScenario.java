/*
 * Starts and stops a hardware-state session on a BTS through two worker threads and reports each
 * step to a SessionHandler, keyed by instanceId. start guards on running and launches InitThread,
 * which calls startScenario. That method gets a scenario id, sends a ScenarioStartMessage and
 * checks the reply for that id. On success, scenarioId and running stay set, so stopScenario can
 * later send a ScenarioStopMessage under the same id to the chosen target. On failure, running is
 * reset and the id is deleted. Each isRepeatable call launches a StopThread.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class HardwareStateScenario implements Scenario {

	private BtsConnection connection;
	private SessionHandler handler;
	private int scenarioId;
	private boolean running;
	private int instanceId;
	private Logger log;
	
	private static final String[] STRINGS;
	
	// The texts are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = { "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles with period five over the position. For example, position 3
				// gives mask 83 and position 5 wraps back to 38.
				switch (pos % 5) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 122;
						break;
					case 3:
						mask = 83;
						break;
					default:
						mask = 90;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	/**
	 * target already holds BTS here, because its field initializer runs before this constructor
	 * body.
	 */
	public HardwareStateScenario(BtsConnection con, SessionHandler handler, int instanceId) {
		init(con, handler, instanceId);
	}
	
	// Scenario to be sent to a specific target
	public HardwareStateScenario(BtsConnection con, SessionHandler handler, int instanceId, MessageTarget target) {
		this(con, handler, instanceId);
		this.target = target;
	}
	
	private void init(BtsConnection con, SessionHandler handler, int instanceId) {
		log = Logger.getLogger(this.getClass());
		this.connection = con;
		this.handler = handler;
		this.instanceId = instanceId;
		this.running = false;
	}
	
	@Override
	public void start() {
		if (running == true) {
			throw new IllegalStateException(STRINGS[3]);
		}
		running = true;
		
		WorkerThread t = new InitThread(this);
		t.start();
	}
	
	/**
	 * Each call starts stopScenario asynchronously on a new StopThread and returns true without
	 * waiting for the stop reply.
	 */
	@Override
	public boolean isRepeatable() {
		WorkerThread t = new StopThread(this);
		t.start();
		return true;
	}
	
	class InitThread extends WorkerThread {

		public InitThread(Scenario scenario) {
			super(scenario);
		}

		@Override
		protected Object runScenario() {
			return startScenario();
		}
	}
	
	class StopThread extends WorkerThread {

		public StopThread(Scenario scenario) {
			super(scenario);
		}

		@Override
		protected Object runScenario() {
			return stopScenario();
		}
	}
	
	/**
	 * Returns true for snapshot mode or a successful start, and false when the start was refused
	 * or the reply was unexpected.
	 */
	protected Object startScenario() {
		// Snapshot
		if (BTSCoreFactory.isSnapshotMode()) {
			log.debug(STRINGS[1]);
			handler.reportStartStatus(instanceId, 85);
			return true;
		}
		
		// Create new ScenarioIndex
		scenarioId = connection.createScenario();
		
		// Send start message
		ScenarioStartMessage message = new ScenarioStartMessage(scenarioId, instanceId);
		connection.sendToBTS(message);
		
		// Wait for response
		BtsMessage resp = this.connection.receiveFromBTS(scenarioId, 60000L);
		
		// Status codes work as follows. A negative ResponseMessage passes its own error code, an
		// ErrorMessage reports 68, and any other result, null included, reports 28.
		if (resp instanceof ResponseMessage) {
			// If ResponseMessage - inform Session handler about
			ResponseMessage rg = (ResponseMessage) resp;
			if (rg.isSuccess() == false) {
				handler.reportStartStatus(instanceId, rg.getErrorCode());				
			} else {
				handler.reportStarted(instanceId);
				// Returns early so that scenarioId and running stay set for stopScenario.
				return true;
			}
			
		} else if (resp instanceof ErrorMessage) {
			handler.reportStartStatus(instanceId, 68);
		} else {
			log.error(STRINGS[0]);
			handler.reportStartStatus(instanceId, 28);
		}
		
		// Cleanup
		running = false;
		
		// Delete ScenarioIndex
		connection.deleteScenario(scenarioId);
		
		// Only reached when the scenario could not be started
		return false;
		
	}


	/**
	 * Uses the scenarioId left by a successful startScenario and the current target. Failures
	 * report 68 or 28 through reportStopStatus, the same way startScenario does.
	 */
	protected Object stopScenario() {
		ScenarioStopMessage stopScenario =  new ScenarioStopMessage(scenarioId, instanceId, target);
		connection.sendToBTS(stopScenario);
		
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

		if (message instanceof ResponseMessage) {
			ResponseMessage resp = (ResponseMessage)message;
			if (resp.isSuccess() == false) {
				handler.reportStopStatus(instanceId, resp.getErrorCode());
			}
			else {
				handler.reportStopped(instanceId);
				// Only a successful stop deletes the scenario id and clears running. On failure,
				// both stay as they were.
				connection.deleteScenario(scenarioId);
				running = false;
				
				return true;
			}
		}
		else if (message instanceof ErrorMessage) {
			handler.reportStopStatus(instanceId, 68);
		}
		else {
			log.error(STRINGS[2]);	
			handler.reportStopStatus(instanceId, 28);
		}
		return false;
	}
	/**
	 * Although declared after the constructors, this initializer runs before their bodies, so the
	 * four-argument constructor and setTarget override the BTS default.
	 */
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
	
	public MessageTarget getTarget() {
		return target;
	}
	public void setTarget(MessageTarget target) {
		this.target = target;
	}
}
