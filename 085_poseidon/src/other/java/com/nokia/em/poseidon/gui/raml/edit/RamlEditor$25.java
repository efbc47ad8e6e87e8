/*
 * Full editor refresh: reloads rootNode from the tree model; refreshes header, buttons, details,
 * status, validation, toolbar and sorting; revalidates and repaints the panels; fires event id 1;
 * then queues RamlEditor$25$0 to scroll to the selection and fire id 4.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

class RamlEditor$25 implements Runnable {
	private static final String command;
	final RamlEditor this$0;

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
					switch (n % 5) {
					case 0:
						key = '\u001f';
						break;
					case 1:
						key = 'T';
						break;
					case 2:
						key = 'u';
						break;
					case 3:
						key = '_';
						break;
					default:
						key = '\u0012';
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

	RamlEditor$25(final RamlEditor this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		// rootNode comes first because later actions, such as the compare listeners, read this
		// field.
		this.this$0.rootNode = this.this$0.treeModel.getRamlRootNode();
		this.this$0.refreshHeader();
		this.this$0.refreshButtons();
		this.this$0.refreshDetails();
		this.this$0.refreshStatus();
		this.this$0.refreshValidation();
		this.this$0.refreshToolbar();
		this.this$0.refreshSort();
		// revalidate recomputes layout after the contents change; repaint alone would not resize
		// components.
		this.this$0.contentPanel.revalidate();
		this.this$0.contentPanel.repaint();
		this.this$0.treePanel.repaint();
		this.this$0.fireEvent(new ActionEvent(this, 1, RamlEditor$25.command));
		// Deferring the scroll lets the revalidation above finish, so scrollPathToVisible works on
		// current row bounds.
		SwingUtilities.invokeLater(new RamlEditor$25$0(this));
	}
}
