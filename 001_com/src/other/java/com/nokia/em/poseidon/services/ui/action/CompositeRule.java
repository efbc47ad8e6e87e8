package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Composite rule is a rule which uses a set of modular sub-rules and combines their validity to one
 * boolean value.
 */
public class CompositeRule extends Rule implements Observer {

    protected static ResourceNode logger = TranslatorFactory.getInstance().getResourceNode(CompositeRule.class);

    protected List<Rule> rules = new ArrayList<Rule>();

    protected Rule failedRule;

    /**
     * Adds a rule to the CompositeRule
     * 
     * @param rule
     */
    public synchronized void add(Rule rule) {
        if (!rules.contains(rule)) {
            rules.add(rule);
            rule.addObserver(this);
            update(rule, null);
        }
    }

    /**
     * Removes a rule from the CompositeRule
     * 
     * @param rule
     */
    public synchronized void remove(Rule rule) {
        rules.remove(rule);
        rule.deleteObserver(this);
        update(null, null);
    }

    /**
     * @return List of all rules
     */
    public synchronized List<Rule> getRules() {
        return new ArrayList<Rule>(rules);
    }

    /** Clear all rules */
    public synchronized void clear() {
        rules.clear();
    }

    /**
     * Returns true when all the rules are enabled.
     * 
     * @return <code>true</code> if all rules are enabled
     */
    @Override
    public boolean isEnabled() {
        for (Rule rule : rules) {
            if (!rule.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when all the rules are valid.
     * 
     * @return <code>true</code> if all rules return true
     */
    @Override
    public boolean isValid() {
        for (Rule rule : rules) {
            if (!rule.isValid()) {
                failedRule = rule;
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the last failed or changed rule, otherwise the first rule.
     * 
     * @param action
     *            the action to be performed.
     */
    @Override
    public void apply(PoseidonAction action) {
        if (failedRule != null) {
            action.setAppliedRule(failedRule);
            failedRule.apply(action);
            failedRule = null;
        } else if (rules.size() > 0) {
            action.setAppliedRule(rules.get(0));
            rules.get(0).apply(action);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        failedRule = (Rule) o;
        setChanged();
        notifyObservers();
    }
}
