package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.core.ConnectionListener;

import org.apache.log4j.Logger;

/**
 * Implementation of the ConnectionListener interface to log failure information
 * 
 */
public class LoggingConnectionListener implements ConnectionListener {
	/**
	 * Encoded log texts, decoded when the class is loaded.
	 */
	private static final String[] TEXTS = {
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Passes the debug mode on to the ComponentFactory
	 * 
	 * @param debugMode
	 *            Set it true for debug mode
	 */
	@Override
	public void setDebugMode(final boolean debugMode) {
		ComponentFactory.setDebugMode(debugMode);
	}

	/**
	 * 
	 * Logs a transaction failure
	 * 
	 * @param messageId
	 *            The failure message ID
	 * @param transactionId
	 *            The failure transaction ID
	 * @see ConnectionListener#onTransactionFailure(int, int)
	 */
	@Override
	public void onTransactionFailure(final int messageId, final int transactionId) {
		Logger.getLogger(this.getClass()).debug(TEXTS[1]);
	}

	/**
	 * Logs a transaction timeout
	 * 
	 * @param messageId
	 *            The failure message ID
	 * @param transactionId
	 *            The failure transaction ID
	 * @see ConnectionListener#onTransactionTimeout(int, int)
	 */
	@Override
	public void onTransactionTimeout(final int messageId, final int transactionId) {
		Logger.getLogger(this.getClass()).debug(TEXTS[0]);
	}

	/**
	 * Logs a fatal despatch failure
	 * 
	 * @param messageId
	 *            The failure message ID
	 * @see ConnectionListener#onFatalDespatchFailure(int)
	 */
	@Override
	public void onFatalDespatchFailure(final int messageId) {
		Logger.getLogger(this.getClass()).debug(TEXTS[2]);
	}

	/**
	 * Decodes a text by XOR-ing each character with a rotating mask.
	 * 
	 * @param text
	 *            The encoded text
	 * @return The decoded, interned text
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 13;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 80;
				break;
			case 3:
				mask = 26;
				break;
			default:
				mask = 81;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
