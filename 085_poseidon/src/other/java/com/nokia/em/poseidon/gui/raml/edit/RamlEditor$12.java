/*
 * Maps the sort combo box choice to the editor's sortOrder and re-sorts. The two display texts
 * come from the messages bundle, looked up with keys from the static strings table.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RamlEditor$12 implements ActionListener {
	final RamlEditor this$0;
	/**
	 * Index 1 holds the key for alphabetical order and index 0 the key for related order.
	 */
	private static final String[] strings;

	// Decodes the class's string table once at load time.
	static {
		final String[] result = new String[2];
		String[] target = result;
		int slot = 0;
		String encoded = "";
		int next = -1;
	outer:
		while (true) {
			final int current = next;
			final char[] chars = encoded.toCharArray();
			final int length = chars.length;
			int offset = 0;
			final int limit = length;
			final char[] charArray = chars;
			boolean decoded = length > 1;
			while (true) {
				if (!decoded) {
					char[] work = charArray;
					int cursor = offset;
					while (true) {
						final char c = work[cursor];
						char key;
						// Each character is XORed with one of five key characters chosen by its
						// position modulo 5.
						switch (offset % 5) {
						case 0:
							key = '6';
							break;
						case 1:
							key = '_';
							break;
						case 2:
							key = '}';
							break;
						case 3:
							key = '^';
							break;
						default:
							key = 'l';
							break;
						}
						work[cursor] = (char) (c ^ key);
						offset++;
						if (limit != 0) {
							break;
						}
						work = charArray;
						cursor = limit;
					}
					decoded = true;
					continue;
				}
				if (limit <= offset) {
					final String value = new String(charArray).intern();
					// The first pass (current -1) fills slot 0 and queues slot 1; the pass with
					// current 0 fills slot 1 and publishes the table.
					switch (current) {
					case 0:
						target[slot] = value;
						strings = result;
						break outer;
					default:
						target[slot] = value;
						target = result;
						slot = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				decoded = false;
			}
		}
	}

	RamlEditor$12(final RamlEditor this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// A choice matching neither message leaves sortOrder unchanged, but the tree is still
		// re-sorted and focus still returns to the combo box.
		final String selected = (String) this.this$0.sortComboBox.getSelectedItem();
		if (selected.equals(RamlEditor.messages.getMessage(RamlEditor$12.strings[1]))) {
			this.this$0.sortOrder = RamlEditor.SortOrder.ALPHABETICAL;
		}
		else if (selected.equals(RamlEditor.messages.getMessage(RamlEditor$12.strings[0]))) {
			this.this$0.sortOrder = RamlEditor.SortOrder.RELATED;
		}
		this.this$0.refreshSort();
		this.this$0.sortComboBox.requestFocusInWindow();
	}

	
}
