/*
 * Asks the BTS to disable one configuration in the background and reports progress to a
 * ConfigListener2. doWork refuses while a snapshot is active, then opens a scenario on the owner's
 * connection. It maps the priority to a message id, sends the request, and reads an
 * acknowledgement followed by a final status. done runs afterwards, waits again for the hardware
 * model, and calls onCompleted only when doWork returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.OperationRequest;
import com.nokia.em.bts.coreasset.message.TypedMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DisableTask extends BackgroundTask {
	
	final CoreAssetConfig owner;
	private final int intPriority;
	private final ConfigListener2 listener;
	
	DisableTask(final CoreAssetConfig owner, final ConfigListener2 listener, final int priority) {
		this.owner = owner;
		intPriority = priority;
		this.listener = listener;
	}

    @Override
    protected Object doWork() {
        // While a snapshot is active the BTS is not contacted; failure code 85 is reported and no
        // scenario is opened.
        if (CoreAssetFactory.isSnapshotActive()) {
            owner.log.debug(stringTable[1]);
            listener.onFailure(85);
            return false;
        }
        final int scenarioId = owner.btsConnection.createScenario();
        final int msgid;
        // Accepted priorities are 49, 50 and 63, giving message ids 69, 32 and 70; for example
        // priority 50 sends id 32. Any other value throws.
        if (intPriority == 49) {
			msgid = 69;
		} else if (intPriority == 50) {
			msgid = 32;
		} else if (intPriority == 63) {
			msgid = 70;
		} else {
            throw new IllegalArgumentException(new StringBuilder().append(stringTable[0]).append(intPriority).toString());
        }
        // Operation code 13 with an explicit BTS target; EnableTask sends code 12 without a
        // target.
        final OperationRequest request = new OperationRequest(scenarioId, owner.getId(),13, msgid, BtsMessage.MessageTarget.BTS);
        owner.btsConnection.sendToBTS(request);
        BtsMessage resp = owner.btsConnection.receiveFromBTS(scenarioId);
        // The first reply acts as the acknowledgement; if it is not accepted, the listener gets
        // the reason and the scenario is closed.
        if (resp instanceof ErrorMessage) {
            final ErrorMessage error = (ErrorMessage) resp;
            if (!error.isAccepted()) {
                listener.onRejected(error.getReason());
                owner.btsConnection.deleteScenario(scenarioId);
                return false;
            }
            listener.onAccepted();
            
            // The second reply carries the final status: 36 returns true without waiting here, and
            // any other status waits for the hardware model before reporting it as the failure
            // code.
            resp = owner.btsConnection.receiveFromBTS(scenarioId);
            if (resp instanceof TypedMessage) {
                final int statusError = ((TypedMessage) resp).getStatusCode();
                owner.btsConnection.deleteScenario(scenarioId);
                if (statusError == 36) {
                    return true;
                }
                owner.waitForHwModel();
                listener.onFailure(statusError);
                return false;
            }
        }
        // Reached when a reply is missing or of an unexpected type: no reply gives code 87, and
        // any other type gives code 28.
        owner.btsConnection.deleteScenario(scenarioId);
        owner.waitForHwModel();
        if (resp == null) {
            listener.onFailure(87);
            return false;
        }
        listener.onFailure(28);
        return false;
    }

	@Override
	protected void done() {
		try {
			// Waiting before reading the result means onCompleted fires only once the hardware
			// model is ready; any exception here is logged and reported as code 30.
			owner.waitForHwModel();
			if ((Boolean) getResult()) {
				listener.onCompleted();
			}
		} catch (Exception e) {
			owner.log.error(stringTable[2], e);
			listener.onFailure(30);
		}
	}	

	/**
	 * Three texts for logging and the exception message, built once at class load.
	 */
	private static final String[] stringTable;

	static {
		String[] table = new String[3];
		for (int i = 0; i < table.length; ++i) {
			table[i] = decode("");
		}
		stringTable = table;
	}

	/**
	 * Same scheme as CoreAssetConfig.decode but with this class's own five-entry key.
	 */
	private static String decode(String value) {
		int[] xortable = new int[] { 11, 118, 84, 60, 42 };
		char[] chararray = value.toCharArray();
		for (int i = 0; i < chararray.length; i++) {
			chararray[i] = (char) (chararray[i] ^ xortable[i % 5]);
		}
		return new String(chararray).intern();
	}	
}
