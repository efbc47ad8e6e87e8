/*
 * Runs a reset request against the BTS on a background task, retrying on failure and reporting the
 * outcome through the status reporter. start marks the scenario as started and launches ResetTask.
 * ResetTask.execute sends one ResetRequest per attempt, each on a new scenario id, and waits for
 * that attempt's reply. finish removes the last scenario id and clears the retry count and started
 * flag, so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class ResetScenario2 implements Scenario {
	BtsStatusReporter scenarioHandler;
	/**
	 * Sent unchanged as the flag of every ResetRequest.
	 */
	Boolean enabled;
	BtsConnection connection;
	/**
	 * Set by start and cleared only in finish, so a second start before the task finishes throws.
	 */
	boolean started;
	/**
	 * With retryCount starting at 0, this allows three attempts. The first two failures set the
	 * count to 1 and then 2, and each is followed by a sleep. The third failure sets it to 3,
	 * which exceeds the limit, so its result code is reported.
	 */
	private final static int MAX_RETRIES = 2;
	private final static int RETRY_DELAY_MS = 10000;// 10 seconds
	/**
	 * Shared with ResetTask and reset in finish.
	 */
	int retryCount = 0;
	Logger logger;
	// Default destination
    MessageTarget destination = MessageTarget.BTS;
	private static final String[] MESSAGES = {
			decode("", 60, 67, 117, 121, 3),
			decode("", 60, 67, 117, 121, 3),
			decode("", 60, 67, 117, 121, 3) };
	private static final String[] TASK_MESSAGES = {
			decode("", 23, 105, 18, 43, 61),
			decode("", 23, 105, 18, 43, 61),
			decode("", 23, 105, 18, 43, 61),
			decode("", 23, 105, 18, 43, 61),
			decode("", 23, 105, 18, 43, 61),
			decode("", 23, 105, 18, 43, 61) };

	// Decodes a string stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			// The key cycles with the character index, so index 5 uses key0 again.
			switch (pos % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	public ResetScenario2(BtsConnection connection,
			BtsStatusReporter scenarioHandler, Boolean enabled) {
		logger = Logger.getLogger(this.getClass());
		this.scenarioHandler = scenarioHandler;
		this.enabled = enabled;
		this.connection = connection;
		started = false;
		// Each construction while ResetFlags.active is set raises the factory's shared
		// activeCount.
		if (ResetFlags.active) {
			CoreAssetFactory.activeCount++;
		}
	}
	
	 /**
     * Constructor.
     * 
     * Variant of another constructor where the destination of the request can
     * be specified.
     * 
     * @param connection the connection
     * @param scenarioHandler the callback for scenario status
     * @param enabled the flag sent with the reset request
     * @param destination the destination for the request
     */
    public ResetScenario2(BtsConnection connection,
    		BtsStatusReporter scenarioHandler,
            Boolean enabled, MessageTarget destination) {
		// Delegates first, so logger, fields and counter are set up before the destination is
		// replaced.
		this(connection, scenarioHandler, enabled);
        this.destination = destination;
    }

	@Override
	public void start() {
		logger.debug(MESSAGES[1] + scenarioHandler);
		if (started) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;
		// Returns at once; the outcome arrives only through scenarioHandler.
		new ResetTask().start();
	}

	class ResetTask extends BackgroundTask {
		int scenarioId;

		protected Object execute() {
			// In snapshot mode no request is sent; status 85 is reported and execute returns.
			if (CoreAssetFactory.isSnapshotMode()) {
                logger.debug(TASK_MESSAGES[3]);
                scenarioHandler.reportStatus(85);
                return true;
            }
			while (retryCount <= MAX_RETRIES) {
				// A fresh id per attempt, so receiveFromBTS only matches replies to this attempt's
				// request.
				scenarioId = connection.createScenario();
				ResetRequest request = new ResetRequest(scenarioId, enabled, destination);
                connection.sendToBTS(request);
                // Blocks for up to 480000 ms (eight minutes) waiting for a reply.
                BtsMessage replyObj = connection.receiveFromBTS(scenarioId,
                        480000L);
                if (replyObj instanceof ResultMessage) {
					ResultMessage reply = (ResultMessage) replyObj;
					if (!reply.isSuccess()) {
						retryCount++;
						if (retryCount <= MAX_RETRIES) {
							try {
								// An interrupt is only logged; the loop still makes the next
								// attempt.
								Thread.sleep(RETRY_DELAY_MS);
							} catch (InterruptedException e) {
								logger
										.debug(TASK_MESSAGES[0],
												e);
							}
						} else {
							scenarioHandler.reportStatus(reply.getResultCode());
							break;
						}
					} else {
						scenarioHandler.reportSuccess();
						break;
					}
				}
				else if (replyObj instanceof ErrorMessage){
					scenarioHandler.reportStatus(68);
					break;
				}
				else {
					// something is broken...
					if(replyObj!=null)logger.debug(TASK_MESSAGES[1] + replyObj.getClass().toString() + TASK_MESSAGES[2]);
					else logger.debug(TASK_MESSAGES[4]);
					// A null reply, or one of any other type, ends the loop with status 28.
					scenarioHandler.reportStatus(28);
					break;
				}
			}
			return true;
		}

		@Override
		protected void finish() {
			// Only the id from the last attempt is held here.
			connection.deleteScenario(scenarioId);

			try {
                cleanUp();
            } catch (Exception e) {
                logger.error(TASK_MESSAGES[5], e);
            }

			// Clearing both lets a later start run with the full retry budget.
			retryCount = 0;
			started = false;
		}

		ResetTask() {
			super();
		}
	}

	@Override
	public boolean canCancel() {
		logger.debug(MESSAGES[2]);
		// Always refuses cancellation.
		return false;
	}

}
