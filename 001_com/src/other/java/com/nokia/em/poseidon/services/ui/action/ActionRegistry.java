package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.Action;

import com.nokia.em.poseidon.util.file.ClassFinder;
import com.nokia.em.poseidon.util.registry.Registry;

/**
 * ActionRegistry holds all registered actions which can be used in the runtime.
 * 
 * The ActionRegistry is an ActionListener that can be used to catch all actions that are invoked
 * using the PoseidonToolButtons, PoseidonMenuItems etc.
 */
public final class ActionRegistry extends Registry implements ActionListener {

    private static ActionRegistry INSTANCE;

    private Set<ActionListener> listeners = new CopyOnWriteArraySet<ActionListener>();

    private ActionRegistry() {
    }

    /**
     * @return actionRegistry The actionregistry that stores all action in the runtime
     */
    public static synchronized ActionRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActionRegistry();
        }
        return INSTANCE;
    }

    /**
     * Registers an action. Its concrete class name is used as key.
     * 
     * @param action
     */
    public void register(Action action) {
        registerNamed(action.getClass().getSimpleName(), action);
    }

    /**
     * Registers an action with a given name
     * 
     * @param actionName
     * @param action
     */
    public void registerNamed(String actionName, Action action) {
        if (action instanceof PoseidonAction) {
            ((PoseidonAction) action).addActionListener(this);
        }
        super.register(actionName, action);

    }

    /**
     * Registers collection of actions. The concrete class name of each action is used as key.
     * 
     * @param actions
     */
    public void registerAll(Collection<Action> actions) {
        for (Action action : actions) {
            register(action);
        }
    }

    /**
     * Returns an action by its concrete class name.
     * 
     * @param actionClass
     *            Interface of concrete implementation class
     * @return action
     */
    public Action getAction(final Class<?> actionClass) {
        return (Action) get(actionClass.getSimpleName());
    }

    /**
     * @param category
     *            category to look from
     * @return list of actions
     */
    public List<PoseidonAction> findActions(final String category) {
        List<PoseidonAction> actions = new ArrayList<PoseidonAction>();
        for (Object action : listValues()) {
            if (action instanceof PoseidonAction && ((PoseidonAction) action).getCategory().equals(category)) {
                actions.add((PoseidonAction) action);
            }
        }
        return actions;
    }

    /**
     * Removes all actions from the given category
     * 
     * @param category
     *            category to remove
     */
    public synchronized void removeActions(final String category) {
        for (final Action action : findActions(category)) {
            unregister(action);
        }
    }

    /**
     * Removes action from registry
     * 
     * @param action
     *            to remove
     */
    public void unregister(final Action action) {
        if (action instanceof PoseidonAction) {
            ((PoseidonAction) action).removeActionListener(this);
        }
        super.removeValue(action);
    }

    /**
     * unregisters an action by name
     */
    @Override
    public void remove(String actionName) {
        unregister((Action) get(actionName));
    }

    /**
     * Adds listener to receive all actionevents from actions registered to this registry
     * 
     * @param listener
     */
    public void addListener(final ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes listener
     * 
     * @param listener
     */
    public void removeListener(final ActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called when action added to registry is executed
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        for (ActionListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }

    /**
     * @param actionPackages
     * @throws Exception
     */
    public void loadActionClasses(final List<String> actionPackages) throws Exception {
        for (String actionPackage : actionPackages) {
            for (final Class<?> clazz : ClassFinder.findClasses(actionPackage)) {
                final int modifiers = clazz.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers)) {
                    if (Action.class.isAssignableFrom(clazz)) {
                        register((Action) clazz.newInstance());
                    }
                }
            }
        }
    }

    @Override
    public void removeValue(Object value) {
        unregister((Action) value);
    }

    @Override
    public void register(String key, Object value) {
        registerNamed(key, (Action) value);
    }
}
