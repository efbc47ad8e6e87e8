/*
 * Reads backhaul parameters from the BTS on a separate RetryTask thread and hands a parsed
 * BackhaulParams or a failure code to the handler. execute opens a scenario, sends a
 * BackhaulRequestMessage and waits up to 60 seconds per attempt. When retrying is enabled it
 * resends while the reply is an ErrorMessage2, sleeping retryDelayMillis after each such reply.
 * Construction toggles CoreAssetUtil.flag whenever breakLoops is set.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class RetryBackhaulScenario implements Scenario {

	/**
	 * Caps resends, not sends: together with shouldRetry this allows up to four sends.
	 */
	private static final int MAX_ATTEMPTS = 3;
	private ScenarioResultHandler handler;
	private Logger log = Logger.getLogger(getClass());
	private long retryDelayMillis = 10000;
	/**
	 * When false, exactly one send is made and a busy reply goes straight to handleReply.
	 */
	private boolean retryOnFailure;
	/**
	 * Reset at the start of each execute and counted up by shouldRetry.
	 */
	private int attempts;

	BtsConnection connection;
	int scenarioId;
	boolean started = false;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	public RetryBackhaulScenario(BtsConnection connection, ScenarioResultHandler handler, boolean retry) {
		this.connection = connection;
		this.handler = handler;
		this.retryOnFailure = retry;

		if (BackhaulParams.breakLoops) {
			CoreAssetUtil.flag = !CoreAssetUtil.flag;
		}
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[0]);
		}

		started = true;
		createTask().start();
	}

	private ScenarioThread createTask() {
		return new RetryTask(this);
	}

	protected void execute() {
		if (CoreAssetUtil.isStopped()) {
			handler.onReadFailure(85);
			log.error(STRINGS[2]);
			return;
		}

		scenarioId = connection.createScenario();
		BackhaulRequestMessage message = new BackhaulRequestMessage(scenarioId);
		BtsMessage reply = null;

		attempts = 0;
		do {
			try {
				connection.sendToBTS(message);
				reply = connection.receiveFromBTS(scenarioId, 60000L);
				if (retryOnFailure) {
					if (isBusyReply(reply)) {
						// The sleep follows every busy reply, including the last one before the
						// attempts run out.
						Thread.sleep(retryDelayMillis);
					}
				}
			} catch (InterruptedException ex) {
				// An interrupt during the sleep is logged and the loop goes on to shouldRetry with
				// the reply already received.
				log.error(STRINGS[1], ex);
			}
		} while (shouldRetry(reply));
		handleReply(reply);
	}

	/**
	 * Counts every call, retry or not. Trace with constant busy replies: attempts 0, 1 and 2
	 * return true, and attempts 3 returns false, so the fourth send is the last.
	 */
	private boolean shouldRetry(BtsMessage reply) {
		boolean retry = false;
		if (retryOnFailure) {
			if (isBusyReply(reply)) {
				if (attempts < MAX_ATTEMPTS) {
					retry = true;
				}
			}
		}
		attempts++;
		return retry;
	}

	private boolean isBusyReply(BtsMessage reply) {
		return (reply instanceof ErrorMessage2);
	}

	/**
	 * An ErrorMessage2 still present after retries gives 68. A BackhaulReplyMessage is parsed from
	 * its params node and passed to onReadSuccess. Anything else, null included, gives 28. Each
	 * case returns early only while breakLoops is clear.
	 */
	private void handleReply(BtsMessage reply) {
		boolean breakLoops = BackhaulParams.breakLoops;
		if (reply instanceof ErrorMessage2) {
			handler.onReadFailure(68);
			log.error(STRINGS[4]);
			if (!breakLoops) {
				return;
			}
		}

		if (reply instanceof BackhaulReplyMessage) {
			BackhaulReplyMessage message = (BackhaulReplyMessage) reply;
			BackhaulParams params = new BackhaulParams(message.getParamsNode());
			handler.onReadSuccess(params);
			if (!breakLoops) {
				return;
			}
		}

		handler.onReadFailure(28);
		log.error(STRINGS[3]);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Takes effect at the next sleep in execute; zero resends at once, and a negative value makes
	 * Thread.sleep throw IllegalArgumentException.
	 */
	protected void setRetryDelay(long retryDelayMillis) {
		this.retryDelayMillis = retryDelayMillis;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 64;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 46;
				break;
			default:
				mask = 70;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
}
