/*
 * Receives the outcome of a reset scenario started in ResetSingle.execute and wakes the thread
 * blocked in listener.wait there. Each callback that ends the wait clears owner.awaitingCallback
 * under this object's monitor before notify, so the waiting thread can tell a callback from a
 * timeout. Error and failure callbacks also mark the shared OperationResult failed and clear
 * owner.reconnectRequested, so execute skips its reconnect phase.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;

// The ScenarioListener implementing callback listener
class ResetSingle$1 implements ScenarioListener {
	final ResetSingle owner;
	private final OperationResult result;
	private static final String[] texts;

	static {
		String[] encoded = { "", "", "", "" };
		texts = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			texts[i] = decode(encoded[i]);
		}
	}

	// Texts are stored XOR-scrambled with a five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the character index: index 7 gives 7 % 5 = 2, so key 39.
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    ResetSingle$1(ResetSingle owner, OperationResult inResult) {
		this.owner=owner;
		this.result=inResult;
	}

    /**
     * The result and reconnectRequested are left unchanged, so a completed reset can still lead to
     * the reconnect wait in execute.
     */
    @Override
    public void onComplete() {
        ToolLog.info(texts[0] + owner.btsName);

        // execute holds this monitor from before the scenario starts until wait releases it, so an
        // early callback blocks here instead of notifying before anyone waits.
        synchronized (this) {
        	owner.awaitingCallback = false;
            this.notify();
        }
    }

    @Override
    public void onError(int errorCode) {
        ToolLog.error(texts[1] + owner.btsName);
        result.setSuccess(false);
        result.setErrorCode(69);

        // Skip waiting for the BTS to drop the connection
        owner.reconnectRequested = false;

        synchronized (this) {
        	owner.awaitingCallback = false;
            this.notify();
        }
    }

    @Override
    public void onStatusCode(int statusCode) {
        // Only status 53 ends the wait; any other status is ignored and the wait goes on until
        // another callback or the timeout.
        if (statusCode == 53) {
            ToolLog.info(texts[3] + owner.btsName);

            // Skip waiting for the BTS to drop the connection
            owner.reconnectRequested = false;

            synchronized (this) {
            	owner.awaitingCallback = false;
                this.notify();
            }
        }
    }

    @Override
    public void onFailure(int result2) {
        ToolLog.error(texts[2] + owner.btsName);
        result.setSuccess(false);
        result.setErrorCode(69);

        // Skip waiting for the BTS to drop the connection
        owner.reconnectRequested = false;

        synchronized (this) {
        	owner.awaitingCallback = false;
            this.notify();
        }
    }

}
