/*
 * Thread that carries out one AntennaUpdateScenario request. runScenario sends an
 * AntennaUpdateMessage for the cell and destination, waits for the reply with the same id and maps
 * the reply's type to handler calls. onFinished deletes that connection scenario, logs any failure
 * of complete and clears the scenario's running flag. Unlike the control task, this task keeps the
 * scenario id itself.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaDataMessage;
import com.nokia.em.bts.coreasset.message.AntennaUpdateMessage;
import com.nokia.em.bts.coreasset.message.BooleanFlagElement;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class UpdateTask extends ScenarioThread {

	final AntennaUpdateScenario scenario;

	/**
	 * Stays 0 when runScenario returns on the availability check, and onFinished then passes 0 to
	 * deleteScenario.
	 */
	int scenarioId;

	UpdateTask(AntennaUpdateScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Always returns true. In the normal flow each reply gets one handler call: BooleanFlagElement
	 * gives failure 40, ErrorResponse gives failure 31, AntennaDataMessage gives reportData, and
	 * anything else or null gives failure 28.
	 */
	protected Object runScenario() {
		// Shared switch selecting the alternate response handling
		final boolean alternateFlow = ScenarioFlags.alternateFlow;
		// An available core asset ends the task with no handler call at all.
		if ( CoreAssetState.isAvailable() ) {
			return true;
		} else {
			this.scenarioId = scenario.connection.createScenario();
			AntennaUpdateMessage message = new AntennaUpdateMessage(this.scenarioId, scenario.cellId, scenario.target);
			scenario.connection.sendToBTS(message);
			Message response = scenario.connection.receiveFromBTS(this.scenarioId);
			if(response instanceof BooleanFlagElement) {
				this.scenario.logger.debug(strings[5]);
				this.scenario.handler.reportFailure(40, this.scenario.cellId);
				if ( ! alternateFlow )
					return true;
			}
			if(response instanceof ErrorResponse) {
				ErrorResponse errorResponse = (ErrorResponse) response;
				// The first logged value is true when the error is not recoverable; the failure
				// code is 31 in both cases.
				this.scenario.logger.debug(strings[3] + !errorResponse.isRecoverable() + strings[1] + errorResponse.getErrorMessage());
				this.scenario.handler.reportFailure(31, this.scenario.cellId);
				if ( ! alternateFlow )
					return true;
			}
			if(response instanceof AntennaDataMessage) {
				this.scenario.logger.debug(strings[4]);
				AntennaDataMessage antennaData = (AntennaDataMessage)response;
				this.scenario.handler.reportData(antennaData.getFirst(), antennaData.getSecond(), this.scenario.cellId);
				// In the alternate flow the checks above do not return, so data is followed by
				// failure 28, and a BooleanFlagElement that is not an AntennaDataMessage gets 40
				// and then 28.
				if ( alternateFlow ) {
					this.scenario.logger.debug(strings[2]);
					this.scenario.handler.reportFailure(28, this.scenario.cellId);
				}
			} else {
				this.scenario.logger.debug(strings[2]);
				this.scenario.handler.reportFailure(28, this.scenario.cellId);
			}
			return true;
		}
	}

	@Override
	protected void onFinished() {
		scenario.connection.deleteScenario(scenarioId);
		try{
			complete();
		}catch(Exception e){
			scenario.logger.error(strings[0], e);
		}
		scenario.running = false;
	}

	/**
	 * Entry 0 is the onFinished error text; entries 1 to 5 are debug texts for runScenario.
	 */
	private static final String[] strings;

	// Each text is stored XOR-masked with a five-value key and unmasked here
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] carr = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask4;
				switch (pos % 5) {
					case 0:
						mask4 = 7;
						break;
					case 1:
						mask4 = 20;
						break;
					case 2:
						mask4 = 100;
						break;
					case 3:
						mask4 = 90;
						break;
					default:
						mask4 = 113;
				}
				carr[pos] = (char)(carr[pos] ^ mask4);
				pos++;
			} while (pos < carr.length);
			decoded[n] = (new String(carr)).intern();
		}
		strings = decoded;
	}
}
