/*
 * Cancels a snapshot save that is still running when a timer fires. The listener schedules it
 * after starting a save. `run` reaches the listener's saving controller and logger through
 * package-private fields.
 */
package com.nokia.em.poseidon.snapshot.view.listener;

import java.util.TimerTask;

class PendingSaveTask extends TimerTask {
	// Log message, stored obfuscated and decoded at class load
	private static final String LOG_MESSAGE = decode("");

	final SnapshotRequestListener listener;

	PendingSaveTask(SnapshotRequestListener listener) {
		this.listener = listener;
	}

	// XORs each character with a key repeating every five positions
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void run() {
		boolean ongoing = listener.savingController.isSnapshotOngoing();

		// A save that has already finished is left untouched, so a timer firing after the save
		// ends has no effect.
		if (ongoing) {
			listener.log.debug(LOG_MESSAGE);
			listener.savingController.cancelSnapshot();
		}
	}
}
