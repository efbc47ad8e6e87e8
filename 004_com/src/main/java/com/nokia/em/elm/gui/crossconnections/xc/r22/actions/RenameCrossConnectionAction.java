/*
 * Swing action that asks the user, in an input dialog over the controller's view, for a new name
 * for the selected cross-connection. It passes the entered text to the controller.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r22.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.xc.r22.CrossConnectionView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RenameCrossConnectionAction extends AbstractAction {

	private static final long serialVersionUID = 270276L;

	private CrossConnectionController controller;

	public RenameCrossConnectionAction( CrossConnectionController controller ) {
		this.controller = controller;
	}

	public void actionPerformed( ActionEvent event ) {
		CrossConnectionView crossConnectionView = this.controller.getCrossConnectionView();
		
		// A cross-connection must be selected, since its label is read without a null check. The
		// trimmed label fills the dialog as the starting text.
		String initialValue = controller.getSelectedCrossConnection().getLabel();
		if ( initialValue != null )
			initialValue = initialValue.trim();
		
		String name = (String) JOptionPane.showInputDialog( crossConnectionView, 
				"Enter name for cross-connection:", "Rename Cross-Connection", JOptionPane.QUESTION_MESSAGE, 
				null, null, initialValue );
		// A null result means the dialog was cancelled, so nothing is renamed. An empty string is
		// still passed on.
		if ( name != null )
			controller.renameSelectedCrossConnection( name );
	}

}
