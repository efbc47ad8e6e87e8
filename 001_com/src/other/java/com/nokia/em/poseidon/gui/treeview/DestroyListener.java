package com.nokia.em.poseidon.gui.treeview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that handles the destroying of the controller of the parent view.
 *
 */
class DestroyListener implements ActionListener {

	final TreeViewDialog dialog;
	
	DestroyListener(TreeViewDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {

		if (dialog.viewController != null) {
			dialog.viewController.destroy();
		}

	}

}
