package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDBalloonDestroyerCheckBoxTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDButtonUpdaterCheckBoxTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDRowDeleterTableViewAction;
import com.nokia.widgets.buttons.PCheckBox;

/**
 * SetRND application specific delete check box for the table.
 * 
 */
public class SetRNDDeleteCheckbox extends PCheckBox {

	/**
	 * Constructor for a SetRNDDeleteCheckbox object
	 * 
	 * @param tableViewMediator
	 *            A reference to the table view mediator that this class
	 *            communicates with
	 */
	public SetRNDDeleteCheckbox(SetRNDTableViewMediator tableViewMediator) {
		// The listeners are added in this order: the balloon is removed, the buttons are updated,
		// then the row is deleted.
		addActionListener(new SetRNDBalloonDestroyerCheckBoxTableViewAction(
		        tableViewMediator));
		addActionListener(new SetRNDButtonUpdaterCheckBoxTableViewAction(
		        tableViewMediator.getParentMediator()));
		addActionListener(new SetRNDRowDeleterTableViewAction(
		        tableViewMediator));
	}

}
