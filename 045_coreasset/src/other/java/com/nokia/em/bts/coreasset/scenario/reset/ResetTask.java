/*
 * Runs one reset request for a BaseResetScenario as a BackgroundTask. execute either reports
 * failure code 85 at once when resets are disabled, or opens a scenario on the owner's connection,
 * sends the request the owner builds and waits up to eight minutes for the reply. It then turns
 * the reply into resetStarted or resetFailed calls on the owner's listener. finished deletes the
 * scenario, releases the task and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetTask extends BackgroundTask
{
	final BaseResetScenario owner;
	/**
	 * Set by execute from createScenario and read by finished to delete that scenario; it stays 0
	 * when execute returns early because resets are disabled.
	 */
	int scenarioId;

	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "", "", "" };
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
				case 0: key = 57; break;
				case 1: key = 99; break;
				case 2: key = 111; break;
				case 3: key = 68; break;
				default: key = 104; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	ResetTask(BaseResetScenario owner)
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

			owner.logger.debug(TEXT[2]);
			owner.listener.resetFailed(85);
			return true;

		} else {

			scenarioId = owner.connection.createScenario();
	
			// Built by the owner, so ExtendedResetScenario can supply its own request; the
			// scenario id ties the reply to this request.
			ResetRequest rq = owner.createRequest(scenarioId);
			owner.connection.sendToBTS(rq);
	
			// Allow 8 minutes to receive the reply.
			BtsMessage reply = owner.connection.receiveFromBTS(scenarioId, 480000L);
	
			if (reply instanceof ErrorMessage) {
				ErrorMessage errorMsg = (ErrorMessage)reply;
	
				// A successful ErrorMessage means the reset began; an unsuccessful one passes its
				// error code to the listener.
				if (errorMsg.isSuccessful())
					owner.listener.resetStarted();
				else {
					owner.listener.resetFailed(errorMsg.getErrorCode());
					if (count != 0)
						owner.listener.resetStarted();
				}
	
				if (count == 0)
					return true;
			}
	
			if (reply instanceof FailureMessage){
				owner.listener.resetFailed(68);
	
				if (count == 0)
					return true;
			}
	
			// reply is null or unexpected
			if (reply != null) {
				owner.logger.debug(TEXT[4] + reply.getClass() + TEXT[1]);
				if (count != 0)
					owner.logger.debug(TEXT[3]);
			}
			else
				owner.logger.debug(TEXT[3]);
	
			// Reached for a null reply or an unexpected message type; both report code 28.
			owner.listener.resetFailed(28);
	
			return true;
	
		}
	}

	@Override
	protected void finished()
	{
		owner.connection.deleteScenario(scenarioId);
		// A failing release is only logged, so running is still cleared below.
		try {
			release();
		}
		catch (Exception ex)
		{
			owner.logger.error(TEXT[0], ex);
		}

		// Cleared last, so start() keeps throwing IllegalStateException until the scenario is
		// deleted and the task released.
		owner.running = false;
	}
}
