/*
 * Asks the BTS to enable one configuration in the background, following the same exchange as
 * DisableTask. A snapshot check comes first, then priority-to-message mapping, the request, an
 * acknowledgement and a final status. Results go to a ConfigListener2, and done calls onCompleted
 * only when doWork returned true. Unlike the disable path, this one waits for the hardware model
 * after every final status, success included.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.OperationRequest;
import com.nokia.em.bts.coreasset.message.TypedMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class EnableTask extends BackgroundTask {
	
	final CoreAssetConfig owner;
	private final int intPriority;
	private final ConfigListener2 listener;
	
	EnableTask(final CoreAssetConfig owner, final ConfigListener2 listener, final int priority) {
		this.owner = owner;
		intPriority = priority;
		this.listener = listener;
	}
	
	@Override
	protected Object doWork() {
		// Fails with code 85 without opening a scenario while a snapshot is active.
		if (CoreAssetFactory.isSnapshotActive()) {
			owner.log.debug(stringTable[1]);
			listener.onFailure(85);
			return false;
		}

		final int scenarioId = owner.btsConnection.createScenario();
		final int msgid;
		// Same mapping as DisableTask: 49 to 69, 50 to 32, 63 to 70; other priorities throw.
		if (intPriority == 49) {
			msgid = 69;
		} else if (intPriority == 50) {
			msgid = 32;
		} else if (intPriority == 63) {
			msgid = 70;
		} else {
			throw new IllegalArgumentException(
					new StringBuilder().append(stringTable[2]).append(intPriority).toString());
		}
		
		// Operation code 12 with no explicit target.
		final OperationRequest request = new OperationRequest(scenarioId, owner.getId(),
				12, msgid);
		owner.btsConnection.sendToBTS(request);
		BtsMessage message = owner.btsConnection.receiveFromBTS(scenarioId);
		if (message instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) message;
			// A refused acknowledgement passes the reason to onRejected and closes the scenario.
			if (!error.isAccepted()) {
				listener.onRejected(error.getReason());
				owner.btsConnection.deleteScenario(scenarioId);
				return false;
			}
			listener.onAccepted();
			message = owner.btsConnection.receiveFromBTS(scenarioId);
			if (message instanceof TypedMessage) {
				int type = ((TypedMessage)message).getStatusCode();
				owner.btsConnection.deleteScenario(scenarioId);
				// Waits for the hardware model before judging the status, so listeners hear about
				// success or failure only after the model is ready.
				owner.waitForHwModel();
				// Status 36 is success; 62 and every other status are reported as the failure code
				// unchanged.
				if (type != 36) {
					if (type == 62) {
						listener.onFailure(type);
						return false;
					}
					listener.onFailure(type);
					return false;
				}
				return true;
			}
		}

		// Reached when a reply is missing or of an unexpected type: a missing reply gives code 87,
		// and any other type gives code 28.
		owner.btsConnection.deleteScenario(scenarioId);
		owner.waitForHwModel();
		if (message == null) {
			listener.onFailure(87);
			return false;
		}

		listener.onFailure(28);
		return false;
	}

	@Override
	protected void done() {
		try {
			// Any exception while waiting or reading the result is logged and reported as code 30.
			owner.waitForHwModel();

			if (((Boolean) getResult()).booleanValue()) {
				listener.onCompleted();
			}

		} catch (Exception e) {
			owner.log.error(stringTable[0], e);
			listener.onFailure(30);
			return;
		}		
		
	}

	private static final String[] stringTable;

	static {
		String[] table = new String[3];
		for (int i = 0; i < table.length; ++i) {
			table[i] = decode("");
		}
		stringTable = table;
	}

	private static String decode(String value) {
		// Same scheme as the other decode methods, with this class's own key.
		int[] xortable = new int[] { 18, 97, 55, 82, 113 };
		char[] chararray = value.toCharArray();
		for (int i = 0; i < chararray.length; i++) {
			chararray[i] = (char) (chararray[i] ^ xortable[i % 5]);
		}
		return new String(chararray).intern();
	}	
}
