/*
 * Keystroke action bound in buildLayout; it removes the selected row, like the remove button does.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowAction extends AbstractAction {
	final AbstractLcrPanel panel;

	RemoveRowAction(final AbstractLcrPanel lcrPanel) {

		panel = lcrPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.removeSelectedRow();
	}

}
