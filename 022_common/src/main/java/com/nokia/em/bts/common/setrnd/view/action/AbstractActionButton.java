/*
 * Swing action that forwards each actionPerformed event to an assigned SetRNDViewAction, and does
 * nothing until one is set.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AbstractActionButton extends AbstractAction {

	private SetRNDViewAction myAction;

	
	public void setAction(SetRNDViewAction action) {
		myAction = action;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(myAction != null) {
			myAction.execute();
		}
	}
	
	
}
