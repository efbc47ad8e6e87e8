/*
 * Performs a reset with retries on a worker thread: each attempt allocates a fresh scenario id,
 * sends a ResetRequest and waits for the answer. An unsuccessful ErrorResponse is retried after a
 * 10 s pause. A success, an ErrorMessage, any other response or a timeout ends the run with a
 * listener call. cleanup frees the last scenario id and zeroes the owner's retry count and started
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * See {@link RetryResetScenario}
 */
 class RetryResetTask extends ScenarioThread {

	final RetryResetScenario owner;
	int scenarioId;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Creates thread object
	 */
	RetryResetTask(RetryResetScenario scenario) {
		super();
		owner = scenario;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#runReset()
	 */
	protected Object runReset() {
       int flag = ResetScenario.counter;
       if (CoreAssetState.isStopped()) {
        	owner.log.debug(MESSAGES[5]);
        	owner.listener.resetFailed(85);
        	
        	return true;
		}

       // at most 2 retries
       while (owner.retryCount <= 2) {
			scenarioId = owner.connection.createScenario();
			ResetRequest request = new ResetRequest(scenarioId, owner.force, owner.destination);
			owner.connection.sendToBTS(request);
			Message response = owner.connection.receiveFromBTS(scenarioId, 480000L);
			
			//BTS needs to respond with "ErrorResponse" message
			if (response instanceof ErrorResponse) {
				ErrorResponse e = (ErrorResponse) response;
				if (!e.isSuccessful()) {
					owner.retryCount++;
					if (owner.retryCount > 2) {
						//No more retries
						owner.listener.resetFailed(e.getErrorCode());
						if (flag == 0) break;
					}
					//Retrying	
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException ex) {
						owner.log.debug(MESSAGES[3], ex);
						if (flag != 0) {owner.listener.resetStarted();}
					}
					// A nonzero counter skips this continue, so the response also passes the
					// checks below and the loop ends with resetFailed(28).
					if (flag == 0) continue;
				}
				else {
					owner.listener.resetStarted();
					if (flag == 0) break; 
					}
			}
			if (response instanceof ErrorMessage) {
				owner.listener.resetFailed(68);
				if (flag == 0) return true;
			}
			if (response != null) {
				owner.log.debug(MESSAGES[1] + response.getClass() + MESSAGES[2]);
				if (flag != 0) { owner.log.debug(MESSAGES[4]);
				
				}
			} else {
				owner.log.debug(MESSAGES[4]);
				}
			
			owner.listener.resetFailed(28);
			// Any response that reaches this point ends the loop after that single attempt.
			break;
	}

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
            owner.log.error(MESSAGES[0], e);
        }
        // The count is zeroed so the next start of the same scenario gets its full set of
        // attempts.
        owner.retryCount = 0; // reset retry count
        owner.started = false;
    }

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
