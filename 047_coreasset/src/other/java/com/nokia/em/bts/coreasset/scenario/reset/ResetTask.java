/*
 * Runs one reset exchange on a worker thread: it allocates a scenario id on the connection, sends
 * the owner's request, waits for the answer and turns it into resetStarted or resetFailed calls on
 * the listener. cleanup then frees the scenario id and clears the owner's started flag so the
 * scenario can run again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * See {@link ResetScenario}
 */
class ResetTask extends ScenarioThread {

	final ResetScenario owner;
	int scenarioId;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Craetes thread object
	 */
	ResetTask(ResetScenario scenario) {
		super();
		owner = scenario;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#runReset()
	 */
	protected Object runReset() {
		// The counter is read once here, so a change to it during the wait does not alter this
		// run; zero makes each recognised response end the method right after its listener call.
		int flag = ResetScenario.counter;
        if (CoreAssetState.isStopped()) {
        	owner.log.debug(MESSAGES[1]);
        	owner.listener.resetFailed(85);
        	return true;
        }
		scenarioId = owner.connection.createScenario();
		ScenarioRequest2 request = owner.createMessage(scenarioId);
		owner.connection.sendToBTS(request);
		// This waits up to 480000 ms, which is eight minutes; a null response falls through to the
		// generic failure code 28.
		Message response = owner.connection.receiveFromBTS(scenarioId, 480000L);
		
		//BTS needs to respond with "ErrorResponse" message
		if (response instanceof ErrorResponse) {
			ErrorResponse e = (ErrorResponse) response;
			if (!e.isSuccessful()) {
				owner.listener.resetFailed(e.getErrorCode());
				// With a nonzero counter, a failed reset also reports resetStarted, and control
				// continues to the checks below, which end in resetFailed(28) because the response
				// is not null.
				if (flag != 0)    {owner.listener.resetStarted();}
			}
				else owner.listener.resetStarted();
				if (flag == 0) return true;
		}
		if (response instanceof ErrorMessage) {
			owner.listener.resetFailed(68);
			if (flag == 0) return true;
		}
		if (response != null) {
			owner.log.debug(MESSAGES[2] + response.getClass() + MESSAGES[0]);
			if (flag != 0) {
				owner.log.debug(MESSAGES[3]);
			}
		} else owner.log.debug(MESSAGES[3]);
		owner.listener.resetFailed(28);
		return true;

	}
	
    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#cleanup()
     */
    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(scenarioId);
        try {
            finish();
        } catch (Exception e) {
            owner.log.error(MESSAGES[4], e);
        }
        // started is cleared last, after the scenario id is released and finish has run or its
        // failure has been logged.
        owner.started = false;
    }

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
