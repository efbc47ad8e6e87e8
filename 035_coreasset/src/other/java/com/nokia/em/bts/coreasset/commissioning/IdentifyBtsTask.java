/*
 * Asks the BTS for its identity on a new scenario. It accepts either an acceptance followed by an
 * identity message, or an identity message sent straight away. From a valid identity it stores the
 * BTS id in the scenario service, sets the commissioner's file transfer request and reports the
 * server devices to the listener. Failures go to reportIdentifyFailure, and finished only logs an
 * exception thrown by construct.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsIdentityMessage;
import com.nokia.em.bts.rp.master.message.IdentityRequest;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.List;
import java.util.concurrent.ExecutionException;

/*
 * This thread will ask BTS for its identity information, which includes the connected
 * devices; if any device is found, the first one is kept and all are reported to the listener
 */
class IdentifyBtsTask extends ScenarioThread {
	
        // message texts, decoded at class initialization
        private static final String[] strings = {
                decode(""), decode(""), decode(""), decode("")
        };

        /**
         * Same position-keyed XOR as in the upload task, with a different key cycle; for example
         * position 4 falls to the default case and uses key 90.
         */
        private static String decode(String encoded) {
                char[] chars = encoded.toCharArray();
                int index = 0;
                do {
                        int key;
                        switch (index % 5) {
                                case 0:
                                        key = 73;
                                        break;
                                case 1:
                                        key = 32;
                                        break;
                                case 2:
                                        key = 67;
                                        break;
                                case 3:
                                        key = 32;
                                        break;
                                default:
                                        key = 90;
                                        break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        index++;
                } while (index < chars.length);
                return new String(chars).intern();
        }

	final Commissioner commissioner;
	private final CommissioningListener commissioningListener;
	
	IdentifyBtsTask(Commissioner commissioner, CommissioningListener commissioningListener) {
		this.commissioner = commissioner;
		this.commissioningListener = commissioningListener;
	}
	
	/**
	 * Returns false after an identify failure has been reported, true on success or in snapshot
	 * mode.
	 */
	protected Object construct() {
		if (CoreAssetFactory.isSnapshotMode()) {
			// nothing is requested from the BTS in snapshot mode
			commissioner.logger.debug(strings[1]);
			commissioningListener.reportIdentifyFailure(85);
			return true;
		}
		
		int scenarioId = commissioner.scenarios.createScenario();

		IdentityRequest request = new IdentityRequest(scenarioId);
		commissioner.scenarios.sendToBTS(request);

		// The first reply may already be the identity message; in that case the block below is
		// skipped and the type check further down handles it.
		BtsMessage message = commissioner.scenarios.receiveFromBTS(scenarioId);
		if ( message instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)message;
			// On acceptance a second message is awaited, and it is expected to carry the identity.
			if (response.isAccepted()) {
				message = commissioner.scenarios.receiveFromBTS(scenarioId);
			}
			// if the response is negative, then reject the request immediately
			if (!response.isAccepted() || Commissioner.retryOnFailure) {
				commissioner.scenarios.deleteScenario(scenarioId);
				commissioner.logger.debug(strings[3]+ response.getErrorCode());
				commissioningListener.reportIdentifyFailure(response.getErrorCode());
				return false;
			}
		}
		// A null reply or one of any other type is logged and reported as 28.
		if (!( message instanceof BtsIdentityMessage )) {
			commissioner.scenarios.deleteScenario(scenarioId);
			commissioner.logger.error(strings[2]);
			commissioningListener.reportIdentifyFailure(28);
			return false;
		} else {
			// The scenario is deleted before the identity is processed because no further replies
			// are expected on it.
			commissioner.scenarios.deleteScenario(scenarioId);
			BtsIdentityMessage identityMessage = (BtsIdentityMessage)message;
			commissioner.scenarios.setBTSId(identityMessage.getBtsId());
			List<FileTransferRequest> serverDevices = identityMessage.getServerDevices();
			// With devices present, the first is registered with ScenarioFactory and becomes the
			// commissioner's transfer target, and the whole list is reported. A null or empty list
			// instead gives the commissioner a new FileTransferRequest and reports null rather
			// than an empty list.
			if (serverDevices != null && serverDevices.size() > 0) {
				FileTransferRequest serverDevice = serverDevices.get(0);
				ScenarioFactory.register(serverDevice);
				commissioner.fileTransferRequest = serverDevice;
				commissioningListener.reportDevices(serverDevices);
			} else {
				commissioner.fileTransferRequest = new FileTransferRequest();
				commissioningListener.reportDevices(null);
			}
		}
		return true;
	}

	/**
	 * Logs the cause of any exception thrown by construct; a normal result needs no action because
	 * the listener has already been informed.
	 */
	@Override
	protected void finished() {
		try {
			getResult();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			commissioner.logger.error(strings[0], cause);
		}
	}
}
