/*
 * Scrolls the tree so the model's selected path is visible, then fires an action event with id 4
 * through the matcher. It runs after SelectNodeTask has updated the views.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

class ScrollToNodeTask implements Runnable {
	final SelectNodeTask invoker;

	ScrollToNodeTask(SelectNodeTask instance) {
		this.invoker = instance;
	}

	@Override
	public void run() {
		// The selection path is read at run time, after SelectNodeTask has rebuilt the tree and
		// queued this task.
		this.invoker.nodeMatcher.tree
				.scrollPathToVisible(this.invoker.nodeMatcher.treeModel.getSelectionPath());
		this.invoker.nodeMatcher.fireActionEvent(new ActionEvent(this, 4,
				strings));
	}

	private static final String strings;
	// the string is stored XOR-encoded and decoded once here
	static {
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			int offset;
			switch (i % 5) {
			case 0:
				offset = 24;
				break;
			case 1:
				offset = 85;
				break;
			case 2:
				offset = 124;
				break;
			case 3:
				offset = 91;
				break;
			default:
				offset = 21;
			}
			cs[i] = (char) (cs[i] ^ offset);
			i++;
		} while (i < cs.length);
		strings = new String(cs).intern();
	}
}
