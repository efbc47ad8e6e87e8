package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This class wraps an existing action and
 * passes its execution on to it.
 * 
 * This is useful to have full control over the behavior of an
 * existing action by current means.
 */
public class PoseidonActionWrapper extends PoseidonAction {
	/**
	 * Takes over execution, but its enabled and visible state is not synchronised with this
	 * wrapper.
	 */
	protected Action myWrappedAction;

	/**
	 * @param action Action that will be wrapped
	 */
	public PoseidonActionWrapper (Action action) {
		this (action, DEFAULT_GROUP);
	}
	
	/**
	 * @param action Action that will be wrapped
	 * @param group Group to which the Action will belong to
	 */
	public PoseidonActionWrapper (Action action, String group) {
		// The wrapped action's NAME must be a String, or the cast fails.
		super ( ( String ) action.getValue (Action.NAME), group);
		myWrappedAction = action;	
	}

	/**
	 * Execute the wrapped action
	 * 
	 * @see com.nokia.em.poseidon.services.ui.action.PoseidonAction#actionExecuted(ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// Replaces PoseidonAction.actionPerformed, so actionExecuted is not called and this
		// action's listeners, including the ActionRegistry relay, are not notified.
		myWrappedAction.actionPerformed(evt);
	}	
}
