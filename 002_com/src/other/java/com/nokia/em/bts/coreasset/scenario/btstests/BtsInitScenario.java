package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import org.apache.log4j.Logger;

/**
 * This class is used for sending the start scenario message to {@code BTS}. Once it receives the
 * response message this class will send the reset message and wait for its response. The callback
 * methods will be called depending on the success of initialization.
 */
public class BtsInitScenario implements Scenario {
	
	BtsConnection connection;
	BtsResetListener callback;
	Boolean reset;

	/**
	 * @param connection for starting and ending scenario.
	 * @param callback will be called as initialization proceeds.
	 * @param reset passed to the reset message.
	 */
	public BtsInitScenario(BtsConnection connection, BtsResetListener callback, Boolean reset) {
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.reset = reset;
		this.callback = callback;
	}
	
	/**
	 * @param connection  for starting and ending scenario.
	 * @param callback  will be called as initialization proceeds.
	 * @param reset  passed to the reset message.
	 * @param btsType  target type sent in the start scenario message.
	 */
	public BtsInitScenario(BtsConnection connection, BtsResetListener callback, Boolean reset, TargetType btsType) {
		this(connection, callback, reset);
		this.btsType = btsType;
	}

	boolean running = false;
	Logger log;
	TargetType btsType = TargetType.BTS;
	int failureCount = 0;

	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}

	// every character is XORed with the key for its position
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 *  {@inheritDoc} 
	 */
	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(MESSAGES[1]);
		}
		running = true;
		
		new InitTask(this).start();
	}

	/**
	 *  {@inheritDoc} 
	 */
	@Override
	public boolean isReady() {
		log.debug(MESSAGES[0]);
		return true;
	}
	
	public TargetType getBtsType() {
		return btsType;
	}

	public void setBtsType(TargetType btsType) {
		this.btsType = btsType;
	}
}
