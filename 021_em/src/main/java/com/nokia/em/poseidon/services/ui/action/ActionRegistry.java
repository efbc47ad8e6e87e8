package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.util.file.ClassParser;
import com.nokia.em.poseidon.util.registry.Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.Action;

/**
 * Singleton registry of actions, keyed by simple class name unless a key is given. It also relays
 * every ActionEvent of a registered PoseidonAction to its own listeners.
 */
public class ActionRegistry extends Registry<Action> implements ActionListener  {
	
	private static ActionRegistry theInstance;
	
	/**
	 * Copy-on-write, so listeners may add or remove themselves while an event is being relayed.
	 */
	private Set<ActionListener> myListeners = new CopyOnWriteArraySet<ActionListener>();
	
	private ActionRegistry()
	{
		super();
	}
	
	public static synchronized ActionRegistry getInstance()
	{
		if (theInstance == null)
		{
			theInstance = new ActionRegistry();
		}
		return theInstance;
	}
	
	public void add(Action theAction)
	{
		// Two action classes with the same simple name in different packages share one key.
		add(theAction.getClass().getSimpleName(), theAction);
	}
	
	public void add(String key, Action theAction)
	{
		// Only PoseidonActions report their events to the registry; other Action types are stored
		// but never relayed.
		if (theAction instanceof PoseidonAction)
			((PoseidonAction)theAction).addActionListener(this);
		
		super.add(key, theAction);
	}
	
	public void add(Collection<Action> theActions)
	{
		for (Action action : theActions)
			add(action);
	}
	
	/**
	 * Retrieve an action from the registry.
	 * The registry consists of Action objects ([X]Action classes in the code) that are individually tied to
	 * different UI components.
	 * 
	 * @param actionClass The class of action to retrieve
	 * 
	 * @return The registered action class item
	 */
	public Action get(Class<?> actionClass) {
		// Looks up by simple name, so this finds only actions added under their default key.
		return get(actionClass.getSimpleName());
	}

	/**
	 * Retrieve a group of actions from the Action Registry.
	 * Groups are identified by a string.
	 * 
	 * @param groupName The name of the group we wish to retrieve
	 * 
	 * @return The list of actions
	 */
	public List<PoseidonAction> getGroup(String groupName) {
		List<PoseidonAction> theGroup = new ArrayList<PoseidonAction>();
		
		for (Action action : getAll()) {
			if (action instanceof PoseidonAction) {
				PoseidonAction poseidonAction = (PoseidonAction)action;
				// Throws if a PoseidonAction's group has been set to null.
				if ( poseidonAction.getGroup().equals(groupName) ) {
					theGroup.add(poseidonAction);
				}
			}
		}
		
		return theGroup;
	}
	
	/**
	 * Removes an entire group of actions from the action registry.
	 * Groups are identified by a string.
	 *
	 * @param groupName The name of the group to be removed
	 */
	public synchronized void removeGroup(String groupName) {
		// The group is gathered into a list first, so removal does not touch the collection being
		// iterated.
		List<PoseidonAction> group = getGroup(groupName);
		
		for ( PoseidonAction action : group ) {
			remove(action);
		}
	}
	
	public void remove(Action theAction) {
		// Detaches the relay before removal so a removed action no longer forwards its events.
		if (theAction instanceof PoseidonAction)
			((PoseidonAction)theAction).removeActionListener(this);
		
		super.remove(theAction);
	}
	
	public void remove(String key) {
		// The stored action is removed through remove(Action) so its relay listener is detached as
		// well.
		remove(this.get(key));
	}
	
	/**
	 * Add an ActionListener to the currently registered listeners on this ActionRegistry.
	 * 
	 * @param aListener The ActionListener to be added
	 */
	public void addActionListener(ActionListener aListener) {
		if (!myListeners.contains(aListener))
			myListeners.add(aListener);
	}


	/**
	 * Remove a registered ActionListener from this ActionRegistry. 
	 * 
	 * @param aListener The ActionListener to be removed
	 */
	public void removeActionListener(ActionListener aListener) {
		myListeners.remove(aListener);
	}
	
	/**
	 * Refer ActionListener.actionPerformed().
	 * 
	 * Every ActionEvent of a registered PoseidonAction passes through the ActionRegistry which notifies all observing listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		for (ActionListener listener : myListeners)
			listener.actionPerformed(e);
	}

	/** 
	 * Automatically load actions from the specified packages.
	 * 
	 * @param packages Packages to load from
	 * 
	 * @throws Exception if it fails to load
	 */
	public void loadActionsFromPackage(final List<String> packages) throws Exception {
		for ( String thePackage : packages ) {
			// Classes found in the package are instantiated only if they are public, concrete and
			// non-interface Actions.
			for (Class theClass : ClassParser.getClasses(thePackage)) {
				int classModifiers = theClass.getModifiers();

				// only handle public, concrete (non-interface) classes
				if ( Modifier.isPublic(classModifiers) &&
					 !Modifier.isAbstract(classModifiers) &&
					 !Modifier.isInterface(classModifiers) ) {

					if ( Action.class.isAssignableFrom(theClass) ) {
						// Needs an accessible no-argument constructor. A PoseidonAction subclass
						// with only the option-name constructor fails here and aborts the whole
						// load.
						Action action = (Action)theClass.newInstance();
						add (action);
					}
				}
			}
		}
	}
}
