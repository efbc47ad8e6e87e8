/*
 * Shows the TextSearch's search dialog, raising an already visible one rather than opening a
 * second.
 */
package com.jalsalor.widgets.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class OpenSearchDialogAction extends AbstractAction {

	final TextSearch owner;
	
	OpenSearchDialogAction(final TextSearch owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		if(null != owner.dialog 
				&& owner.dialog.isVisible()) {
			owner.dialog.toFront();
			return;
		}
		
		// A hidden or never-built dialog is replaced, so the new one starts from the owner's
		// current search settings.
		owner.dialog = new SearchDialog(owner);
		owner.dialog.setLocationRelativeTo(SwingUtilities.getWindowAncestor(owner.component));
		owner.dialog.setVisible(true);	
	}
}
