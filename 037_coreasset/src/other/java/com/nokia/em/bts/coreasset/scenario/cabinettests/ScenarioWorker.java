/*
 * Runs one CabinetScenario session as a background task. It creates the scenario on the
 * connection, waits for a file offer, downloads and parses the results file, and then reads BTS
 * messages until the session ends. Each outcome reaches the scenario's listener as a status, a
 * batch of entries, a result code or a finish code. cleanup deletes the scenario and clears
 * started and aborted, so the same CabinetScenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.RequestSource;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

class ScenarioWorker extends BackgroundTask {
	
	final CabinetScenario scenario;

	private static final String[] strings;

	ScenarioWorker(CabinetScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {

		// In snapshot mode nothing is sent on the connection. The listener gets status 85 and the
		// task returns true.
		if (CoreAssetFactory.isSnapshotMode()) {
			CabinetScenario.LOG.debug(strings[4]);
			scenario.listener.onStatus(85);

			return true;
		}

		// create the scenario and announce it to the BTS
		scenario.scenarioId = scenario.connection.createScenario();
		ScenarioCreateMessage scm = new ScenarioCreateMessage(
				scenario.scenarioId, scenario.testName, scenario.paramSummary,
				scenario.messageTarget);
		scenario.connection.sendToBTS(scm);

		// wait for file offer
		BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);

		if (msg instanceof FileOfferMessage) {
			FileOfferMessage offer = (FileOfferMessage) msg;
			
			// Any offer code other than 34 goes through reportStatus, which keeps 27, 42, 60 and
			// 62 and turns all others into -1.
			if (offer.getResultCode() != 34) {
				// error in BTS
				scenario.reportStatus(offer.getResultCode());
				return false;
			}
			long totalSize = offer.getTotalSize();
			FileTransferInfo fti = offer.getFileInfo();
			List<CabinetItem> items = null;

			try { // download the results file
				FileTransfer transfer = scenario.connection
						.getFileTransferFactory().createDownload();
				transfer.transfer(fti);
				items = CabinetScenario.parseEntries(XmlUtils.parseFile(transfer
						.getFile().getAbsolutePath()));

			} catch (FileTransferException exc) {
				// error in transfer
				CabinetScenario.LOG.error(strings[3]);
				scenario.listener.onStatus(81);
				return false;

			} catch (Exception exc) {
				// illegal file arrived
				CabinetScenario.LOG.error(strings[0] + exc.getMessage());
				scenario.listener.onStatus(-1);
				return false;
			}

			// An abort raised during the download is checked here. The parsed items are dropped
			// and status 62 is reported before anything is registered.
			if (scenario.aborted) {
				scenario.listener.onStatus(62);
				return false;
			}

			// register this request
			RequestSource rs = new RequestSource(scenario.testName,
					scenario.scenarioId, true);
			// Registered only for the session loop. Both ways out of the loop remove it by
			// scenarioId.
			scenario.scenarioRegistry.add(rs);

			// pass the parsed entries to the listener
			scenario.listener.onEntries(totalSize, items);

			// confirm the transferred file to the BTS
			FileListMessage flm = new FileListMessage(
					scenario.scenarioId, new String[] { fti.getFileName() });
			// Sends the downloaded file name back to the BTS after the listener has the items. The
			// timer below runs for repeatSeconds * 1000 ms, so 30 seconds gives 30000.
			scenario.connection.sendToBTS(flm);

			// start a timer if a duration was specified
			if (scenario.repeatSeconds > 0)
				TimerService.getInstance().schedule(
						new TimeoutTask(this), scenario.repeatSeconds
								* 1000, 1);

			// loop, processing entries until receiving input that ends
			// the session
			while (true) {
				// Blocks for this scenario's next message. Message types not listed below are
				// ignored and the loop waits again.
				msg = scenario.connection.receiveFromBTS(scenario.scenarioId);

				if (msg instanceof ScenarioResultMessage) {
					scenario.forwardEntries((ScenarioResultMessage) msg);

				} else if (msg instanceof ConfigEntry) {
					ConfigEntry readBack = (ConfigEntry) msg;
					// Here onFinished runs before deregistration, while the null branch
					// deregisters first.
					scenario.listener.onFinished(readBack.getStatus());
					scenario.scenarioRegistry.remove(scenario.scenarioId);
					return true;

				} else if (msg instanceof ResultCodeMessage) {
					ResultCodeMessage message = (ResultCodeMessage) msg;
					// Result codes are passed on and the loop continues.
					scenario.listener.onResultCode(message.getCode());

				} else if (msg == null) {
					// no message received
					scenario.scenarioRegistry.remove(scenario.scenarioId);
					// A null receive ends the session with finish code 37 and returns true.
					scenario.listener.onFinished(37);
					return true;
				}
			}

		} else {
			// If the first reply is not a file offer, including null, the task ends: status 62 if
			// cancel was called, otherwise 28.
			if (scenario.aborted) {
				CabinetScenario.LOG.error(strings[2]);
				scenario.listener.onStatus(62);
			} else {

				CabinetScenario.LOG.error(strings[1]);
				scenario.listener
						.onStatus(28);

			}
			return false;
		}
	}

	

	@Override
	protected void cleanup() {
		// Deletes the scenario and clears both flags, so start can be called again.
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.aborted = false;
		scenario.started = false;
	}

	/** Reverses the XOR encoding of the string table. */
	private static String decode(String encoded) {
		// Same scheme as CabinetScenario.decode, but with the key cycle 104, 77, 119, 49, 71.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 71;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Five entries, read by index 0 to 4 in execute.
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

}
