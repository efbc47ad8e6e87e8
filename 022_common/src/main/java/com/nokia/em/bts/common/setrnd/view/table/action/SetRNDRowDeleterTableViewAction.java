package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDDeleteCheckbox;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class watches the deletion field (checkbox)
 * from SetRNDTableView and notifies mediator of
 * that.
 * <p>
 * Note that this class does not inform directly 
 * SetRNDTableModel because it is easier to keep this 
 * communication between Mediator classes (i.e., 
 * SetRNDTableViewMediator)
 *
 */
public class SetRNDRowDeleterTableViewAction implements ActionListener {
	
	/**
	 * Reference to the view's mediator. Used to interact with application.
	 */
	private SetRNDTableViewMediator myTableViewMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableMediator reference to the view's mediator 
	 */
	public SetRNDRowDeleterTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableViewMediator = tableMediator;
	}
	
	public void actionPerformed(ActionEvent event) {
		// The cast assumes the listener is only registered on SetRNDDeleteCheckbox; other sources
		// throw ClassCastException.
		SetRNDDeleteCheckbox sourceDeleteField = (SetRNDDeleteCheckbox) event.getSource();
		// The row is located from the checkbox's position in the table, so it must currently be
		// placed in its cell.
		int rowIndex = myTableViewMediator.getTableView().rowAtPoint(sourceDeleteField.getLocation());
		myTableViewMediator.requestDeleteRow(rowIndex);
	}


}
