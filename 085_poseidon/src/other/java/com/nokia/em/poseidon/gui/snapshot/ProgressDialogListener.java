/*
 * Handles a cancel request from the snapshot progress dialog by asking for confirmation, then
 * disposing the owning chooser and closing the dialog. The owner's progress dialog, messages and
 * the shared static message box supply every UI piece it touches.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.jalsalor.widgets.progress.views.CancelListener;
import com.jalsalor.widgets.progress.views.StatusText;

class ProgressDialogListener implements CancelListener
{
	final SnapshotChooser owner;
	private static final String[] stringTable = { decode(""), decode(""), decode("") };

	/** Restores a string constant stored in XOR-scrambled form. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 78;
					break;
				default:
					mask = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	ProgressDialogListener(SnapshotChooser sc) {
		this.owner = sc;
	}

	public void cancelRequested() {
		// In model state 1 no confirmation is asked, and the code goes straight to disposing and
		// closing; in any other state, declining the prompt leaves the save running untouched.
		if (this.owner.progressDialog.getModel().getState() != 1) {
			if (!SnapshotChooser.messageBox.confirm(this.owner.progressDialog.getDialog(),
					this.owner.messages.getString(ProgressDialogListener.stringTable[1]),
					this.owner.messages.getString(ProgressDialogListener.stringTable[0]))) {
				return;
			}
			// After confirmation the dialog shows a status text first; disposal follows only while
			// instanceCount is zero.
			this.owner.progressDialog.setStatus(new StatusText(ProgressDialogListener.stringTable[2]));
			if (SnapshotChooser.instanceCount != 0) {
				return;
			}
		}

		this.owner.dispose();
		this.owner.progressDialog.close();
	}
}
