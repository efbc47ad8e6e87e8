/*
 * Shows a translated message titled with the send dialog's title once the controller's progress
 * dialog finishes. It shows the message only when the dialog model has entries and a GUI helper
 * service is registered. It reads progressDialog and the translator straight from the controller,
 * so the controller must have created the dialog before completion fires.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.GuiHelper;
import com.nokia.widgets.progress.views.CompletionListener;

import java.util.List;

class ProgressCompletionListener implements CompletionListener {
	final String title;
	final PMMainController controller;

	/**
	 * Translation key that is resolved through the controller's translator when the message is
	 * shown.
	 */
	private static final String messageKey;

	static {
		messageKey = decodeKey("");
	}

	ProgressCompletionListener(PMMainController controller, String title) {
		this.controller = controller;
		this.title = title;
	}

	// Reverses the XOR masking of the string literal.
	private static String decodeKey(String encoded) {
		// Uses the same position-based XOR as the controller, with its own five masks.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 14;
					break;
				default:
					mask = 87;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * @see CompletionListener#progressFinished()
	 */
	public void progressFinished() {
		// The entries are read when completion fires.
		List<?> references = controller.progressDialog.getModel()
				.getEntries();
		GuiHelper guiHelper =
				(GuiHelper) 
				PoseidonRuntime.getInstance().findService(GuiHelper.class);
		// Nothing is shown when the entry list is empty or the service is missing.
		if(!references.isEmpty() && guiHelper != null) {
			guiHelper.showMessage(null, title,
					controller.messages.getString(messageKey));
		}
	}
}
