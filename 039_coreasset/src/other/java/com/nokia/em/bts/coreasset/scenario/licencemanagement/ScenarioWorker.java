/*
 * Runs the licence request of a LicenceScenario as a background task, reading and writing that
 * scenario's package-visible fields directly. doWork either loads the licence from the snapshot,
 * or creates a scenario id on the connection, sends a LicenceRequest, waits up to RECEIVE_TIMEOUT
 * for the reply, and maps the reply's licence type to a listener callback. finished deletes the
 * scenario id and clears started, which lets start be called again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * The background thread for the scenario
 */
class ScenarioWorker extends BackgroundTask {

	private final LicenceScenario LicenceScenario;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * XOR decoding of the string table with a five-character key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			// The key repeats every five characters, so position 7 uses case 2 (7 % 5 = 2) and is
			// XORed with 109.
			switch (pos % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 54;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * 
	 * @param licenceScenario
	 *            LicenceScenario connection and listeners are read from it
	 */
	ScenarioWorker(LicenceScenario licenceScenario) {
		LicenceScenario = licenceScenario;
	}

	protected Object doWork() {
		// With a snapshot active, the licence is read from the snapshot file instead of asking the
		// BTS.
		if (CoreAssetFactory.isSnapshotActive()) {
			LicenceScenario.log.debug(STRINGS[2]);
			LicenceScenario.loadLicence();
			return Boolean.TRUE;
		}
		try {
			LicenceScenario.scenarioId = LicenceScenario.connection.createScenario();

			LicenceRequest request = new LicenceRequest(
					LicenceScenario.scenarioId, LicenceScenario.licenceKey,
					LicenceScenario.deadline, LicenceScenario.destination);
			LicenceScenario.connection.sendToBTS(request);
			BtsMessage response = LicenceScenario.connection.receiveFromBTS(
					LicenceScenario.scenarioId, LicenceScenario.RECEIVE_TIMEOUT);
			// The scenario is deleted before the reply is inspected, so each path that gets a
			// reply releases it.
			LicenceScenario.connection.deleteScenario(LicenceScenario.scenarioId);

			if (response instanceof LicenceMessage) {
				LicenceMessage responseMessage = (LicenceMessage) response;
				int licenceType = ((LicenceMessage) response).getLicenceType();

				// Only type 36 counts as success; 77, 78 and 83 map to failure codes 1, 2 and 8,
				// and any other type is logged and reported as 5.
				if ((licenceType == 36)) {
					LicenceItem[] licences = ((LicenceMessage) response)
							.getLicences();
					// Registering the callback together with licenceData lets a later snapshot
					// save write the received data to a file.
					CoreAssetFactory
							.registerSnapshotCallback(LicenceScenario);
					LicenceScenario.licenceData = responseMessage.getData();
					LicenceScenario.listener.licencesReceived(licences);
					return Boolean.TRUE;
				} else if (licenceType == 77) {
					LicenceScenario.listener
							.scenarioFailed(1);
					return Boolean.FALSE;
				} else if (licenceType == 78) {
					LicenceScenario.listener
							.scenarioFailed(2);
					return Boolean.FALSE;
				} else if (licenceType == 83) {
					LicenceScenario.listener
							.scenarioFailed(8);
					return Boolean.FALSE;
				} else {
					LicenceScenario.log
							.debug(STRINGS[1]
									+ licenceType);
					LicenceScenario.listener
							.scenarioFailed(5);
					return Boolean.FALSE;
				}
			}

			// Reached when the reply is not a LicenceMessage, null included.
			LicenceScenario.listener.scenarioFailed(5);
			LicenceScenario.log
					.debug(STRINGS[3]
							+ ((response == null) ? null : (response.getClass())) + STRINGS[4]);
			return Boolean.FALSE;
		} catch (Exception e) {
			LicenceScenario.log.error(STRINGS[0], e);
			// Any exception, including one from the connection calls, is reported as failure code
			// 9.
			LicenceScenario.listener.scenarioFailed(9);
			return Boolean.FALSE;
		}
	}

	@Override
	protected void finished() {
		LicenceScenario.connection.deleteScenario(LicenceScenario.scenarioId);
		LicenceScenario.started = false;
	}
}
