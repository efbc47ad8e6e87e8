package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class notifies when a combo box changes 
 * its value
 *
 */
public class SetRNDButtonUpdaterComboTableViewAction implements FocusListener {
	
	/**
	 * Reference to the view's mediator. Used to interact with application
	 */
	private SetRNDViewMediator myViewMediator;
	
	/**
	 * Class constructor 
	 * 
	 * @param viewMediator reference to SetRNDViewMediator, used to interact with the application
	 */
	public SetRNDButtonUpdaterComboTableViewAction (SetRNDViewMediator viewMediator) {
		myViewMediator = viewMediator;
	}

	@Override
	public void focusGained(FocusEvent e) { }

	@Override
	public void focusLost(FocusEvent e) {
		// Buttons are refreshed when the combo loses focus, not on each selection change, so state
		// lags until focus moves.
		myViewMediator.updateButtonStates();
	}

}
