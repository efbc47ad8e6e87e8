package com.nokia.em.poseidon.services.ui.action;

import java.util.Observable;

/**
 * <p>This class uses the observer pattern to connect Rules and
 * Actions. Rules are observed by the Actions and notify them
 * when their state changes.</p>
 * <p>In order to implement a rule one has to extend the ActionRule
 * class and override at least one of the following two
 * methods: shouldActionBeVisible() or shouldActionBeEnabled()</p>
 * <p>This class serves as implementing the Observable/Observer
 * pattern with custom updating rules (see concrete ActionRule
 * implementations).</p> 
 * <p>Updating is done by using the assigned action. In order to implement
 * a behavior of the action when the Rule is broken see
 * updateAction() method.</p>
 * 
 * <p>Design notes: ActionRule was chosen as a name because the class
 * is responsible not for the execution of an action, but rather for
 * defining the rules of whether or not this action should be executed.
 * Execution is handled by the actual PoseidonAction class which forwards
 * information about whether the action should be executed.</p>
 * 
 * @see PoseidonAction
 * @see ActionRegistry
 * 
 *
 */
public abstract class ActionRule extends Observable {

	/**
	 * Both flags start true, so a new rule neither hides nor disables its action.
	 */
	protected boolean myEnabled;
	protected boolean myVisible;

	/**
	 * Creates a rule which is enabled and visible.
	 */
	public ActionRule () {
		super ();
		myEnabled = true;
		myVisible = true;
	}
	
	/**
	 * This method is called by the action to check if the action is
	 * hidden.
	 * 
	 * @return If the action should be visible
	 */
	public boolean shouldActionBeVisible () {
		return myVisible;
	}
	
	/**
	 * This method is called by the action to check if the action is
	 * disabled.
	 * 
	 * @return If the action should be enabled
	 */
	public boolean shouldActionBeEnabled () {
		return myEnabled;
	}	
	
	/**
	 * An empty implementation. Overriding this method allows the rule
	 * to update the Action when the Rule is broken.
	 * 
	 * @param theAction The action which will be updated.
	 */
	public void updateAction ( PoseidonAction theAction ) {
	}

	
	/**
	 * Enables or disables the rule and informs its observer, in this
	 * case the action.
	 * 
	 * @param enable If the rule should be enabled
	 */
	public void setEnabled ( boolean enable ) {
		// setChanged is required before notifyObservers, or Observable sends nothing. Observers
		// are notified even if the value did not change.
		myEnabled = enable;
		setChanged ();
		notifyObservers ();
	}
	

	/**
	 * Hides or shows the action and informs its observer, in this case
	 * the action.
	 * @param hide If the action should be visible
	 */
	public void setVisible ( boolean hide ) {
		// The parameter is the new visibility: true shows the action and false hides it.
		myVisible = hide;
		setChanged ();
		notifyObservers ();
	}
	
}
