/*
 * Creates a node from the given EditNode under the matcher's selected object when fired. It first
 * sets a PoseidonRuntime attribute to true. Next it asks the NodeCreator singleton to create the
 * node with both boolean options set to true and reloads the tree. Finally it sets an attribute to
 * false.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateNodeListener implements ActionListener {
	final EditNode node;
	final NodeMatcher nodeMatcher;

	CreateNodeListener(NodeMatcher instance, EditNode theNode) {
		this.nodeMatcher = instance;
		this.node = theNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The two attribute writes bracket the creation and the reload. If create or reloadTree
		// throws, the closing write is never reached.
		PoseidonRuntime.getInstance().setAttribute(strings[0],
				Boolean.valueOf(true));
		NodeCreator.getInstance().create(this.node, this.nodeMatcher.selectedObject, true,
				true);
		this.nodeMatcher.reloadTree();
		PoseidonRuntime.getInstance().setAttribute(strings[1],
				Boolean.valueOf(false));
	}

	private static final String[] strings;
	// the strings are stored XOR-encoded and decoded once here
	static {
		String[] encoded = { "", "" };
		String[] temp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] cs = encoded[index].toCharArray();
			int i = 0;
			do {
				int offset;
				switch (i % 5) {
				case 0:
					offset = 64;
					break;
				case 1:
					offset = 4;
					break;
				case 2:
					offset = 90;
					break;
				case 3:
					offset = 58;
					break;
				default:
					offset = 59;
				}
				cs[i] = (char) (cs[i] ^ offset);
				i++;
			} while (i < cs.length);
			temp[index] = new String(cs).intern();
		}
		strings = temp;
	}
}
