package com.nokia.em.bts.gui.common.action;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Base for BTS actions, which delegate their work to a BTSExecutable made once per action
 * instance.
 */
public abstract class BTSAction<T extends BTSExecutable> extends PoseidonAction
{
    public static final String BTS_GROUP = "BTS_GROUP";

    protected T myExecutable;

    protected BTSAction(final String name)
    {
        super(name, BTS_GROUP);
        // createExecutable runs from the superclass constructor, before subclass field
        // initialisers and constructor bodies, so implementations must not rely on subclass state
        // set there.
        myExecutable = createExecutable();
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(final ActionEvent ae)
    {
        // Every invocation reuses the single executable built at construction.
        myExecutable.execute();
    }

    /**
     * Gets the {@link BTSExecutable} associated with this action.
     *
     * @return the executable
     */
    public T getExecutable()
    {
        return myExecutable;
    }

    /**
     * Creates the appropriate {@link BTSExecutable} implementation to be used.
     *
     * @return the executable implementation
     */
    protected abstract T createExecutable();
}
