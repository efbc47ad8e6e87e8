/*
 * Key listener the dialog puts on its table and its OK and Help buttons. Escape clicks the given
 * cancel button, which fires its action. Delete removes the dialog's selected rows and consumes
 * the event, so no later handler also acts on it.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EscapeKeyAdapter extends KeyAdapter 	{

	private final JButton cancelButton;
	final PassiveUnitsDialog dialog;
	
	EscapeKeyAdapter(
			final PassiveUnitsDialog aDialog,
			final JButton button) {
		
		super();
		this.dialog = aDialog;
		this.cancelButton = button;
		
	}
	
	public void keyPressed(final KeyEvent event) {
		
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	cancelButton.doClick();
        }
        else if (event.getKeyCode() == KeyEvent.VK_DELETE) {
	        	dialog.deleteSelectedRows();
	        	event.consume();
	        }

	    }
}
