/*
 * Remove-button handler; it calls the same removeSelectedRow as the keyboard RemoveRowAction.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowListener implements ActionListener {
	final AbstractLcrPanel panel;

	RemoveRowListener(final AbstractLcrPanel lcrPanel) {

		panel = lcrPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.removeSelectedRow();
	}
}
