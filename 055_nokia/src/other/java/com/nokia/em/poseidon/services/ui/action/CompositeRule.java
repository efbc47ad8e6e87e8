package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Combines child rules with AND: the action is visible or enabled only if every child allows it,
 * and an empty composite allows both.
 */
public class CompositeRule extends ActionRule implements Observer {
	
	// get the resource bundle 
	protected static ResourceBundle myBundle = I18n.getI18n().getBundle(CompositeRule.class);

	/** 
	 * Keeps the list of rules
	 */
	protected List<ActionRule> myChildRules;
	
	/** 
	 * Active child rule (which requires the action to be disabled)
	 */
	protected ActionRule myActiveChildRule;
	
	/**
	 * Creates composite rule
	 */
	public CompositeRule() {
		myChildRules = new ArrayList<ActionRule>();
	}
	
	/**
	 * Add a child rule
	 * @param rule the rule to add
	 */
	public synchronized void addChildRule(ActionRule rule) {
		// Duplicate rules are ignored, so a rule is observed once and never notifies this
		// composite twice for one change.
		if (!myChildRules.contains(rule)) {
			myChildRules.add(rule);
			rule.addObserver(this);
			// Passes the new rule as the changed one, so the next updateAction can use its tooltip
			// and forward its notice to the observers of this composite.
			update(rule, null);
		}
	}
	
	/**
	 * Remove a child rule
	 * @param rule the rule to remove
	 */
	public synchronized void removeChildRule(ActionRule rule) {
		myChildRules.remove(rule);
		rule.deleteObserver(this);
		// With a null source the active child is cleared, so updateAction falls back to the first
		// remaining child.
		update(null, null);
	}
	
	/**
	 * Get list of child rules
	 * @return a list of child rules
	 */
	public synchronized List<ActionRule> getChildRules() {
		return new ArrayList<ActionRule>(myChildRules);
	}
	
	/**
	 * Remove all child rules
	 */
	public synchronized void removeChildRules() {
		// Child rules stay registered as observers here, unlike removeChildRule, so cleared
		// children can still trigger notifications.
		myChildRules.clear();
	}
	

	/**
	 * @see com.nokia.em.poseidon.services.ui.action.ActionRule#shouldActionBeVisible()
	 */
	@Override
	public boolean shouldActionBeVisible() {
		for (ActionRule rule : myChildRules) {
			if (!rule.shouldActionBeVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.nokia.em.poseidon.services.ui.action.ActionRule#shouldActionBeEnabled()
	 */
	@Override
	public boolean shouldActionBeEnabled() {
		// Records the first child that disables the action, so updateAction can show that child's
		// tooltip.
		for (ActionRule rule : myChildRules) {
			if (!rule.shouldActionBeEnabled()) {
				myActiveChildRule = rule;
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.nokia.em.poseidon.services.ui.action.ActionRule#updateAction(com.nokia.em.poseidon.services.ui.action.PoseidonAction)
	 */
	@Override
	public void updateAction(PoseidonAction action) {
		// Uses the active child once and then clears it; later calls fall back to the first child
		// until another update or a disabling check sets it again.
		if (myActiveChildRule != null) {
			action.updateTooltipFromBundle(myActiveChildRule);
			myActiveChildRule.updateAction(action);
			myActiveChildRule = null;
		} else if (myChildRules.size() > 0) {
			action.updateTooltipFromBundle(myChildRules.get(0));
			myChildRules.get(0).updateAction(action);
		}
	}
	
	/**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {
		// The source is kept as the active child whether or not it disables the action; a null
		// source clears it.
		myActiveChildRule = (ActionRule) o;
		setChanged();
		notifyObservers();
	}
}
