package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * This rule is an aggregation of other rules.<br>
 * 
 * Is a Composite design pattern. This rule is enabled if all included rules are enabled and visible if all included
 * rules are visible.<br/>
 */
public class CompositeRule extends ActionState implements Observer {

	/** 国际化 语言资源 */
	protected static ResourceNode messages = I18nManager.getInstance().lookup(CompositeRule.class);

	protected List<ActionState> rules = new ArrayList<ActionState>();

	/** When one rule breaks, we use this as a cache. */
	protected ActionState failedRule;

	/**
	 * Adds a rule to the list.<br>
	 * 
	 * @param state
	 *            the rule
	 */
	public synchronized void addRule(ActionState state) {
		if (!rules.contains(state)) {
			rules.add(state);
			state.addObserver(this);
			update(state, null);
		}
	}

	/**
	 * Removes a rule from the list.<br>
	 * 
	 * @param state
	 *            the rule
	 */
	public synchronized void removeRule(ActionState state) {
		rules.remove(state);
		state.deleteObserver(this);
		update(null, null);
	}

	/**
	 * Get the list of rules.<br>
	 */
	public synchronized List<ActionState> getRules() {
		return new ArrayList<ActionState>(rules);
	}

	/**
	 * Clear the list of rules.<br>
	 */
	public synchronized void clearRules() {
		rules.clear();
	}

	/**
	 * @return true if all aggregated rules have said they are visible false otherwise.<br>
	 */
	@Override
	public boolean getVisible() {
		for (ActionState rule : rules) {
			if (!rule.getVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if all aggregated rules have said they are enabled false otherwise.<br>
	 */
	@Override
	public boolean getEnabled() {
		for (ActionState rule : rules) {
			if (!rule.getEnabled()) {
				failedRule = rule;
				return false;
			}
		}
		return true;
	}

	/**
	 * This rule will define the action using the latest rule to break.<br>
	 * 
	 * If no broken or updated rule is cached, binds the first rule (if any).<br>
	 * 
	 * @param action
	 *            the action
	 */
	@Override
	public void bindAction(DelegatingAction action) {
		// if there is a cached failed rule use it.
		if (failedRule != null) {
			action.updateName(failedRule);
			failedRule.bindAction(action);
			failedRule = null;
			return;
		}
		// Bind to the first rule in the list
		if (rules.size() > 0) {
			action.updateName(rules.get(0));
			rules.get(0).bindAction(action);
		}
	}

	/**
	 * When one of the observable rules has changed, this action is notified.<br>
	 * 
	 * @param o
	 *            event source, cached as the rule to bind
	 * @param arg
	 *            argument (not used).
	 */
	@Override
	public void update(Observable o, Object arg) {
		failedRule = (ActionState) o;
		setChanged();
		notifyObservers();
	}

}
