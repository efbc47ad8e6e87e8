package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.util.file.ClassFinder;
import com.nokia.em.poseidon.util.registry.BaseRegistryService;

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
 * Singleton class that keeps a registry of all the actions available.<br>
 *
 * It extends BaseRegistryService and override the methods for register and unregister
 * as well as defining a few other methods specific to Action objects.<br>
 *
 */
public final class ActionRegistry extends BaseRegistryService implements ActionListener {

	/**
	 * Static unique instance of ActionRegistry.<br>
	 */
	private static ActionRegistry instance = null;

	/**
	 * Collection of listeners that will be notified every time an action is performed.<br>
	 */
	private Set<ActionListener> listeners = new CopyOnWriteArraySet<ActionListener>();

	/**
	 * Private constructor of the singleton class.<br>
	 */
	private ActionRegistry() {
		super();
	}

	/**
	 * Returns the unique ActionRegistry instance.<br>
	 *
	 * @return see Method Description
	 */
	public static synchronized ActionRegistry getInstance() {
		if (instance == null) {
			instance = new ActionRegistry();
		}
		return instance;
	}

	/**
	 * Registers the specified action.<br>
	 *
	 * @param action
	 *            the action to register
	 */
	public void register(Action action) {
		register(action.getClass().getSimpleName(), action);
	}

	/**
	 * Registers the specified action.<br>
	 *
	 * @param key
	 *            the key uniquely identifying the action in the registry
	 * @param action
	 *            the action to register
	 */
	@Override
	public void register(String key, Object action) {
		register(key, (Action) action);
	}

	/**
	 * Registers the specified action.<br>
	 *
	 * @param key
	 *            the key uniquely identifying the action in the registry
	 * @param action
	 *            the action to register
	 */
	public void register(String key, Action action) {
		if (action instanceof DelegatingAction) {
			((DelegatingAction) action).addActionListener(this);
		}
		super.register(key, action);
	}

	/**
	 * Registers a collection of actions.<br>
	 *
	 * @param actions
	 *            actions to be registered.
	 */
	public void registerAll(Collection<Action> actions) {
		for (Action action : actions) {
			register(action);
		}
	}

	/**
	 * Returns the action having the class name specified through name parameter.<br>
	 *
	 * @param clazz
	 *            the class whose name identifies the action to return
	 * @return see Method Description
	 */
	public Action getAction(Class<?> clazz) {
		return (Action) get(clazz.getSimpleName());
	}

	/**
	 * Returns all the actions identified by the specified key.<br>
	 *
	 * @param key
	 *            the key to search actions for
	 * @return see Method Description
	 */
	public List<DelegatingAction> findActions(String key) {
		List<DelegatingAction> retList = new ArrayList<DelegatingAction>();
		for (Object object : getAll()) {
			if (object instanceof DelegatingAction && ((DelegatingAction) object).getKey().equals(key)) {
				retList.add((DelegatingAction) object);
			}
		}
		return retList;
	}

	/**
	 * Unregisters all the actions identified by the specified key.<br>
	 *
	 * @param key
	 *            the key to search actions for
	 */
	public synchronized void unregisterAll(String key) {
		for (DelegatingAction t : findActions(key)) {
			unregister(t);
		}
	}

	/**
	 * Unregisters the specified action.<br>
	 *
	 * @param action
	 *            the action to unregister
	 */
	public void unregister(Action action) {
		if (action instanceof DelegatingAction) {
			((DelegatingAction) action).removeActionListener(this);
		}
		super.unregister(action);
	}

	/**
	 * Unregisters the specified action.<br>
	 *
	 * @param action
	 *            the action to unregister
	 */
	@Override
	public void unregister(Object action) {
		unregister((Action) action);
	}

	/**
	 * Unregisters the action identified by the specified key.<br>
	 *
	 * @param key
	 *            the action key
	 */
	@Override
	public void unregister(String key) {
		Action action = (Action) get(key);
		unregister(action);
	}

	/**
	 * Adds a listener notified every time a registered action is performed.<br>
	 *
	 * @param listener
	 *            the listener to be registered
	 */
	public void addListener(ActionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a listener previously added.<br>
	 *
	 * @param listener
	 *            the listener to be unregistered
	 */
	public void removeListener(ActionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The actions are listened to in order to forward their event to all listeners.<br>
	 *
	 * @param e
	 *            event that characterizes the action.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}

	/**
	 * Registers all action classes defined under the specified package.<br>
	 *
	 * @param actionPackages
	 *            action package names
	 * @throws Exception
	 *             for errors
	 */
	public void registerClasses(List<String> actionPackages) throws Exception {
		for (String packageName : actionPackages) {
			List<Class<?>> classes = ClassFinder.findClasses(packageName);
			for (Class<?> clazz : classes) {
				int mod = clazz.getModifiers();
				if (Modifier.isPublic(mod) && !Modifier.isAbstract(mod) && !Modifier.isInterface(mod)
						&& Action.class.isAssignableFrom(clazz)) {
					register((Action) clazz.newInstance());
				}
			}
		}
	}

}
