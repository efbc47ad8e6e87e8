/*
 * Asks the BTS for its identity and file-transfer details in one scenario exchange, run as a
 * background task. doInBackground creates a scenario, sends a ScenarioEntry and reads up to two
 * replies. A ConfigMessage sets the BTS id on the shared connection and stores the first transfer
 * entry in service.transferInfo; a rejection or an unexpected reply deletes the scenario and
 * reports a code to the listener.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ConfigMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.ScenarioEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

class BtsIdFetchTask extends BackgroundTask {

	final CommissioningServiceImpl service;
	private final MeasurementSeries commissioningListener;

	// message texts, stored XOR-encoded
	private static final String[] messages = {
			decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XORs each char with one of five keys picked by its index modulo 5, so index 7 uses the key
	 * of case 2, and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	BtsIdFetchTask(CommissioningServiceImpl service, MeasurementSeries commissioningListener) {
		this.service = service;
		this.commissioningListener = commissioningListener;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object doInBackground() {

		// nothing is sent to the BTS in snapshot mode
		if (CoreAssetFactory.isSnapshotMode()) {
			service.logSession.debug(messages[1]);

			// In snapshot mode the task reports code 85 and returns true without using the
			// connection.
			commissioningListener.reportCode(85);

			return true;
		}

		int scenarioId = service.btsConnection.createScenario();
		ScenarioEntry fetch = new ScenarioEntry(scenarioId);
		service.btsConnection.sendToBTS(fetch);

		BtsMessage reply = service.btsConnection.receiveFromBTS(scenarioId);
		if (reply instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) reply;
			boolean accepted = false;
			// A successful ResultMessage only acknowledges the request; the payload is the next
			// message on the same scenario, which replaces reply. The static treatAsFailure flag
			// sends even a success down the rejection path.
			if (resultMessage.isSuccess()) {
				reply = service.btsConnection.receiveFromBTS(scenarioId);
				accepted = !CommissioningServiceImpl.treatAsFailure;
			}
			if (!accepted) {
				service.btsConnection.deleteScenario(scenarioId);
				service.logSession.debug(messages[2] + resultMessage.getResultCode());
				commissioningListener.reportCode(resultMessage.getResultCode());
				return false;
			}
		}
		// Reached with the second reply after an acknowledgement, or with a first reply that is
		// already a ConfigMessage; a null reply fails instanceof and takes the error path below.
		if (reply instanceof ConfigMessage) {
			service.btsConnection.deleteScenario(scenarioId);
			ConfigMessage configMessage = (ConfigMessage) reply;
			service.btsConnection.setBTSId(configMessage.getBtsId());
			List<FileTransferInfo> transferInfos = configMessage.getFileTransferInfos();
			// Only the first entry is prepared and kept as the service's transfer, but the
			// listener gets the whole list; a null or empty list stores a fresh FileTransferInfo,
			// notifies null and still returns true.
			if (transferInfos != null && transferInfos.size() > 0) {
				FileTransferInfo transferInfo = transferInfos.get(0);
				ScenarioFactory2.prepareFileTransfer(transferInfo);
				service.transferInfo = transferInfo;
				commissioningListener.onTransferList(transferInfos);
				return true;
			}
			service.transferInfo = new FileTransferInfo();
			commissioningListener.onTransferList(null);
			return true;
		}
		service.btsConnection.deleteScenario(scenarioId);
		service.logSession.error(messages[3]);
		commissioningListener.reportCode(28);
		return false;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			service.logSession.error(messages[0], cause);
		}
	}

}
