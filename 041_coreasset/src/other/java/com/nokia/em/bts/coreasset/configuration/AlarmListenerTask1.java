/*
 * Asks the BTS for one item of data about the owning AlarmListener on a background thread and
 * reports the outcome to an OperationListener. doInBackground creates a scenario on the owner's
 * connection and sends a triplet request carrying the owner's index. It then reads up to two
 * replies under that scenario: an acknowledgement, then an XmlConfigMessage. Every return after
 * the scenario is created deletes it first. done runs afterwards and calls operationSucceeded only
 * when the background result is Boolean.TRUE; most failures are reported from inside
 * doInBackground.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CoreAssetTripletMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Sends a request for the owner object to the BTS and reports the result to the listener.
 */
class AlarmListenerTask1 extends AsyncTask {

	private final OperationListener listener;
	final AlarmListener owner;

	AlarmListenerTask1(final AlarmListener owner, final OperationListener opl) {

		super();

		this.owner = owner;
		this.listener = opl;
	}

	protected Object doInBackground() {

		// Make sure, system is not in snapshot mode.
		if (BtsCoreFacade.isSnapshotMode()) {

			// Snapshot mode returns before any scenario exists, so there is nothing to delete;
			// false autoboxes to Boolean.FALSE, which done reads as no success.
			owner.logger.debug(new StringBuilder(strings[0]).toString());
			listener.operationFailed(85);
			return false;
		}

		// The same id goes into the request message, both receiveFromBTS calls and deleteScenario
		// on every exit.
		final int scenario = owner.connection.createScenario(true);
		// Create the request message
		final CoreAssetTripletMessage requestMsg = new CoreAssetTripletMessage(scenario, owner.getIndex(),
				56, 13);
		// Send the request
		owner.connection.sendToBTS(requestMsg);
		// Read and process response data
		BtsMessage responseMsg = owner.connection.receiveFromBTS(scenario);

		// Is the response error code message.
		if ((responseMsg != null)  && responseMsg.isError()) {
			// An error reply ends the exchange with code 117; the owner is not invalidated here,
			// but done invalidates it anyway.
			owner.connection.deleteScenario(scenario);
			listener.operationFailed(117);
			owner.logger.error(new StringBuilder(strings[1]).toString());
			return Boolean.FALSE;
		}

		// Is the response in message notifying BTS to send message.
		if ((responseMsg instanceof AckMessage)) {
			final AckMessage response = (AckMessage) responseMsg;
			// Check that the request was accepted
			if (!response.isAccepted()) {
				listener.requestRejected(response.getReason());
				owner.connection.deleteScenario(scenario);
				return Boolean.FALSE;
			} else {
				listener.requestAccepted();
			}

			// Get the actual message.
			responseMsg = owner.connection.receiveFromBTS(scenario);

			// A second reply that is null or of another type falls through to the shared cleanup
			// below, as does a first reply that is neither an error nor an AckMessage: null gives
			// 87, anything else 28.
			if (responseMsg instanceof XmlConfigMessage) {

				final XmlConfigMessage xmlMessage = (XmlConfigMessage) responseMsg;
				final int common_code = xmlMessage.getTypeCode();

				owner.connection.deleteScenario(scenario);

				// Only a type code equal to Site.CONTACT_NAME counts as success; any other code is
				// passed to operationFailed as the reason.
				if (common_code == Site.CONTACT_NAME) {
					return Boolean.TRUE;
				} else {
					owner.invalidate();
					listener.operationFailed(common_code);
					return Boolean.FALSE;
				}
			}
		}
		owner.connection.deleteScenario(scenario);
		owner.invalidate();

		if (responseMsg == null) {
			listener.operationFailed(87);
			return Boolean.FALSE;
		} else {

			listener.operationFailed(28);
			return Boolean.FALSE;
		}
	}

	@Override
	protected void done() {

		// The owner is invalidated on every outcome, success included; a null or non-Boolean
		// result throws inside the try and is logged and reported as failure 30.
		try {

			owner.invalidate();

			final Boolean result = (Boolean) getResult();

			if (result.booleanValue()) {

				listener.operationSucceeded();
			}
		} catch (final Exception e) {
			owner.logger.error(new StringBuilder(strings[2]).toString(), e);
			listener.operationFailed(30);
		}
	}

    private static final String strings[];

    static {
        final String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a five-value key.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 38;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 59;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
