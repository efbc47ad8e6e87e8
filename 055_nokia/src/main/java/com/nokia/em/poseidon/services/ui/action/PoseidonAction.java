package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * <p>
 * Poseidon specific implementation for {@code javax.swing.Action}. This implementation utilizes
 * {@link ActionRule rules} and checks them automatically when the observed rule notifies a change.
 * Rules are used for two purposes. They can decide should the action be visible or not and
 * should the action be enabled or disabled. This implementation deals with both concerns by itself
 * so an action doesn't need to implement more code than just action executing specific code.
 * </p>
 * <p>
 * For example, to create action which is always available:
 * <code> 
 * <pre>
 * public class MyAction extends PoseidonAction {
 * 		public MyAction() {
 * 			super("My Action");
 * 		}
 * 		
 * 		public void actionExecuted(ActionEvent e) {
 * 			// Do the action
 * 		}	
 * }
 * </pre> 
 * </code>
 * </p>
 */
public class PoseidonAction extends AbstractAction implements Observer {
	
	/**
	 * This property defines is the action visible or not.
	 * @see javax.swing.Action
	 */
	public static final String PROPERTY_VISIBLE = "visible"; 
	
	/**
	 * Suffixes for bundle keys of the form <ActionClass>_<RuleClass>_enabledToolTip or
	 * _disabledToolTip.
	 */
	public static final String ENABLED_TOOLTIP_KEY = "enabledToolTip";
	public static final String DISABLED_TOOLTIP_KEY = "disabledToolTip";
	
	public static final String DEFAULT_GROUP = "default_group";
	
	public static final String HTML_START = "<html>";
	public static final String HTML_CLOSE = "</html>";
	/**
	 * The combined tooltip puts the action text and the rule text on separate lines inside one
	 * html block.
	 */
	public static final String HTML_LINEBREAK = "<BR/>";
	
	/**
	 * The rules to execute in order to deside is the action visible or disabled
	 */
	protected List<ActionRule> myRules;
	
	/**
	 * Listeners of this action
	 */
	protected Set<ActionListener> myListeners;
	
	/**
	 * The group of this action<br>
	 * used for groupping more actions in one select action<br>
	 */
	protected String myGroup;
	
	/**
	 * The resource bundle with text
	 */
	protected ResourceBundle myBundle;
	
	/**
	 * Create the action
	 * @param name the name of the action
	 */
	public PoseidonAction(String name) {
		this(name, DEFAULT_GROUP);
	}
	
	/**
	 * Create the action
	 * @param name the name of the action
	 * @param group the name of the group of the action
	 */
	public PoseidonAction(String name, String group) {
		super(name);
		myGroup = group;
		// Tooltips are looked up in the bundle of the "swing" localizer, so each action does not
		// need its own bundle.
		myBundle = LocalizerRegistry.lookup("swing").getResourceBundle();
		myRules = new ArrayList<ActionRule>();
		// A copy-on-write set lets listeners add or remove themselves while actionPerformed is
		// iterating, without a ConcurrentModificationException.
		myListeners = new CopyOnWriteArraySet<ActionListener>();
	}
	
	/**
	 * Get the group of the action used for groupping actions
	 * in one select action
	 */
	public String getGroup() {
		return myGroup;
	}
	
	/**
	 * Set the group of the action used for groupping actions
	 * in one select action.
	 * @param group the name of the group
	 */
	public void setGroup(String group) {
		myGroup = group;
	}
	
	/**
	 * Add a rule to this action
	 * @param rule the rule to add
	 */
	public synchronized void addRule(ActionRule rule) {
		if (!myRules.contains(rule)) {
			myRules.add(rule);
			rule.addObserver(this);
			// Evaluates the new rule at once, so visibility, enabled state and tooltip reflect it
			// before any notification arrives.
			checkStatus(rule);
		}
	}
	
	/**
	 * Remove a rule from this action
	 * @param rule the rule to remove
	 */
	public synchronized void removeRule(ActionRule rule) {
		myRules.remove(rule);
		rule.deleteObserver(this);
		// With a null changed rule, checkStatus rescans every remaining rule and falls back to the
		// first one for the tooltip.
		checkStatus(null);
	}
	
	/**
	 * Get list of rules of this action
	 * @return a list of rules
	 */
	public synchronized List<ActionRule> getRules() {
		return new ArrayList<ActionRule>(myRules);
	}
	
	/**
	 * Remove all rules
	 */
	public synchronized void removeRules() {
		// Cleared rules are detached as observers, like in removeRule, but the current visible
		// and enabled state is not recomputed.
		for (ActionRule rule : myRules) {
			rule.deleteObserver(this);
		}
		myRules.clear();
	}
	
	
	/**
	 * Add a new listener
	 * @param listener the listener to add
	 */
	public void addActionListener(ActionListener listener) {
		if (!myListeners.contains(listener)) {
			myListeners.add(listener);
		}
	}
	
	/**
	 * Remove the action listener
	 * @param listener the listener to remove 
	 */
	public void removeActionListener(ActionListener listener) {
		myListeners.remove(listener);
	}
	
	/**
	 * Hiding takes priority: while any rule hides the action, the enabled state and tooltip are
	 * left unchanged.
	 */
	protected void checkStatus(ActionRule changedRule) {
		ActionRule hidingRule = getFirstHidingRule();
		if (hidingRule != null) { 
    		putValue(PROPERTY_VISIBLE, Boolean.FALSE);
    	} else {
    		putValue(PROPERTY_VISIBLE, Boolean.TRUE);
    		ActionRule disablingRule = null;
    		// The rule that changed is checked first, so its disabled tooltip wins over an earlier
    		// rule in the list that also disables.
    		disablingRule = getDisableRule(changedRule);
    		
    		if (disablingRule != null) {
				setEnabled(false);
				
				updateTooltipFromBundle(disablingRule);
				disablingRule.updateAction(this);
    		} else {
    			setEnabled(true);
    			
    			if (changedRule != null) {
    				updateTooltipFromBundle(changedRule);
    				changedRule.updateAction(this);
    			} else if (myRules.size() > 0) {
    				updateTooltipFromBundle(myRules.get(0));
    				ActionRule rule = myRules.get(0);
    				rule.updateAction(this);
    			} else {
    				setEnabled(true);
        			putValue(PROPERTY_VISIBLE, Boolean.TRUE);
    			}
    		}
    	}
	}

	/**
	 * Returns null when no rule disables the action.
	 */
	protected ActionRule getDisableRule(ActionRule changedRule) {
		ActionRule disablingRule;
		if (changedRule != null && !changedRule.shouldActionBeEnabled()) {
			disablingRule = changedRule;
		} else {
			disablingRule = getFirstDisablingRule();
		}
		return disablingRule;
	}
	
	protected void updateTooltipFromBundle(ActionRule rule) {
		// Example: action MyAction with rule FooRule gives "MyAction_FooRule_disabledToolTip" when
		// FooRule disables it.
		String toolTipKey = getTooltipKeyBase() + "_" + rule.getClass().getSimpleName() + "_";
		
		if (rule.shouldActionBeEnabled()) {
			toolTipKey += ENABLED_TOOLTIP_KEY; 
		} else {
			toolTipKey += DISABLED_TOOLTIP_KEY; 
		}
		
		// A bundle lookup that returns the key itself means no text exists for that key.
		String toolTip = myBundle.getString(toolTipKey);
		if (!toolTipKey.equals(toolTip)) {
			putValue(Action.SHORT_DESCRIPTION, toolTip);
		} else {
			if (!rule.shouldActionBeEnabled()) {
				
				// With no combined key, a disabled tooltip is built from the action's own enabled
				// text and the rule's disabled text, "<html>action<BR/>rule</html>".
				String actionTooltipKey = getTooltipKeyBase() + "_" + ENABLED_TOOLTIP_KEY;
				String ruleTooltipKey  = rule.getClass().getSimpleName() + "_" + DISABLED_TOOLTIP_KEY;
				
				String actionToolTip = myBundle.getString(actionTooltipKey); 
				String ruleToolTip = myBundle.getString(ruleTooltipKey); 
				if (!actionToolTip.equals(actionTooltipKey) && !ruleToolTip.equals(ruleTooltipKey)) { 
					// Strips the html wrapper so the two texts can be nested in one html block;
					// the check is case-insensitive, and a missing close tag keeps the text to the
					// end.
					if (actionToolTip.toLowerCase().startsWith(HTML_START)) {
						actionToolTip = actionToolTip.substring(HTML_START.length(), 
								(actionToolTip.toLowerCase().indexOf(HTML_CLOSE) != -1) ? 
								actionToolTip.toLowerCase().indexOf(HTML_CLOSE) : 
									actionToolTip.length());
					}
							
					if (ruleToolTip.toLowerCase().startsWith(HTML_START)) {
						ruleToolTip = ruleToolTip.substring(HTML_START.length(), 
								(ruleToolTip.toLowerCase().indexOf(HTML_CLOSE) != -1) ? 
								ruleToolTip.toLowerCase().indexOf(HTML_CLOSE) : 
									ruleToolTip.length());
					}
					
					putValue(Action.SHORT_DESCRIPTION, 
							new StringBuilder(HTML_START).append(actionToolTip).append(HTML_LINEBREAK).
							append(ruleToolTip).append(HTML_CLOSE).toString());
				} else {
					// If either part is missing, the plain <ActionClass>_ToolTipText is used, and
					// the tooltip is left unchanged if that is also missing.
					String id = getTooltipKeyBase() + "_" + "ToolTipText";
					String tooltipText = myBundle.getString(id);
					if (!tooltipText.equals(id)) {
						putValue(Action.SHORT_DESCRIPTION, tooltipText);
					}
				}
			} else if (rule.shouldActionBeEnabled()) {
				String id = getTooltipKeyBase() + "_" + "ToolTipText";
				String tooltipText = myBundle.getString(id);
				if (!tooltipText.equals(id)) {
					putValue(Action.SHORT_DESCRIPTION, tooltipText);
				}
			}
		}
	}
	
	/* Gets the name to be used for building key for getting appropriate tooltip text */
	protected String getTooltipKeyBase() {
		Class<? extends PoseidonAction> theClass = this.getClass();
		return theClass.getSimpleName();
	}
	
	protected ActionRule getFirstHidingRule() {
		for (ActionRule rule : myRules) {
			if (!rule.shouldActionBeVisible()) { 
				return rule;
			}
		}
		return null;
	}
	
    protected ActionRule getFirstDisablingRule() {
		for (ActionRule rule : myRules) {
			if (!rule.shouldActionBeEnabled()) {
				return rule;
			}
		}
		return null;
	}
	
    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public synchronized void update(Observable o, Object arg) {
    	// Synchronized with addRule and removeRule, so a notification cannot interleave with a
    	// change to the rule list.
    	checkStatus((ActionRule) o);
    }
    
	/**
	 * The action performed is delegated to {@code actionExecuted}
	 * method and all listeners are notified.
	 * @param event the action event of the executed action
	 */
    @Override
	public void actionPerformed(ActionEvent event) {
		// The action's own work runs first; listeners are notified only after it returns normally.
		actionExecuted(event);
		for (ActionListener listener : myListeners) {
			listener.actionPerformed(event);
		}
	}
	
    /**
     * <p>
     * Subclasses should implement this method with code
     * which should be executed when action is performed.
     * </p>
     * @param event the event caused action execution
     * @see ActionRule
     */
    public void actionExecuted(ActionEvent event) {
    	// Define method actionExecuted(ActionEvent) in subclass
    }
}
