/*
 * Static helpers that look up the registered instance of a given action class in the
 * ActionRegistry singleton and cast it, returning either the action itself or its BTSExecutable.
 */
package com.nokia.em.bts.gui.common.action;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

public class ActionRegistryAccess
{
    private ActionRegistryAccess()
    {

    }

    @SuppressWarnings("unchecked")
    public static <T extends BTSExecutable> T getBTSExecutable(final Class<? extends BTSAction<T>> btsAction)
    {
        return ((BTSAction<T>) ActionRegistry.getInstance().get(btsAction)).getExecutable();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBTSAction(final Class<T> btsAction)
    {
        return (T) ActionRegistry.getInstance().get(btsAction);
    }
}
