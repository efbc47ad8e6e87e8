/*
 * Sends a RetryResetRequest for a RetryResetScenario and repeats it after refusals. Each pass
 * opens a new scenario id on the owner's connection, sends a request built from the owner's
 * extraFlag and origin, and waits up to eight minutes for the reply. With instanceCount at zero, a
 * successful ErrorMessage reports resetStarted and ends the loop. An unsuccessful one raises the
 * owner's retryCount and waits ten seconds before the next pass, until the third refusal is
 * reported as resetFailed. finished deletes the last scenario, releases the task and resets
 * retryCount and running on the owner.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RetryResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RetryResetTask extends BackgroundTask
{
	final RetryResetScenario owner;
	/**
	 * Holds the id from the latest pass, which finished deletes.
	 */
	int scenarioId;

	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		TEXT = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			TEXT[n] = decode(encoded[n]);
	}

	/** Reverses the XOR masking of an embedded text.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 31; break;
				case 1: key = 61; break;
				case 2: key = 36; break;
				case 3: key = 70; break;
				default: key = 98; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	RetryResetTask(RetryResetScenario owner)
	{
		this.owner  = owner;
	}

	@Override
	protected Object execute()
	{
		// Read once, so every check in this run sees the same value even if a scenario constructor
		// changes instanceCount meanwhile.
		int count = BaseResetScenario.instanceCount;

		if (CoreAsset.isResetDisabled()) {

			owner.log.debug(TEXT[3]);
			owner.listener.resetFailed(85);
			return true;

		} else {

			// At most two retries after the first attempt
			while (owner.retryCount <= 2) {

				// Each pass opens its own scenario id, which the request carries and
				// receiveFromBTS waits on.
				scenarioId = owner.connection.createScenario();

				RetryResetRequest rq = new RetryResetRequest(scenarioId, owner.extraFlag, owner.origin);
				owner.connection.sendToBTS(rq);

				// Allow 8 minutes to receive the reply.
				BtsMessage reply = owner.connection.receiveFromBTS(scenarioId, 480000L);

				if (reply instanceof ErrorMessage) {
					ErrorMessage errorMsg = (ErrorMessage)reply;

					if (errorMsg.isSuccessful()) {
						owner.listener.resetStarted();
						if (count == 0)
							break;
					}
					else {
						// Example with count at zero: refusals move retryCount from 0 to 1 and
						// from 1 to 2, each followed by a ten second wait and another pass; the
						// third makes it 3, which is above 2, so the error code is reported and
						// the loop ends.
						owner.retryCount++;

						if (owner.retryCount > 2) {
							owner.listener.resetFailed(errorMsg.getErrorCode());
							if (count == 0)
								break;
						}

						// Wait 10 seconds before the next attempt
						try {
							Thread.sleep(10000L);
						} catch (InterruptedException ex) {
							// An interrupted wait is only logged and the next attempt follows
							// without the full delay.
							owner.log.debug(TEXT[0], ex);
							if (count != 0)
								owner.listener.resetStarted();
						}
					}

					// With count at zero, only refusals under the limit get here; continue starts
					// the next attempt and skips the checks below.
					if (count == 0)
						continue;
				}

				if (reply instanceof FailureMessage){
					owner.listener.resetFailed(68);
					if (count == 0)
						break;
				}

				// reply is null or unexpected
				if (reply != null) {
					owner.log.debug(TEXT[2] + reply.getClass() + TEXT[1]);
					if (count != 0)
						owner.log.debug(TEXT[4]);
				} else {
					owner.log.debug(TEXT[4]);
				}

				// A null or unexpected reply is not retried; it ends the loop with code 28.
				owner.listener.resetFailed(28);
				break;
			}

			return true;

		}
	}

	@Override
	protected void finished()
	{
		owner.connection.deleteScenario(scenarioId);
		try {
			release();
		} catch (Exception ex) {
			owner.log.error(TEXT[5], ex);
		}

		// retryCount lives on the owner, so it must return to 0 here; otherwise the loop condition
		// would give the next start fewer attempts or none.
		owner.retryCount = 0;
		owner.running = false;
	}
}
