package com.jalsalor.sb.action;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Base class of the site browser's actions: the action is named after its class and, when
 * performed, runs a new executable of its own.
 * 
 * @param <T> the executable the action runs
 */
public abstract class SBAction<T extends SBExecutable> extends PoseidonAction
{
    public SBAction(Class<?> aActionClass)
    {
        // The action name is the simple class name; for example StoppAllAction gives
        // "StoppAllAction".
        super(aActionClass.getSimpleName());
    }

    /**
     * @return the executable that does the work of one performing of the action
     */
    protected abstract T createExecutable();

    public void actionPerformed(ActionEvent aEvent)
    {
        // Each performing gets a new executable, so no state carries over between runs.
        createExecutable().execute();
    }
}
