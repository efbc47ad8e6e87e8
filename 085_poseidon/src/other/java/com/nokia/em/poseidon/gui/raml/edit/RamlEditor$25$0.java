/*
 * Second stage of the editor refresh: scrolls the tree so the model's current selection path is
 * visible, then fires event id 4 with this class's command string. RamlEditor$25 queues it with
 * invokeLater, so it runs after that refresh.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

class RamlEditor$25$0 implements Runnable {
	private static final String command;
	final RamlEditor$25 this$1;

	// Decodes the class's string constant once at load time.
	static {
		final char[] charArray = "".toCharArray();
		final int length = charArray.length;
		int n = 0;
		final int limit = length;
		final char[] array = charArray;
		boolean decoded = length > 1;
		while (true) {
			if (!decoded) {
				char[] work = array;
				int cursor = n;
				while (true) {
					final char c = work[cursor];
					char key;
					// The key character is chosen by position modulo 5.
					switch (n % 5) {
					case 0:
						key = 'l';
						break;
					case 1:
						key = '7';
						break;
					case 2:
						key = 'L';
						break;
					case 3:
						key = '>';
						break;
					default:
						key = '|';
						break;
					}
					work[cursor] = (char) (c ^ key);
					n++;
					if (limit != 0) {
						break;
					}
					work = array;
					cursor = limit;
				}
				decoded = true;
				continue;
			}
			if (limit <= n) {
				command = new String(array).intern();
				break;
			}
			decoded = false;
		}
	}

	RamlEditor$25$0(final RamlEditor$25 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void run() {
		this.this$1.this$0.treeView.scrollPathToVisible(this.this$1.this$0.treeModel.getSelectionPath());
		// Firing after the scroll means listeners see the tree already positioned on the
		// selection.
		this.this$1.this$0.fireEvent(new ActionEvent(this, 4, RamlEditor$25$0.command));
	}
}
