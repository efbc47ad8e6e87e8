/*
 * Runs a CabinetScenario in the background. execute sends a reset-test request, downloads and
 * parses the entry file named in the reply, registers the run, and then loops on BTS messages
 * until an acknowledgement or a null reply ends it. Every outcome goes to the scenario's callback,
 * and cleanup deletes the connection-side scenario and clears the scenario's flags.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ResetTestResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ResetTestRequest;
import com.nokia.em.bts.coreasset.message.EntriesMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.RunningScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

class ScenarioTask extends AsyncTask {

	private static final String[] TEXTS;

	final CabinetScenario scenario;

	ScenarioTask(CabinetScenario ts) {
		scenario = ts;
	}

	protected Object execute() {
		// When snapshots are enabled, reports 85 and returns without creating a connection
		// scenario.
		if (BTSFactory.isSnapshotEnabled()) {
			CabinetScenario.LOG.debug(TEXTS[1]);
			scenario.callback.reportError(85);
			return true;
		}
		// A cancel that arrives before this line still sees scenarioId as 0.
		scenario.scenarioId = scenario.connection.createScenario();
		ResetTestRequest req1 = new ResetTestRequest(scenario.scenarioId, scenario.name, scenario.description, scenario.target);
		scenario.connection.sendToBTS(req1);
		BtsMessage resp = scenario.connection.receiveFromBTS(scenario.scenarioId);
		// An error reply reports 117. A null reply is not a ResetTestResponse, so it falls through
		// to the final failure branch.
		if (resp != null && resp.isError()) {
			scenario.callback.reportError(117);
			CabinetScenario.LOG.error(TEXTS[5]);
			return false;
		}
		if (resp instanceof ResetTestResponse) {
			ResetTestResponse listResp = (ResetTestResponse) resp;
			// 34 is the only result that continues; reportCode maps any other result.
			if (listResp.getResultCode() != 34) {
				scenario.reportCode(listResp.getResultCode());
				return false;
			}
			long testScenarioId = listResp.getTestScenarioId();
			FileTransferInfo info = listResp.getFileTransferInfo();
			List<ScenarioEntry> entries = null;
			// parseEntries already handles failures per element, so these catches cover the
			// transfer itself and XmlUtil.parse: 81 for transfer failures and -1 for anything
			// else.
			try {
				FileTransfer ft = scenario.connection.getFileTransferFactory().create();
				ft.setInfo(info);
				entries = CabinetScenario.parseEntries(XmlUtil.parse(ft.getFile().getAbsolutePath()));
			} catch (FileTransferException e) {
				CabinetScenario.LOG.error(TEXTS[4]);
				scenario.callback.reportError(81);
				return false;
			} catch (Exception e) {
				CabinetScenario.LOG.error(TEXTS[0] + e.getMessage());
				scenario.callback.reportError(-1);
				return false;
			}
			// A cancel during the download ends the run here, before anything is registered or any
			// list is reported.
			if (scenario.stopRequested) {
				scenario.callback.reportError(62);
				return false;
			}
			RunningScenario tse = new RunningScenario(scenario.name, scenario.scenarioId, true);
			scenario.scenarioManager.register(tse);
			scenario.callback.reportList(testScenarioId, entries);
			scenario.connection.sendToBTS(new FileListMessage(scenario.scenarioId, new String[] { info.getFileName() }));
			// The delay is in milliseconds, so for example 30 seconds gives 30000.
			if (scenario.timeoutSeconds > 0) {
				TimerService.getInstance().schedule(new TimeoutTask(), scenario.timeoutSeconds * 1000, 1);
			}
			// Entry batches are forwarded and asset codes are reported as status. Other message
			// types are ignored and the loop keeps waiting. The run ends only with an
			// acknowledgement, reported with its result, or a null reply, reported as done with
			// 37.
			do {
				BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);
				if (msg instanceof com.nokia.em.bts.coreasset.message.EntriesMessage) {
					scenario.forwardEntries((com.nokia.em.bts.coreasset.message.EntriesMessage) msg);
					continue;
				}
				if (msg instanceof AckMessage) {
					AckMessage ack = (AckMessage) msg;
					scenario.callback.reportDone(ack.getResult());
					scenario.scenarioManager.finish(scenario.scenarioId);
					return true;
				}
				if (msg instanceof CoreAssetMessage) {
					CoreAssetMessage err = (CoreAssetMessage) msg;
					scenario.callback.reportStatus(err.getAssetCode());
					continue;
				}
				if (msg == null) {
					scenario.scenarioManager.finish(scenario.scenarioId);
					scenario.callback.reportDone(37);
					return true;
				}
			} while (true);
		}
		// Reached when the first reply is null or not a ResetTestResponse: 62 if a cancel was
		// requested, otherwise 28.
		if (scenario.stopRequested) {
			CabinetScenario.LOG.error(TEXTS[3]);
			scenario.callback.reportError(62);
		} else {
			CabinetScenario.LOG.error(TEXTS[2]);
			scenario.callback.reportError(28);
		}
		return false;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Clearing both flags lets the same scenario be started again.
		scenario.stopRequested = false;
		scenario.started = false;
	}

	// Stops the running scenario once its timeout has elapsed
	class TimeoutTask implements Runnable {
		/**
		 * If cleanup has already cleared started, cancel only logs and returns.
		 */
		public void run() {
			scenario.cancel();
		}
	}

	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] texts = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			texts[i] = decode(encoded[i]);
		}
		TEXTS = texts;
	}

	// Reverses the XOR scrambling of the stored texts
	private static String decode(String encoded) {
		// Same scheme as CabinetScenario.decode, with its own five key characters.
		char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= i % 5 == 0 ? 'K' : i % 5 == 1 ? 'F' : i % 5 == 2 ? 'l' : i % 5 == 3 ? 't' : '$';
		}
		return (new String(cs)).intern();
	}
}
