/*
 * Runs the licence fetch for a LicenceScenario on a background task, reading and writing the
 * owner's package-level fields directly. When CoreAsset reports ready, the list comes from the
 * owner's local file loader. Otherwise a scenario id is opened on the owner's connection, a
 * LicenceRequestMessage is sent, and one reply is awaited and turned into onLicences or an onError
 * code on whatever callback the owner holds at that moment. cleanup frees the scenario id and
 * clears started, so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.LicenceScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class LicenceFetchTask extends BackgroundTask {

	/**
	 * owning scenario
	 */
	final LicenceScenario owner;

    private static final String strings[];

    static {
        // Decoded once at class load; fetch uses entries 0 to 4 as its log texts.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Decodes a string constant that is stored XOR-obfuscated.
     */
    private static String decode(String value) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; position 7, for example, uses the same key as position 2, and the
        // result is interned.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * @param owner owning scenario
	 */
	LicenceFetchTask(LicenceScenario owner) {
		this.owner = owner;
	}

	/**
	 * fetches the licence list
	 */
	protected Object fetch() {
        // Read once per fetch; when it is set, the error types below do not return after their own
        // code but fall through to the generic error 5.
        boolean flag = LicenceFlags.enabled;
		if (CoreAsset.isReady()) {
			owner.logger.debug(strings[0]);
			owner.fetchLicence();
			return Boolean.TRUE;
		}
		try {
			owner.scenarioId = this.owner.connection.createScenario();
			LicenceRequestMessage request = new LicenceRequestMessage(
			        owner.scenarioId, this.owner.reference,	this.owner.entityId, owner.target);

			owner.connection.sendToBTS(request);	
			BtsMessage response = owner.connection.receiveFromBTS(owner.scenarioId,
			        LicenceScenario.RESPONSE_TIMEOUT);
			// The scenario id is released as soon as a reply or the timeout comes back, before the
			// reply is examined.
			owner.connection.deleteScenario(this.owner.scenarioId);
	
			if (response instanceof LicenceScenarioMessage) {
				LicenceScenarioMessage reply = (LicenceScenarioMessage) response;
                int i = reply.getType();
				// the licence list was delivered
				if (i == 36) {
					LicenceEntry[] licence = reply.getEntries();
					CoreAsset.unregister(owner);
					this.owner.licenceText = reply.getText();
					this.owner.callback.onLicences(licence);				
					return Boolean.TRUE;
                }
				if (i == 77) {
					this.owner.callback.onError(1);
					// With the flag set, a type 77 reply reports 1, misses the 78 and 83 checks,
					// and then also reports 5.
					if (!flag)
						return Boolean.FALSE;
				}
				if (i == 78) {
					this.owner.callback.onError(2);
					if (!flag)
						return Boolean.FALSE;
				}
				if (i == 83) {
					this.owner.callback.onError(8);
					if (!flag)
                        return Boolean.FALSE;
                }
				this.owner.logger.debug(strings[1] + i);
				this.owner.callback.onError(5);
				return Boolean.FALSE;
			}
			// Reached for a null reply or any message of another class; the log line shows that
			// class, or null.
			this.owner.callback.onError(5);
			this.owner.logger.debug(strings[3] + (response == null ? null : response.getClass()) + strings[4]);
		} catch (Exception e) {
			this.owner.logger.error(strings[2], e);
			// Any exception while creating, sending, receiving or deleting the scenario ends here
			// with error 9.
			this.owner.callback.onError(9);
        }
		return Boolean.FALSE;
	}

	/**
	 * disposes connection resource
	 */
	@Override
	protected void cleanup() {
		// Clearing started is what lets LicenceScenario.start run again without throwing
		// IllegalStateException.
		this.owner.connection.deleteScenario(this.owner.scenarioId);
		this.owner.started = false;
	}
}
