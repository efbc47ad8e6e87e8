package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class watches the fields (text field) of table 
 * and closes balloon message when value changes.
 *
 */
public class SetRNDBalloonDestroyerTextTableViewAction implements DocumentListener {
	
	/**
	 * Reference to view's mediator
	 */
	SetRNDTableViewMediator myTableViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableMediator reference to the table's mediator so 
	 * 		  this class is able to interact with application
	 */
	public SetRNDBalloonDestroyerTextTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableViewMediator = tableMediator;
	}

	/**
	 * All three document callbacks close the balloon, so typing, deleting or an attribute change
	 * each dismiss it.
	 */
	public void changedUpdate(DocumentEvent event) {
		myTableViewMediator.closeBalloonMessage();
	}

	public void insertUpdate(DocumentEvent event) {
		myTableViewMediator.closeBalloonMessage();
	}

	public void removeUpdate(DocumentEvent event) {
		myTableViewMediator.closeBalloonMessage();
	}

}
