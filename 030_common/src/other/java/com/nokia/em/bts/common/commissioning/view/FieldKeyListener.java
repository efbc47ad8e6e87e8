/*
 * Key listener on the cell editor. Backspace in an empty editor, while real rows exist, stops
 * editing and removes the selected row. Enter or Tab clears the editing flag that validateDocument
 * sets.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;

class FieldKeyListener extends KeyAdapter {

	final AbstractLcrPanel panel;

	FieldKeyListener(final AbstractLcrPanel abstractLcrPanel) {

		panel = abstractLcrPanel;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE
				&& "".equals(panel.editorField.getText())
				&& panel.hasRows()) {
			e.consume();
			panel.table.editingStopped(new ChangeEvent(
					panel.editorField));
			panel.removeSelectedRow();
		}
		if (e.getKeyChar() == KeyEvent.VK_ENTER
				|| e.getKeyChar() == KeyEvent.VK_TAB) {
			panel.model.setEditing(false);
		}
	}
}
