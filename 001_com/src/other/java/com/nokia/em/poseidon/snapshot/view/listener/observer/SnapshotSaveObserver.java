/*
 * Save observer that only logs. On a successful save it logs one line; if
 * ViewStateObserver.toggleState is also set, it flips BaseController.trackingEnabled and logs a
 * second line. A failed save logs only that second line. onDispose logs once.
 */
package com.nokia.em.poseidon.snapshot.view.listener.observer;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import org.apache.log4j.Logger;

public class SnapshotSaveObserver implements SaveObserver {

	private Logger logger = Logger.getLogger(SnapshotSaveObserver.class);
	
	@Override
	public void onStateChanged(Object result) {
		boolean debugStatus = ViewStateObserver.toggleState;
		// The result must be a Boolean. Another type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		boolean savingSuccess = (Boolean) result;
		if (savingSuccess) {
			logger.debug(lookupStrings[2]);
			if (!debugStatus)
				return;
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
		logger.debug(lookupStrings[1]);
	}

	@Override
	public void onDispose() {
		logger.debug(lookupStrings[0]);
	}

	
	private static final String[] lookupStrings;
	static {
		lookupStrings = new String[] { decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 95;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	
}
