package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableView;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class watches the focus of table 
 * and creates balloon message when needed.
 *
 */
public class SetRNDBalloonCreatorTextTableViewAction implements FocusListener {
	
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
	public SetRNDBalloonCreatorTextTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableViewMediator = tableMediator;
	}
	
	public void focusGained(FocusEvent event) {
	}
	
	public void focusLost(FocusEvent event) {
		// The cast assumes this listener is only attached to PTextField instances; any other
		// source throws ClassCastException.
		PTextField field = (PTextField) event.getSource();
		Point fieldLocation = field.getLocation();
		SetRNDTableView tableView = myTableViewMediator.getTableView();
		// Row and column are found from the field's location inside the table, so the field must
		// be laid out in its cell when focus is lost.
		int rowIndex = tableView.rowAtPoint(fieldLocation);
		int colIndex = tableView.columnAtPoint(fieldLocation);
		// Column 1 is validated as a domain field and column 2 as a parameter field; focus leaving
		// any other column triggers no validation.
		if (colIndex == 1) {
			myTableViewMediator.validateDomainField(rowIndex);
		} else if (colIndex == 2) {
			myTableViewMediator.validateParamField(rowIndex);
		}
	}
	
}
