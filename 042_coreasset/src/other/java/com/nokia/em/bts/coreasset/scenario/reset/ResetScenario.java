/*
 * Describes one reset of the BTS or of a target unit. It holds the connection, callback,
 * destination and optional target id, and builds the ResetRequest in createMessage; start launches
 * a ResetRunner that sends the request and reports through the callback. The static swapped flag
 * is shared by all instances and is read by ResetRunner to decide how far its reply handling goes.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a reset request to the BTS and reports the result to a
 * callback.
 */
public class ResetScenario implements Scenario {
	protected BtsTestCallback callback;
	/**
	 * -1 means no target id; createMessage then uses the request constructor without one.
	 */
	protected int targetId = -1;
	protected Destination target = BtsMessage.Destination.BTS;
	protected BtsConnection connection;
	protected boolean running;

	Logger logger = Logger.getLogger(this.getClass());
	public static boolean swapped = false;
	private static final String[] STRINGS = { decode(""), decode("") };

	// Recovers the text of an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 51;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	public ResetScenario(BtsConnection connection, BtsTestCallback callback) {
		this.callback = callback;
		this.connection = connection;
		running = false;

	}

	public ResetScenario(BtsConnection connection, BtsTestCallback callback,
			Destination target) {
		this(connection, callback);
		this.target = target;
	}

	/**
	 * This constructor, and the four-argument one that calls it, flips the shared swapped flag on
	 * each call while CoreAssetState.toggled is set, so two such constructions cancel each other
	 * out; the other constructors leave it alone.
	 */
	public ResetScenario(BtsConnection connection, BtsTestCallback callback,
			int targetId) {
		this.callback = callback;
		this.targetId = targetId;
		this.connection = connection;
		running = false;
		if(CoreAssetState.toggled){
			swapped = !swapped;
		}
	}

	public ResetScenario(BtsConnection connection, BtsTestCallback callback,
			int targetId, Destination target) {
		this(connection, callback, targetId);
		this.target = target;
	}

	protected ResetRequest createMessage(int scenarioId) {
		if (targetId == -1) {
			return new ResetRequest(scenarioId, target);
		} else {
			return new ResetRequest(scenarioId, targetId, target);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		// running is cleared by ResetRunner.cleanUp; until then, a second start throws.
		if (running) {
			throw new IllegalStateException(STRINGS[1]);
		}
		running = true;
		BackgroundTask task = new ResetRunner(this);
		task.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
	 */
	@Override
	public boolean cancel() {
		// Only logs; nothing is interrupted, and false is returned.
		logger.debug(STRINGS[0]);
		return false;
	}
}
