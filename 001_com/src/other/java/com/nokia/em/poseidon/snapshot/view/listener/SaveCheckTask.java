/*
 * Timer task that, when it fires, asks the listener's saving controller whether a save is pending
 * and, if so, writes a debug line and triggers that pending save. It reads the listener's
 * package-visible logger and savingController fields directly, so it must stay in the same package
 * as SnapshotRequestListener.
 */
package com.nokia.em.poseidon.snapshot.view.listener;

import java.util.TimerTask;

class SaveCheckTask extends TimerTask {

	final SnapshotRequestListener requestListener;

	SaveCheckTask(SnapshotRequestListener requestListener) {
		super();
		this.requestListener = requestListener;
	}

	@Override
	public void run() {
		if (requestListener.savingController.isPending()) {
			requestListener.logger.debug(lookupStrings);
			requestListener.savingController.savePending();
		}
	}

	
	private static final String lookupStrings;
	static {
		lookupStrings = decode("");
	}

	// The string is stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int key;
			// The mask key cycles with period five, chosen by the character's position modulo 5.
			switch (index % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 47;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
