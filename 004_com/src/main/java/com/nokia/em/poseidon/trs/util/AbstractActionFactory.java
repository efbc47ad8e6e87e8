package com.nokia.em.poseidon.trs.util;

import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * Base for a registry of Swing actions keyed by name; subclasses fill it with put() and keep
 * enabled or selected states current through updateActionStates().
 */
public abstract class AbstractActionFactory {
	/**
	 * Action value key under which ToggleAction publishes its selection, so listeners can tell
	 * selection changes apart from other property changes.
	 */
	public static final String SELECTION_PROPERTY_NAME = "SELECTION";
	
	//HashMap of the actions
	private Map myNamesToActionsMap = new HashMap();

	/**
	 * Updates all of the actions that require 
	 * switching of states
	 */
	public abstract void updateActionStates();
	
	/**
	 * Returns Action object entrusted with implementing the action and related functionality.
	 * 
	 * @param name action's name string
	 * @return Action object of given name
	 */
	public Action get(String name)
	{
		// Returns null for an unknown name, and every create method then builds its component
		// around that null action.
		return (Action) myNamesToActionsMap.get(name);
	}
	
	/**
	 * Returns the ToggleAction stored under the given name.
	 * 
	 * @param name action's name string
	 * @return ToggleAction object of given name
	 */
	public ToggleAction getToggle(String name) throws ClassCastException {
		// Throws ClassCastException when the stored action is a plain Action rather than a
		// ToggleAction; returns null for an unknown name.
		return (ToggleAction) myNamesToActionsMap.get(name);
	}
	
	/**
	 * Stores the Action object using the given name as hash key. Also saves
	 * the name string into the Action object, to avoid re-creation of action
	 * name for each action instance creation (i.e. when creating menu item
	 * for the same action into several different menus)
	 * 
	 * @param name action's name string
	 * @param action Action object to be stored
	 * @return Stored Action object
	 */
	public Action put(String name, Action action)
	{
		// The key also becomes the action's NAME, so components built from it show the key as
		// their text unless it is changed later.
		action.putValue(Action.NAME, name);
		// A second put under the same name replaces the earlier action; components already built
		// keep the old one.
		myNamesToActionsMap.put(name, action);
		return action;
	}
	
	/**
	 * Stores the ToggleAction object using the given name as hash key.
	 * 
	 * @param name action's name string
	 * @param action ToggleAction object to be stored
	 * @return Stored ToggleAction object
	 */
	public ToggleAction put(String name, ToggleAction action) {
		// The cast selects the Action overload; without it this call would recurse into itself.
		put(name, (Action) action);
		return action;
	}
	
	/**
	 * Returns action name string
	 * 
	 * @param name key of the stored Action
	 * @return Stored Action name, or null if no action is stored
	 */
	public String getName(String name)
	{
		// Reads NAME back from the action, so a later putValue(NAME, ...) is reflected here even
		// though the map key stays the same.
		Action a = (Action) myNamesToActionsMap.get(name);
		if (a == null) return null;
		return (String) a.getValue(Action.NAME);
	}
	
	/**
	 * Create PMenubarButton from Action instance
	 * 
	 * @param name Action name
	 * @return PMenubar instance with action and name
	 */
	public PToolButton createPMenubarButton(String name)
	{
		PToolButton button = new PToolButton();
		button.setAction( get(name) );
		button.setName( getName(name) );
		button.setToolButton( true );
		return button;
	}
	
	/**
	 * Create PButton from Action instance
	 * 
	 * @param name Action name
	 * @return PButton instance with action and name
	 */
	public PToolButton createPButton(String name)
	{
		PToolButton button = new PToolButton();
		button.setAction(get(name));
		button.setName(getName(name));
		button.setToolButton(false);
		return button;		
	}
	
	/**
	 * Creates new JMenuItem object using Action given 
	 * in parameter as data model.
	 * 
	 * @param name Action name
	 * @return JMenuItem object created
	 */
	public JMenuItem createMenuItem(String name)
	{
		JMenuItem item = new JMenuItem(get(name));
		item.setName(getName(name));
		return item;
	}
		
	/**
	 * Creates a checkbox menu item that follows the selection state of a ToggleAction.
	 * 
	 * @param name Action name
	 * @return JCheckBoxMenuItem object created
	 */
	public JCheckBoxMenuItem createToggleableCheckBoxMenuItem(String name) {
		Action a = get(name);
		
		if (a instanceof ToggleAction) {
			// Uses setSelected before adding the listener, so the item starts in the action's
			// current state and then follows every change after that.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(get(name));
			item.setSelected(((ToggleAction)a).isSelected());
			item.setName(getName(name));
			// The listener holds the item and the action holds the listener, so the item stays
			// reachable for as long as the action does.
			a.addPropertyChangeListener(new AbstractButtonSelectionPropertyListener(item));
			return item;
		} else {
			// An unknown name also lands here, because null is not an instance of ToggleAction.
			throw new Error("Toggleable checkbox menuitems can only be created from ToggleAction objects.");
		}
	}
	
	/**
	 * Creates a toggle button that follows the selection state of a ToggleAction.
	 * 
	 * @param name Action name
	 * @return JToggleButton object created
	 */
	public JToggleButton createToggleableToggleButton(String name) {
		Action action = get(name);
		
		if (action instanceof ToggleAction) {
			JToggleButton item = new JToggleButton(action);
			item.setSelected(((ToggleAction)action).isSelected());
			item.setName(getName(name));
			action.addPropertyChangeListener(new AbstractButtonSelectionPropertyListener(item));
			return item;
		} else {
			throw new Error("Toggleable toggle buttons can only be created from ToggleAction objects.");
		}
	}
	
	
	/**
	 * Creates new JRadioButtonMenuItem object using Action given 
	 * in parameter as data model.
	 * 
	 * @param name Action name
	 * @return JRadioButtonMenuItem object created
	 */
	public JRadioButtonMenuItem createRadioButtonGroupMenuItem(String name)
	{
		Action action = get(name);
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
		item.setName(getName(name));
		// Unlike the toggleable variants, the action may be any Action; when it carries no
		// Boolean SELECTION value the item starts unselected.
		action.addPropertyChangeListener(new AbstractButtonSelectionPropertyListener(item));
		item.setSelected(Boolean.TRUE.equals(action.getValue(SELECTION_PROPERTY_NAME)));
		return item;		
	}
	
	/**
	 * Creates new JToggleButton object using Action given 
	 * in parameter as data model.
	 * 
	 * @param name Action name
	 * @return JToggleButton object created
	 */
	public JToggleButton createToggleGroupButton(String name)
	{
		Action action = get(name);
		JToggleButton item = new JToggleButton(action);
		
		item.setName(getName(name));
		action.addPropertyChangeListener(new AbstractButtonSelectionPropertyListener(item));
		// Starts unselected if SELECTION was never set, for example on a
		// ToggleAction whose setSelected has not yet been called.
		item.setSelected(Boolean.TRUE.equals(action.getValue(SELECTION_PROPERTY_NAME)));
		return item;		
	}
	
	/**
	 * Creates a view item description bound to the given action.
	 * 
	 * @param name Action name
	 * @return PViewItemDescription object created
	 */
	public PViewItemDescription createViewItemDescription(String name) {
		Action action = get(name);
		PViewItemDescription description = new PViewItemDescription();
		
		// we pass the action to the view item so that it listens for events
		// of the action, even if not visible. You need to use the SELECT
		// property of the view item itself to truly select the view
		description.setAction(action);
		
		// the description default name
		description.setDescription(getName(name));
		
		// set the tooltip of the view item to be the same as the action
		description.setTooltip((String)action.getValue(Action.SHORT_DESCRIPTION));
		
		// ensure that the action enabled state is false
		action.setEnabled(false);
		
		// setup a new listener that will listen to the selection events of the
		// action. 
		action.addPropertyChangeListener(new ViewItemSelectionPropertyListener(description));
		
		// Every action passed through here ends up disabled, including for components created from
		// it earlier.
		return description;
	}


	/**
	 * Action with a selection state that is flipped on each invocation.
	 */
	public abstract class ToggleAction extends AbstractAction {
		/**
		 * Starts false, but SELECTION is not stored until setSelected is first called.
		 */
		private boolean myIsSelected;
			
		public boolean isSelected() {
			return myIsSelected;
		}
		
		public void setSelected(boolean isSelected) {
			myIsSelected = isSelected;
			// Stored as an action value so that AbstractAction fires a property change that the
			// attached listeners forward to their components.
			putValue(SELECTION_PROPERTY_NAME, myIsSelected);
		}
		
		/**
		 * The method that needs to be invoked programmatically in order
		 * to manipulate the model state
		 */
		public void actionPerformed(ActionEvent e) {
			// Flips the state before the callback, so valueToggled receives the new state; for
			// example, false becomes true and valueToggled(true) is called.
			setSelected(!myIsSelected);
			valueToggled(myIsSelected);
		}
		
		/**
		 * The callback for the action. This should be ran from the Event Dispatch
		 * Thread, but that requirement is not enforced by this class.
		 * 
		 * @param selected the state that the object needs to be in
		 */
		public abstract void valueToggled(boolean selected);
	}
	


	/**
	 * Forwards action selection changes to the "Select" value of the view item's action.
	 */
	public class ViewItemSelectionPropertyListener implements
			PropertyChangeListener {
		private PViewItemDescription myViewItem;

		public ViewItemSelectionPropertyListener(PViewItemDescription viewItem) {
			myViewItem = viewItem;
		}
		
		public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			if (propertyChangeEvent.getPropertyName().equals(SELECTION_PROPERTY_NAME)) {
				// Relays the change as the view item's own action's "Select" value, not as a
				// change to the description itself.
				myViewItem.getAction().putValue("Select", 
						((Boolean)propertyChangeEvent.getNewValue()).booleanValue());
			}
		}
		

	}
	/**
	 * Forwards action selection changes to a button's selected state.
	 */
	public class AbstractButtonSelectionPropertyListener implements
			PropertyChangeListener {
		private AbstractButton myAbstractButton;

		public AbstractButtonSelectionPropertyListener(AbstractButton abstractButton) {
			myAbstractButton = abstractButton;
		}
		
		public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			// A SELECTION value that is not a Boolean makes this cast throw ClassCastException.
			if (propertyChangeEvent.getPropertyName().equals(SELECTION_PROPERTY_NAME))
				myAbstractButton.setSelected((Boolean)propertyChangeEvent.getNewValue());
		}
		
	}
}
