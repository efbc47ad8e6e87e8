package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for one node out of a sequence: it sets a runtime property to true, runs two editor
 * helpers over the root and the node, highlights the node, then sets the property back to false.
 */
class RamlEditor$23 implements ActionListener {
	private static final String command;
	final RamlEditor this$0;
	private final RamlNode node;
	/**
	 * Only the comparison of currentIndex with nodesCount minus one is used.
	 */
	private final int currentIndex;
	private final int nodesCount;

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
					// Same positional XOR scheme: the key character depends on the index modulo 5.
					switch (n % 5) {
					case 0:
						key = '\u007f';
						break;
					case 1:
						key = '\\';
						break;
					case 2:
						key = '\'';
						break;
					case 3:
						key = 'V';
						break;
					default:
						key = 'a';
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

	RamlEditor$23(final RamlEditor this$0, final RamlNode node, final int currentIndex, final int nodesCount) {
		this.this$0 = this$0;
		this.node = node;
		this.currentIndex = currentIndex;
		this.nodesCount = nodesCount;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// If a helper below throws, the closing setProperty call is skipped and the property stays
		// true.
		PoseidonRuntime.getInstance().setProperty(RamlEditor$23.command, Boolean.valueOf(true));
		RamlEditor.access$4(this.this$0, this.this$0.rootNode, true, true);
		// The last argument is true only for the final node: with nodesCount 3, indexes 0 and 1
		// pass false and index 2 passes true.
		RamlEditor.access$5(this.this$0, this.node, this.this$0.rootNode, true, true,
				this.currentIndex == this.nodesCount - 1);
		this.this$0.highlightNode(this.node);
		PoseidonRuntime.getInstance().setProperty(RamlEditor$23.command, Boolean.valueOf(false));
	}
}
