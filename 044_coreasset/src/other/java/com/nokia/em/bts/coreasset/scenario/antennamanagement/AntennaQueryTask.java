/*
 * Performs an antenna query on a worker thread for its owning AntennaQueryScenario. Unless
 * snapshot mode is on, it opens a scenario on the owner's connection, sends a QueryRequest for the
 * sector and target, reads the reply with that id and reports to the listener according to the
 * reply's type. Unlike the config flow, the scenario id is stored in this task, and cleanup
 * deletes it and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.QueryRequest;
import com.nokia.em.bts.coreasset.message.QueryResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class AntennaQueryTask extends WorkerThread {
	final AntennaQueryScenario scenario;
	/**
	 * Set by runScenario and deleted by cleanup.
	 */
	int scenarioId;
	private static final String[] strings;
	
	protected Object runScenario() {
		// when this flag is set, the branches below fall through instead of returning
		boolean fbool = ScenarioRegistry.flag;
		// In snapshot mode the task returns without creating a scenario or notifying the listener,
		// unlike the config flow, which reports status 85.
		if (BTSCoreFactory.isSnapshotMode()) {
			return true;
		}

		scenarioId = scenario.connection.createScenario();

		QueryRequest qr = new QueryRequest(scenarioId, scenario.sectorId, scenario.target);

		scenario.connection.sendToBTS(qr);

		BtsMessage btsMsg = scenario.connection.receiveFromBTS(scenarioId);

		// An AckMessage2 reply is reported as status 40.
		if (btsMsg instanceof AckMessage2) {
			scenario.logger.debug(strings[2]);
			scenario.listener.onQueryStatus(
					40, scenario.sectorId);
			if(!fbool) return true;
		}		
		// A ResponseMessage is reported as status 31 whether it succeeded or not; only the log
		// line carries its negated success flag and its detail.
		if (btsMsg instanceof ResponseMessage) {
			ResponseMessage rm = (ResponseMessage) btsMsg;
				scenario.logger.debug(strings[4] + !rm.isSuccess()
						+ strings[3] + rm.getDetail());
				scenario.listener.onQueryStatus(
						31, scenario.sectorId);
				if(!fbool) return true;
		}		
		
		// Only a QueryResponse supplies tilt and azimuth to onQueryResponse; any other reply, or
		// null (for which instanceof is false), ends with status 28.
		if (btsMsg instanceof QueryResponse) {
			scenario.logger.debug(strings[0]);
			QueryResponse qrsp = (QueryResponse) btsMsg;
			scenario.listener.onQueryResponse(qrsp.getTilt(), qrsp.getAzimuth(), scenario.sectorId);
			if(fbool) {
				scenario.logger.debug(strings[1]);
				scenario.listener.onQueryStatus(
						28, scenario.sectorId);
			}
		} else {
			scenario.logger.debug(strings[1]);
			scenario.listener.onQueryStatus(
					28, scenario.sectorId);
		}

		return true;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
		// A failure while releasing resources is logged and not rethrown, so the owner's running
		// flag is still reset.
		try {
			releaseResources();
		} catch (Exception e) {
			scenario.logger.error(
					strings[5],
					e);
		}
		scenario.running = false;
	}

	AntennaQueryTask(AntennaQueryScenario scenario) {
		super();
		this.scenario = scenario;
	}
	// decodes the obfuscated message strings with a repeating five-value XOR key
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] ss = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] ac = encoded[n].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 11;
					break;
				}
				ac[pos] = (char) (ac[pos] ^ key);
				pos++;
			} while (pos < ac.length);
			ss[n] = new String(ac).intern();
		}
		strings = ss;
	}
}
