/*
 * Sends one antenna power and tilt command for a sector as a background task and reports the
 * result to a ScenarioHandler. start marks the scenario as running and launches a ControlTask,
 * whose thread calls back into runScenario. runScenario opens a connection scenario, sends an
 * AntennaControlMessage to the chosen destination, waits for the reply with the same id and turns
 * it into a success or error report. ControlTask.onFinished then deletes that connection scenario
 * and clears running, which is why connection, scenarioId, running and logger are package-visible.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaControlMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

public class AntennaControlScenario implements Scenario {

	BtsConnection connection;
	private int sectorId;
	private float power;
	private float tilt;
	private ScenarioHandler handler;
	int scenarioId;
	/**
	 * Set by start and cleared only by ControlTask.onFinished, so a second start before the task
	 * has finished throws instead of launching a parallel task.
	 */
	boolean running = false;
	Logger logger;
	private Destination target = Destination.BTS; //By default, control message is sent to BTS

	public AntennaControlScenario(BtsConnection connection, ScenarioHandler handler,  int sectorId, float power, float tilt) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.handler = handler;
		this.sectorId = sectorId;		
		this.power = power;
		this.tilt = tilt;
	}

	public AntennaControlScenario(BtsConnection connection, ScenarioHandler handler, int sectorId, float power, float tilt, Destination target) {
		this(connection, handler, sectorId, power, tilt);
		this.target = target;
	}	

	@Override
	public void start() {
		if(running) {
			throw new IllegalStateException(strings[0]);
		}
		running = true;
		new ControlTask(this).start();
	}


	@Override
	public boolean isReady() {
		return true;		
	} 

	/**
	 * Always returns true, and the outcome reaches the caller only through the handler. In the
	 * normal flow each reply gets one report: a non-recoverable ErrorResponse with code 12 gives
	 * reportError(12, sectorId), a recoverable one gives reportSuccess, and any other message or
	 * null gives reportError(28, sectorId).
	 */
	protected Object runScenario() {
		// Shared switch selecting the alternate response handling
		boolean alternateFlow = ScenarioFlags.alternateFlow;
		// While CoreAssetState reports available, nothing is sent, error 85 is reported and
		// scenarioId keeps its earlier value, which is 0 before any send.
		if(CoreAssetState.isAvailable()) {
			logger.debug(strings[4]);
			this.handler.reportError(85, sectorId);
			return true;
		}
		scenarioId = connection.createScenario();
		AntennaControlMessage controlAntennaMessage = new AntennaControlMessage(scenarioId, sectorId, power, tilt, this.target);
		connection.sendToBTS(controlAntennaMessage);
		Message receivedMsg = connection.receiveFromBTS(scenarioId);
		if(receivedMsg instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse)receivedMsg;
			if(!errorResponse.isRecoverable()) {
				this.logger.debug(strings[2]);
				this.handler.reportError(errorResponse.getErrorCode(),sectorId);
				// In the alternate flow a non-recoverable error falls through to the success
				// report and then to error 28 below, so the handler gets three reports.
				if (!alternateFlow) {
					return true;
				}
			}
			this.logger.debug(strings[6]);
			this.handler.reportSuccess(sectorId);
			if (!alternateFlow) {
				return true;
			}
		} 

		if(receivedMsg != null) {
			this.logger.debug(strings[5] + receivedMsg.getClass() + strings[1]);
			if (alternateFlow) {
				this.logger.debug(strings[3]);
			}
		} else {
			this.logger.debug(strings[3]);
		}

		this.handler.reportError(28, sectorId);
		return true;
	}

	public Destination getTarget() {
		return target;
	}

	public void setTarget(Destination target) {
		this.target = target;
	}

	/**
	 * Log texts that start and runScenario read by index, filled once when the class loads.
	 */
	private static final String[] strings;

	// Each text is stored XOR-masked with a five-value key and unmasked here
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] carr = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask4;
				switch (pos % 5) {
					case 0:
						mask4 = '#';
						break;
					case 1:
						mask4 = 63;
						break;
					case 2:
						mask4 = 106;
						break;
					case 3:
						mask4 = 73;
						break;
					default:
						mask4 = 120;
				}
				carr[pos] = (char)(carr[pos] ^ mask4);
				pos++;
			} while (pos < carr.length);
			decoded[n] = (new String(carr)).intern();
		}
		strings = decoded;
	}
}
