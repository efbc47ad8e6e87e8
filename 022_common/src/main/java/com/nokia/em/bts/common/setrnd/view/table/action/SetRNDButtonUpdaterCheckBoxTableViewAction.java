package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class notifies if checkbox changes
 */
public class SetRNDButtonUpdaterCheckBoxTableViewAction implements ActionListener {
	
	/**
	 * Reference to the view's mediator. Used to interact with application.
	 */
	private SetRNDViewMediator myViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableViewMediator reference to the view's mediator used to interact
	 * 		  with the rest on this application
	 */
	public SetRNDButtonUpdaterCheckBoxTableViewAction(SetRNDViewMediator tableViewMediator) {
		myViewMediator = tableViewMediator;
	}

	public void actionPerformed(ActionEvent event) {
		// Button states are recomputed on every checkbox action, so updateButtonStates should be
		// cheap and idempotent.
		myViewMediator.updateButtonStates();
	}

}
