/*
 * Static helpers that fetch a registered action from the shared ActionRegistry by its class, or
 * that action's lazily created executable, cast to the caller's type.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

public class ActionRegistryAccess
{
    private ActionRegistryAccess()
    {
    }
    
    public static <T extends BTSExecutable> T getBTSExecutable(Class<? extends BTSAction<T>> actionClass)
    {
        return (T) ((BTSAction<?>) ActionRegistry.getInstance().get(actionClass)).getExecutable();
    }
    
    public static <T> T getBTSAction(Class<T> actionClass)
    {
        return (T) ActionRegistry.getInstance().get(actionClass);
    }
}
