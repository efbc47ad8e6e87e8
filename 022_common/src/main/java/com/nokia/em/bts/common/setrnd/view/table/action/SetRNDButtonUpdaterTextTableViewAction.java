package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class notifies if text field from a row changes, 
 * because the need to update related button state (enabled, disabled)
 *
 */
public class SetRNDButtonUpdaterTextTableViewAction implements DocumentListener {

	/**
	 * Reference to the view's mediator. Used to interact with application.
	 */
	private SetRNDViewMediator myViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param viewMediator referenece to SetRNDViewMediator, used to interact
	 * 		  with this application
	 */
	public SetRNDButtonUpdaterTextTableViewAction(SetRNDViewMediator viewMediator) {
		myViewMediator = viewMediator;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		// Every inserted or removed character triggers a full button state refresh.
		myViewMediator.updateButtonStates();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		myViewMediator.updateButtonStates();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		myViewMediator.updateButtonStates();
	}

}
