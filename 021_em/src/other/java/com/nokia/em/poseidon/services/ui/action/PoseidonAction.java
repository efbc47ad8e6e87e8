package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.AbstractAction;

/**
 * This class creates a relation between the PoseidonComponents
 * and the corresponding Actions. The implementation of the concrete
 * actions has to be inherited from this class and must be registered
 * in the ActionRegistry scope.
 *<p>
 * A PoseidonAction consists of a component and a
 * set of ActionRules, which define if the action should be
 * available or not.
 *<p>
 * Each action belongs to a group.
 * <p>
 * Here can be also a single rule defined, but in order to compose
 * rules use the CompositeRule which combines multiple rules.
 * 
 */
public class PoseidonAction extends AbstractAction implements Observer {
	/** Visibility property name */
	public static final String PROPERTY_VISIBLE = "visible";
	
	/** Defines the Tooltip for enabled appliences or appearance. */
	public static final String ENABLED_TOOLTIP_KEY = "enabledToolTip";
	
	/** Defines the  Tooltip for disabled appliences or appearance.*/
	public static final String DISABLED_TOOLTIP_KEY = "disabledToolTip";
		
	/** The default group that is assigned to each action. */
	public static final String DEFAULT_GROUP = "default_group";
	
	/**
	 * The action is visible only if every rule allows it, and enabled only if every rule allows
	 * it.
	 */
	protected List < ActionRule > myRules;
	protected Set <ActionListener> myListeners;
	
	/**
	 * Assigned group for this action.
	 */
	protected String myGroup;
	
	protected ResourceBundle myBundle;
	
	/**
	 * Creates an Action. By default the default group is assigned.
	 * @param optionName Accepts the optionName which will be used at
	 * the ActionBundle for getting the text which is shown.
	 */
	public PoseidonAction (String optionName) {
		
		this (optionName, DEFAULT_GROUP);
		
	}
	
	
	/**
	 * Creates an action. In order to control the behavior of the Swing
	 * gui parts we need another group
	 * @param optionName System name of the option. This is the optionname that will be
	 * shown and updated on the gui.
	 * @param group String which defines the group this action belongs to.
	 */
	public PoseidonAction(String optionName, String group) {
		
		super(optionName);
		
		myGroup = group;
				
		// Bundle looked up by the concrete subclass, so tooltip keys resolve against that
		// subclass's resources.
		myBundle = I18n.getI18n().getBundle(this.getClass());
		
		myRules = new ArrayList < ActionRule > ();
		// Copy-on-write, so listeners can change while an event is being delivered.
		myListeners = new CopyOnWriteArraySet <ActionListener> ();		
		
	}
	
	/**
	 * Returns the group this action belongs to.
	 * @return String of the group
	 */
	public String getGroup() {
		return myGroup;
	}
	
	/**
	 * Sets the group for this action
	 * @param group String which defines the group this action belongs to.
	 */
	public void setGroup ( String group ) {
		myGroup = group;
	}
	
	/**
	 * Adds a ActionRule to this Action. Additionally it will be
	 * updated - it will be checked if the action will be
	 * enabled/shown or not.
	 * 
	 * @param rule Rule which will be added.
	 */
	public synchronized void addRule ( ActionRule rule ) {
		if ( !myRules.contains ( rule ) ) {
			myRules.add ( rule );
			rule.addObserver ( this );
			// Evaluates the new rule at once, so the action reflects it without waiting for a
			// notification.
			checkStatus ( rule );
		}
	}
	
	
	/**
	 * Removes a rule from this action, it wont get updated anymore
	 * via this rule.
	 * @param rule Rule which will be removed.
	 */
	public synchronized void removeRule ( ActionRule rule ) {
		myRules.remove ( rule );
		rule.deleteObserver ( this );
		checkStatus ( null );
	}	
	
	/**
	 * @return A copy of all rules of this action.
	 */
	public synchronized List < ActionRule > getRules () {
		return new ArrayList <ActionRule> ( myRules );
	}
	
	
	/**
	 * Removes all assigned rules.
	 */
	public synchronized void removeRules () {
		// No status check is made, so visibility and enabled state stay as they were.
		for ( ActionRule rule : myRules ) {
			rule.deleteObserver ( this );
		}
		myRules.clear ();
	}
	
	
	/**
	 * Adds a ActionListener to this action. The listener is
	 * notified each time this action is performed.
	 *
	 */
	public void addActionListener ( ActionListener listener ) {
		if ( !myListeners.contains ( listener ) ) {
			myListeners.add ( listener );			
		}
	}	
	
	/**
	 * Removes an ActionListener from this action.
	 * @param listener The ActionListener to be removed
	 */
	public void removeActionListener ( ActionListener listener ) {
		myListeners.remove ( listener );
	}
	
	/**
	 * This method checks if the action rules are broken or not. If a
	 * hiding rule is broken the action is hidden. If a
	 * disabling rule is broken the action is disabled.
	 * 
	 * @param rule A rule which was changed. If the value is null a
	 * complete check will be made. 

	 */
	protected void checkStatus ( ActionRule rule ) {
				
		// Hiding takes priority: a hidden action keeps its enabled state and tooltip unchanged.
		if( getFirstHidingRule() != null ) {
			putValue ( PROPERTY_VISIBLE, false );
			return;
		}

		// Stored as a property; through PropertyChangeSupport this reaches ActionPropertyListener
		// instances.
		putValue ( PROPERTY_VISIBLE, true );	
		
		ActionRule enableRule = null;
		
		// The changed rule, if it disables, is preferred so its tooltip is shown. Otherwise all
		// rules are scanned.
		if ( rule != null && !rule.shouldActionBeEnabled () ) {
			enableRule = rule;
		}
		else {
			enableRule = getFirstDisablingRule (); 
		}
	
		if ( enableRule != null  ) {
			setEnabled ( false );
			updateTooltipFromBundle ( enableRule );			
			enableRule.updateAction ( this );			
		}		
		else {
			setEnabled ( true );
			if(rule != null) {
				updateTooltipFromBundle ( rule );
				rule.updateAction ( this );				
			}
			else {
				if(myRules.size()>0)
				{
					updateTooltipFromBundle ( myRules.get ( 0 ) );
					myRules.get ( 0 ).updateAction ( this );
				}
				else
				{
					// No rules at all means the action is visible and enabled.
					setEnabled ( true );
					putValue ( PROPERTY_VISIBLE, true );
				}
			}
		}		
		
		
	}	
	
	
	/**
	 * Sets correct tooltip for enabled/disabled actions
	 * @param rule ActionRule
	 */
	protected void updateTooltipFromBundle ( ActionRule rule ) {

		// Key format is <ActionClass>_<RuleClass>_enabledToolTip or _disabledToolTip. For example,
		// SaveAction with DirtyRule gives "SaveAction_DirtyRule_disabledToolTip".
		String toolTipKey = getClass().getSimpleName() + "_" + rule.getClass().getSimpleName() + "_";
		if ( rule.shouldActionBeEnabled () ) {
			toolTipKey += ENABLED_TOOLTIP_KEY;
		}
		else {
			toolTipKey += DISABLED_TOOLTIP_KEY;
		}
		
		String toolTip = myBundle.getString(toolTipKey);
		
		// The bundle returns the key itself when the entry is missing, so equality means no
		// specific tooltip exists.
		if(!toolTipKey.equals(toolTip))
		{
			putValue(AbstractAction.SHORT_DESCRIPTION, toolTip);
		}
		else
		{
			// A missing disabled tooltip leaves the current tooltip in place. A missing enabled
			// tooltip falls back to "<ActionClass>_ToolTipText" if that entry exists.
			if( rule.shouldActionBeEnabled () )
			{
				String defaultKey = getClass().getSimpleName() + "_ToolTipText"; 
				String defaultToolTip = myBundle.getString(defaultKey);
				if(!defaultToolTip.equals(defaultKey))
				{
					putValue(AbstractAction.SHORT_DESCRIPTION, defaultToolTip);
				}
			}
		}
	}
	
	
	/**
	 * Determines if the action should be hidden, this is true if one of
	 * the subrules breaks the rule.
	 * 
	 * @return The first rule which breaks the 'should be shown' rule.
	 */
	protected ActionRule getFirstHidingRule() {
		for ( ActionRule rule: myRules ) {
			if ( !rule.shouldActionBeVisible () ) return rule;
		}
		return null;
	}
	
	
	/**
	 * Determines if the action should be disabled, this is true if one of
	 * the subrules breaks the rule.
	 * 
	 * @return The first rule which breaks the 'should be enabled' rule.
	 */
	protected ActionRule getFirstDisablingRule() {
		for ( ActionRule rule : myRules ) {
			if ( !rule.shouldActionBeEnabled () )  return rule;
		}
		return null;
	}
	

	/**
	 * Updates the status if it has changed.
	 * 
	 * @see java.util.Observable
	 * @see ActionRule
	 * @see ResourceBundle
	 */
	public synchronized void update ( Observable observable, Object obj ) {
		
		// check if any rule is broken and sets the
		// enabled status and the tooltip correctly

		checkStatus ( ( ActionRule ) observable );		
		
	}
	
	/**
	 * We implement this method to notify our listeners. We call <br>
	 * actionExecuted and then notify our listeners
	 * 
	 * @see javax.swing.AbstractAction#actionPerformed
	 * @see ActionListener#actionPerformed ( ActionEvent )
	 */
	public void actionPerformed ( ActionEvent e ) {

		// Subclass work runs before listeners, so listeners such as the ActionRegistry see the
		// event after it has been handled.
		actionExecuted(e); // This method is extended by concrete actions			
		
		for ( ActionListener listener : myListeners ) {
			listener.actionPerformed(e);
		}
	}
	
	/**
	 * Implemented by concrete actions. If one which extends this PoseidonAction would implement actionPerformed it would override our actionPerformed
	 * @param e The originating ActionEvent
	 */
	public void actionExecuted (ActionEvent e) {
	}
	
}
