/*
 * Sends a deactivation request to the BTS on a worker thread and reports the outcome to a
 * ConfigurationListener2. The flow matches activation: open a scenario, send a ScenarioMessage
 * with request code 13 addressed to the BTS target, then wait for an accept or reject reply
 * followed by a result code. execute returns true only for code 36. finished waits for the
 * hardware model and then calls onSuccess only when execute returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class DeactivateTask extends WorkerThread {

	final CoreAssetConfiguration2 owner;
	private final ConfigurationListener2 listener;
	private final int priority;
	/**
	 * Index 0 is the error text logged in finished, 1 prefixes the unknown-type error, 2 is the
	 * snapshot-mode debug text.
	 */
	private static final String[] lookupStrings;

	DeactivateTask(final CoreAssetConfiguration2 coreAssetConfiguration2,
			final ConfigurationListener2 listener2, final int messageType) {

		owner = coreAssetConfiguration2;
		listener = listener2;
		priority = messageType;
	}

	@Override
	protected Object execute() {
		// In snapshot mode nothing is sent; the listener receives failure 85.
		if (BTSCoreFactory.isSnapshotMode()) {
			owner.log.debug(lookupStrings[2]);
			listener.onFailure(85);
			return false;
		}

		int btsScenarioId = owner.btsConnection.createScenario();

		// Map the priority to a deactivation type
		int deactivationType;
		// Same mapping as activation: 49 gives 69, 50 gives 32, 63 gives 70. Any other value
		// throws after the scenario exists.
		if (priority == 49) {
			deactivationType = 69;
		} else if (priority == 50) {
			deactivationType = 32;
		} else if (priority == 63) {
			deactivationType = 70;
		} else {
			throw new IllegalArgumentException(lookupStrings[1] + priority);
		}

		ScenarioMessage msg = new ScenarioMessage(btsScenarioId, owner.getState(),
				13, deactivationType,
				BtsMessage.MessageTarget.BTS);

		owner.btsConnection.sendToBTS(msg);

		// Wait for the answer or a timeout
		BtsMessage response = owner.btsConnection.receiveFromBTS(btsScenarioId);
		// A null or unexpected first reply skips this block and is handled as a timeout below.
		if (response instanceof ResponseMessage) {
			ResponseMessage rsp = (ResponseMessage) response;
			if (!rsp.isAccepted()) {
				// Request failed, indicate failure
				listener.onRejected(rsp.getReason());
				owner.btsConnection.deleteScenario(btsScenarioId);
				return false;
			}

			listener.onAccepted();
			response = owner.btsConnection.receiveFromBTS(btsScenarioId);
			if (response instanceof TypeCodeMessage) {
				int messageCode = ((TypeCodeMessage) response).getCode();
				owner.btsConnection.deleteScenario(btsScenarioId);
				// On success execute returns without waiting for the hardware model; finished does
				// that wait before onSuccess.
				if (messageCode == 36) {
					return true;
				}
				owner.waitForHardware();
				listener.onFailure(messageCode);
				return false;
			}
		}

		// Timeout or unexpected response
		owner.btsConnection.deleteScenario(btsScenarioId);
		owner.waitForHardware();
		// Failure 87 means no reply arrived; 28 means a reply of an unexpected type.
		if (response == null) {
			listener.onFailure(87);
		} else {
			listener.onFailure(28);
		}
		return false;
	}

	/**
	 * Any exception here, including a failing cast of the result to Boolean, is logged and
	 * reported as failure 30.
	 */
	@Override
	protected void finished() {
		try {
			owner.waitForHardware();
			if ((Boolean) getResult()) {
				listener.onSuccess();
			}
		} catch (Exception e) {
			owner.log.error(lookupStrings[0], e);
			listener.onFailure(30);
		}
	}

	static {
		String[] encoded = { "", "", "" };
		String[] table = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int position = 0;

			// XOR with a repeating five-value key; the first character is always processed
			do {
				int key;
				switch (position % 5) {
					case 0 :
						key = 79;
						break;
					case 1 :
						key = 72;
						break;
					case 2 :
						key = 49;
						break;
					case 3 :
						key = 41;
						break;
					default :
						key = 87;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			} while (++position < length);

			table[n] = new String(chars).intern();
		}

		lookupStrings = table;
	}
}
