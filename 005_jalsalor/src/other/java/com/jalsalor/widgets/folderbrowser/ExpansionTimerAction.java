package com.jalsalor.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer action that removes a tree's selection model while an expansion
 * is in progress and stops the tree's timer once it has finished.
 */

class ExpansionTimerAction implements ActionListener
{
	final FolderTree tree;

	ExpansionTimerAction(FolderTree tree)
	{
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent ev) {
		if (tree.expansionBlocked && tree.savedSelectionModel == null) {
			tree.savedSelectionModel = tree.getSelectionModel();
			tree.setSelectionModel(null);
		} else {
			tree.stopTimer();
		}
	}
}
