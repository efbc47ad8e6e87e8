/*
 * Base for the SetRND view actions: it holds the controller given at construction, which
 * subclasses use in execute.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;

public abstract class SetRNDViewAction {

	protected SetRNDController myController;

	
	public SetRNDViewAction(SetRNDController controller) {
		this.myController = controller;
	}
	
	
	public abstract void execute() ;

	
	
	
}
