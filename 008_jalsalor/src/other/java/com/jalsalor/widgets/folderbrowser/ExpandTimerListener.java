/*
 * Runs on each tick of a FolderTree's load timer: the first tick during a pending load saves and
 * detaches the tree's selection model, and a later tick stops the timer.
 */
package com.jalsalor.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandTimerListener implements ActionListener {
	final FolderTree tree;
	
	ExpandTimerListener(FolderTree tree)
	{
		this.tree=tree;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (tree.expanding && tree.savedSelectionModel == null) {
			tree.savedSelectionModel = tree.getSelectionModel();
			// Detach the selection model while the expansion is in progress
			tree.setSelectionModel(null);
			if (!FolderBrowserFlags.controlFlag)
				return;
		}
		tree.stopExpandTimer();
	}
}
