/*
 * Scenario that runs one reset request to the BTS on a background ResetTask and reports the
 * outcome to an InitializationListener. The constructors choose the target: moduleId -1 addresses
 * the whole BTS, any other value one module, and origin defaults to BTS. start runs once until the
 * task's finish clears started again. ResetTask reads the package-private fields directly.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.InitializationListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {
	private static final String[] strings = {
		decode(""), decode("")
	};

	BtsConnection connection;
	InitializationListener listener;
	Logger logger;
	/**
	 * Set by start and cleared by ResetTask.finish, so a second start while a task is running
	 * throws.
	 */
	boolean started;
	MessageOrigin origin = MessageOrigin.BTS;
	/**
	 * -1 means no module was given, which makes ResetTask build a whole-BTS request.
	 */
	int moduleId = -1;

	public ResetScenario(BtsConnection connection, InitializationListener listener) {
		this.logger = Logger.getLogger(getClass());
		this.listener = listener;
		this.connection = connection;
		started = false;
	}

	public ResetScenario(BtsConnection connection, InitializationListener listener, MessageOrigin origin) {
		this(connection, listener);
		this.origin = origin;
	}

	/**
	 * Sets the same fields as the two-argument constructor without calling it, and when
	 * CoreAsset.ConfigFlags is set it flips ResetScenario2.enabled, which every later ResetTask
	 * reads when it runs.
	 */
	public ResetScenario(BtsConnection connection, InitializationListener listener, int moduleId) {
		boolean CS = ResetScenario2.enabled;
		this.logger = Logger.getLogger(getClass());
		this.listener = listener;
		this.moduleId = moduleId;
		this.connection = connection;
		started = false;
		if(CoreAsset.ConfigFlags) {
			ResetScenario2.enabled = !CS;
		}
	}

	public ResetScenario(BtsConnection connection, InitializationListener listener, int moduleId, MessageOrigin origin) {
		this(connection, listener, moduleId);
		this.origin = origin;
	}

	// Strings are kept XOR-masked with a five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(strings[0]); 
		}

		started = true;
		// The reset runs on the task, so start returns before any reply arrives.
		new ResetTask(this).start();
	}

	@Override
	public boolean isComplete() {
		logger.debug(strings[1]);
		// Always false; completion is reported only through the listener.
		return false;
	}

}
