/*
 * Brings the matcher's views in line with the tree model's current selection. It copies the
 * selected object into the matcher before the button, editor, tree, detail and status updates that
 * follow. It then revalidates and repaints both panels and fires an action event with id 1. Last,
 * it queues ScrollToNodeTask so that scrolling happens after this task ends.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

class SelectNodeTask implements Runnable {
	final NodeMatcher nodeMatcher;

	SelectNodeTask(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void run() {
		// This must come first; the steps below run against this new value of the matcher's
		// selectedObject.
		this.nodeMatcher.selectedObject = this.nodeMatcher.treeModel.getSelectedObject();
		this.nodeMatcher.updateButtons();
		this.nodeMatcher.updateEditor();
		this.nodeMatcher.rebuildTree();
		this.nodeMatcher.updateDetails();
		// Both panels are revalidated and repainted after the rebuild and detail updates, so their
		// layout reflects the new content.
		this.nodeMatcher.contentPanel.revalidate();
		this.nodeMatcher.contentPanel.repaint();
		this.nodeMatcher.detailPanel.revalidate();
		this.nodeMatcher.detailPanel.repaint();
		this.nodeMatcher.updateStatus();
		// 2 / 2 is integer division, so the event id is 1.
		this.nodeMatcher.fireActionEvent(new ActionEvent(this, 2 / 2, strings));
		// invokeLater runs the scroll after this task returns, by which time the layout queued by
		// revalidate has had a chance to run.
		SwingUtilities.invokeLater(new ScrollToNodeTask(this));
	}

	private static final String strings;
	// the string is stored XOR-encoded and decoded once here
	static {
		// The offset depends on i % 5, so character 4 uses 30 and character 5 goes back to 77.
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			int offset;
			switch (i % 5) {
			case 0:
				offset = 77;
				break;
			case 1:
				offset = 126;
				break;
			case 2:
				offset = 10;
				break;
			case 3:
				offset = 41;
				break;
			default:
				offset = 30;
			}
			cs[i] = (char) (cs[i] ^ offset);
			i++;
		} while (i < cs.length);
		strings = new String(cs).intern();
	}
}
