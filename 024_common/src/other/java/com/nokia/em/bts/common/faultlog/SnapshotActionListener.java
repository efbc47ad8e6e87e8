/*
 * Handles an action event by sending a status message with code 5 to a snapshot listener. It does
 * this unless the fault log is both busy and finished. It passes along whether localisation is
 * required, and it logs debug messages through the fault log's logger. The message texts come from
 * STRINGS: index 0 holds the status text, index 2 the debug text before notifying, and index 1 the
 * debug text logged after every event.
 */
package com.nokia.em.bts.common.faultlog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

/**
 * ActionListener implementation.
 * 
 */
class SnapshotActionListener implements ActionListener {
	final SnapshotListener listener;
	final FaultLog faultLog;

	private static final String[] STRINGS;

	static {
		// XOR-encoded string table, decoded once at class load
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask;
				// For example, the character at position 7 gets 7 % 5 = 2, so it is XORed with 78.
				switch (pos % 5) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 103;
					break;
				default:
					mask = 111;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	SnapshotActionListener(FaultLog faultLog, SnapshotListener listener){
		this.faultLog = faultLog;
		this.listener = listener;
	}

	/**
     * Notifies the listener unless the snapshot is both busy and finished.
     * @param ae Action event
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The check skips notification only when both flags are set. With busy true and finished
		// false, the listener is still notified.
		if (!(faultLog.busy && faultLog.finished)) {
			faultLog.logger.debug(STRINGS[2]);
			listener.notifyStatus(STRINGS[0], 5,
					faultLog.isLocalisationRequired());
		}
		// Logged whether or not the listener was notified.
		faultLog.logger.debug(STRINGS[1]);
	}
}
