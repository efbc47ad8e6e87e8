/*
 * Reports completion of the progress dialog that PMMainController shows while sending: when that
 * dialog's model lists at least one completed item and a message display service is registered, it
 * shows a message under the dialog's title. It reads the owner's progressDialog and i18n bundle at
 * the time progress finishes.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.MessageDisplay;
import com.nokia.widgets.progress.views.ProgressListener;

import java.util.List;

class ProgressCompletionNotifier implements ProgressListener {
	final String title;
	final PMMainController owner;
	private static final String MESSAGE_KEY = decodeKey("");

	/**
	 * XORs each character with a key chosen by its position modulo 5 (56, 21, 113, 41, 62) and
	 * interns the result.
	 */
	private static String decodeKey(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 113;
				break;
			case 3:
				mask = 41;
				break;
			default:
				mask = 62;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	ProgressCompletionNotifier(PMMainController owner, String title2) {
		this.owner = owner;
		this.title = title2;
	}

	/**
	 * Uses the owner's current progressDialog, so the dialog must still be assigned when progress
	 * finishes.
	 */
	public void progressFinished() {
		List localList = this.owner.progressDialog.getModel().getCompletedItems();
		MessageDisplay localMessageDisplay = (MessageDisplay) PoseidonRuntime
				.getInstance().findService(MessageDisplay.class);
		if ((!(localList.isEmpty())) && (localMessageDisplay != null)) {
			localMessageDisplay.showMessage(null, this.title, this.owner.i18n
					.getString(MESSAGE_KEY));
		}
	}
}
