package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * This class composes other Rules. It is possible to add child Rules
 * to the CompositeRule. This can be interpreted as that 'the action
 * is visible only if all subrules are fulfilled'.
 * 
 */
public class CompositeRule extends ActionRule implements Observer {

	/**
	 * Loaded once per class, when CompositeRule is first initialised.
	 */
	static protected ResourceBundle myBundle = I18n.getI18n().getBundle(CompositeRule.class);

	/**
	 * Holds no duplicates, because addChildRule checks before adding.
	 */
	protected List<ActionRule> myChildRules = new ArrayList<ActionRule>();
	/**
	 * The child that last changed or last disabled this rule. updateAction uses it once for the
	 * tooltip and then clears it.
	 */
	protected ActionRule myActiveChildRule;
	
	/**
	 * Add a child rule to this rule.
	 * 
	 * @param rule Rule which will be added.
	 */
	public synchronized void addChildRule ( ActionRule rule ) {
		if ( !myChildRules.contains ( rule ) ) {
			myChildRules.add ( rule );
			rule.addObserver ( this );
			// Immediately tells this composite's observers that a child was added, so the owning
			// action rechecks its status.
			update ( rule, null );
		}
	}
	
	
	/**
	 * Removes the childrule, it will no longer be checked by this
	 * CompositeRule.
	 * 
	 * @param rule Rule which will be removed.
	 */
	public synchronized void removeChildRule ( ActionRule rule ) {
		myChildRules.remove ( rule );
		rule.deleteObserver ( this );
		// Passing null clears the active child and makes the action do a full recheck.
		update ( null, null );		
	}	
	
	/**
	 * @return A copy of all childrules.
	 */
	public synchronized List<ActionRule> getChildRules () {
		return new ArrayList <ActionRule> ( myChildRules );
	}
	
	
	/**
	 * Removes all child rules.
	 */
	public synchronized void removeChildRules () {
		// Observers are not detached and no notification is sent, so the cleared children still
		// notify this composite.
		myChildRules.clear ();
	}


	/**
	 * Returns true if all rules are visible.
	 * @see com.nokia.em.poseidon.services.ui.action.ActionRule#shouldActionBeVisible()
	 */
	public boolean shouldActionBeVisible () {
		
		// Logical AND over the children. With no children the result is true.
		for ( ActionRule rule : myChildRules ) {
			if ( !rule.shouldActionBeVisible () ) {
				return false;
			}					
		}
		
		return true;	
	}
	
	
	/**
	 * Returns true if all rules are enabled (are not disabled).
	 * Saves the found rule which is broken, so that the tooltip and
	 * behavior can be corrected. (in case this ActionRule is the
	 * top-level ActionRule of the Action).
	 * @see PoseidonAction#getFirstDisablingRule()
	 * @see com.nokia.em.poseidon.services.ui.action.ActionRule#shouldActionBeEnabled()
	 */
	public boolean shouldActionBeEnabled () {
		
		for ( ActionRule rule : myChildRules ) {
			if ( !rule.shouldActionBeEnabled () ) {
				// A side effect of a query: records the first failing child so updateAction can
				// take its tooltip.
				myActiveChildRule = rule;
				return false;
			}
		}				
		
		return true;
	}	

	
	/**
	 * Overrides the standard implementation. Updates the tooltip of the Action
	 * from the active child rule, or from the first child rule if none is active.
	 * @see com.nokia.em.poseidon.services.ui.action.PoseidonAction#checkStatus(ActionRule)
	 */
	public void updateAction ( PoseidonAction theAction ) {
		// Uses the recorded child once and then clears it. Otherwise the first child supplies the
		// tooltip.
		if ( myActiveChildRule != null ) {
			theAction.updateTooltipFromBundle ( myActiveChildRule );
			myActiveChildRule.updateAction ( theAction );
			myActiveChildRule = null;
		}
		else if ( myChildRules.size () > 0 ) {
			theAction.updateTooltipFromBundle ( myChildRules.get ( 0 ) );
			myChildRules.get ( 0 ).updateAction ( theAction );
		}
	}	
	
	/**
	 * Is called by the contained rules when their status is changed.
	 * Remembers the changed rule and notifies the observers of this rule.
	 * 
	 * @param observable Observable which was changed
	 * @param obj Object
	 */
	public void update ( Observable observable, Object obj ) {

		// With a null observable this sets the active child to null.
		myActiveChildRule = ( ActionRule ) observable;
		
		setChanged ();
		notifyObservers ();
	}
		

}
