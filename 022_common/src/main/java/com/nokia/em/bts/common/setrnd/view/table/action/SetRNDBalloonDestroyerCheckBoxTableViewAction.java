package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class watches the deletion field (checkbox) 
 * of table and closes balloon message when 
 * value changes.
 *
 */
public class SetRNDBalloonDestroyerCheckBoxTableViewAction implements ActionListener {
	
	/**
	 * Reference to view's mediator
	 */
	private SetRNDTableViewMediator myTableViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableMediator reference to the table's mediator so 
	 * 		  this class is able to interact with application
	 */
	public SetRNDBalloonDestroyerCheckBoxTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableViewMediator = tableMediator;
	}
	
	public void actionPerformed(ActionEvent event) {
		// Any checkbox action closes the balloon, whichever row it came from.
		myTableViewMediator.closeBalloonMessage();
	}

}
