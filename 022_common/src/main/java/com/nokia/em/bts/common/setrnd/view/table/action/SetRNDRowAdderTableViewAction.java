package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class watches the "name" field from SetRNDTableView and 
 * notifies mediator if additional row is needed, or recount is needed.
 * <p>
 * Note that this class does not inform directly SetRNDTableModel because
 * it is easier to keep this communication between Mediator classes, and
 * that's what SetRNDTableViewMediator does.
 *
 */
public class SetRNDRowAdderTableViewAction implements FocusListener {
	
	/**
	 * Reference to the view's mediator. Used to interact with application.
	 */
	private SetRNDTableViewMediator myTableMediator;
	
	/**
	 * Class constructor
	 * 
	 * @param tableMediator reference to SetRNDTableViewMediator
	 */
	public SetRNDRowAdderTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableMediator = tableMediator;
	}
	
	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public void focusLost(FocusEvent event) {
		// Every loss of focus asks for a new row; the mediator decides whether one is actually
		// needed.
		myTableMediator.requestNewRow();
	}

}
