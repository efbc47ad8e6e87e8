/*
 * Brings the whole FileContentWriter view up to date when run as a Runnable. It scrolls to and
 * adopts the navigator's selected node, then refreshes the selection, actions, layout and
 * parameter view. It revalidates and repaints the editor and content panels, dispatches an action
 * with the stored command and refreshes the status panel, then returns focus to the tree.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.awt.event.ActionEvent;

class ViewRefresher implements Runnable {

	final FileContentWriter outer;
	
	private static final String key = decodeKey();

	ViewRefresher(FileContentWriter outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		int flag = FileContentWriter.controlFlag;
		outer.tree.scrollPathToVisible(outer.treeNavigator.getSelectedPath());
		outer.selectedNode = outer.treeNavigator.getSelectedNode();
		outer.refreshSelection();
		outer.refreshActions();
		outer.refreshLayout();
		outer.refreshParameterView();
		outer.editorPanel.invalidate();
		outer.editorPanel.repaint();
		outer.contentPanel.validate();
		outer.contentPanel.repaint();
		outer.handleAction(new ActionEvent(this, 1, key));
		outer.statusPanel.refresh();
		// A second parameter-view refresh runs only when the tracker reports its active node as
		// modified.
		if (outer.getTracker().isModified(outer.getTracker().getActiveNode())) {
			outer.refreshParameterView();
		}
		outer.tree.requestFocusInWindow();
		// With controlFlag nonzero, each run toggles the shared ScfUpdateFlags.enabled.
		if (flag != 0) {
			ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
		}
	}

	// the action command is stored XOR-masked
	private static String decodeKey() {
		int[] mask = { 14, 53, 67, 36, 53 };
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % 5]);
		}
		return new String(chars).intern();
	}

}
