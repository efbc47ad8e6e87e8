/*
 * Editor action that ends table editing by calling editingStopped with the editor field as the
 * source, so the table takes the edited value and removes the editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;

class StopEditingAction extends AbstractAction {
	final AbstractLcrPanel panel;

	StopEditingAction(final AbstractLcrPanel lcrPanel) {

		panel = lcrPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.table.editingStopped(new ChangeEvent(
				panel.editorField));
	}
}
