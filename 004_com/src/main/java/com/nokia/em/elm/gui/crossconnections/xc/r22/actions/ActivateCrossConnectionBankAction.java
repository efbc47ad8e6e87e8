/*
 * Swing action that marks one cross-connection bank active and then asks the controller to update
 * its has-changes state. It starts enabled only when the bank exists and is not yet active, and it
 * disables itself when run.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r22.CrossConnectionController;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActivateCrossConnectionBankAction extends AbstractAction {

	private static final long serialVersionUID = 270276L;

	private CrossConnectionController controller;
	private CrossConnectionBank crossConnectionBank;

	public ActivateCrossConnectionBankAction( CrossConnectionBank crossConnectionBank, CrossConnectionController controller ) {
		this.crossConnectionBank = crossConnectionBank;
		this.controller = controller;
		// A null bank gives a disabled action, because actionPerformed uses the bank without a
		// null check.
		if ( crossConnectionBank != null )
			setEnabled( !crossConnectionBank.isActive() );
		else
			setEnabled(false);
	}

	public void actionPerformed( ActionEvent event ) {
		// The action is disabled before the bank changes, so the same trigger cannot activate the
		// bank twice.
		this.setEnabled( false );
		crossConnectionBank.setActive( true );
		controller.updateHasChangesState();
	}

}
