package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class watches the field (combo) of table 
 * and closes balloon message when value changes.
 *
 */
public class SetRNDBalloonDestroyerComboTableViewAction implements ItemListener {
	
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
	public SetRNDBalloonDestroyerComboTableViewAction(SetRNDTableViewMediator tableMediator) {
		myTableViewMediator = tableMediator;
	}

	public void itemStateChanged(ItemEvent event) {
		// Fires on both SELECTED and DESELECTED events, so one combo change may close the balloon
		// twice; closing must tolerate that.
		myTableViewMediator.closeBalloonMessage();
	}

}
