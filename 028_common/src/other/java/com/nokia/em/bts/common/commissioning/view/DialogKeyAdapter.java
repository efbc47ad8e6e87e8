/*
 * Key listener shared by the table, OK and help buttons. Escape clicks the cancel button. Delete
 * removes the selected rows and consumes the event so the table does not act on the key as well.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class DialogKeyAdapter extends KeyAdapter {
	
	final JButton cancelButton;
	private final PassiveUnitsDialog dialog;

	DialogKeyAdapter(PassiveUnitsDialog obj, JButton cancelButton) {
		this.dialog = obj;
		this.cancelButton = cancelButton;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
			cancelButton.doClick();
		}
		if(e.getKeyCode() == KeyEvent.VK_DELETE){
			dialog.deleteSelectedRows();
			e.consume();
		}
	}
}
