/*
 * Maps the sort combo box's chosen label to a NodeMatcher.SortOrder, rebuilds the tree in that
 * order and refocuses the combo box. Each label is compared with a string from
 * NodeMatcher.resources looked up at event time, so the matching follows whatever those resources
 * return.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortChangeListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	SortChangeListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int flag = NodeMatcher.controlFlag;
		// The combo box must hold String items and have a selection, as the cast and the equals
		// calls below require.
		String chosenItem = (String) this.nodeMatcher.sortComboBox
				.getSelectedItem();
		// With controlFlag at 0, the first label that matches sets the order, rebuilds the tree
		// and returns, so the later comparisons are skipped.
		if (chosenItem.equals(NodeMatcher.resources.getString(strings[0]))) {
			this.nodeMatcher.sortOrder = NodeMatcher.SortOrder.ALPHABETICAL;
			if (flag == 0) {
				this.nodeMatcher.rebuildTree();
				this.nodeMatcher.sortComboBox.requestFocusInWindow();
				return;
			}
		}
		if (chosenItem.equals(NodeMatcher.resources.getString(strings[2]))) {
			this.nodeMatcher.sortOrder = NodeMatcher.SortOrder.RELATED;
			if (flag == 0) {
				this.nodeMatcher.rebuildTree();
				this.nodeMatcher.sortComboBox.requestFocusInWindow();
				return;
			}
		}
		// An item that matches none of the three labels leaves sortOrder unchanged but still
		// rebuilds the tree and refocuses the combo box.
		if (chosenItem.equals(NodeMatcher.resources.getString(strings[1])))
			this.nodeMatcher.sortOrder = NodeMatcher.SortOrder.CREATION;
		this.nodeMatcher.rebuildTree();
		this.nodeMatcher.sortComboBox.requestFocusInWindow();
	}

	private static final String[] strings;
	// the strings are stored XOR-encoded and decoded once here
	static {
		String[] encoded = { "", "", "" };
		String[] temp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] cs = encoded[index].toCharArray();
			int i = 0;
			do {
				int offset;
				switch (i % 5) {
				case 0:
					offset = 51;
					break;
				case 1:
					offset = 96;
					break;
				case 2:
					offset = 59;
					break;
				case 3:
					offset = 71;
					break;
				default:
					offset = 21;
				}
				cs[i] = (char) (cs[i] ^ offset);
				i++;
			} while (i < cs.length);
			temp[index] = new String(cs).intern();
		}
		strings = temp;
	}
}
