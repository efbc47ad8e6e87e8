package com.nokia.em.bts.common.view.properties;

import javax.swing.Action;

/**
 * Provides actions for properties view.
 * 
 */
public final class PropertiesActions
{
    /**
     * Count of filled slots, always between 0 and 5, and the next free index for addAction.
     */
    private int myCount = 0;
    private Action[] myActions = null;

    /**
     * Default Constructor.
     * 
     */
    public PropertiesActions()
    {
        myActions = new Action[5];
        reset();
    }

    /**
     * Add an action to properties actions.
     * 
     * @param action action to be added.
     */
    public void addAction(Action action)
    {
        // Capacity is fixed at 5. A sixth and later action is dropped silently, with no error.
        if (myCount < 5)
        {
            myActions[myCount++] = action;
        }
    }

    /**
     * Get one action.
     * 
     * @param index index of the action to be got.
     * @return got action.
     */
    public Action getAction(int index)
    {
        // Out-of-range indexes return null rather than throwing. Unfilled slots below 5 also
        // return null.
        if (index >= 0 && index < 5)
        {
            return myActions[index];
        }
        else
        {
            return null;
        }
    }

    /**
     * Reset property actions.
     * 
     */
    public void reset()
    {
        myCount = 0;

        // Clears every slot as well as the count, so getAction cannot return an action left over
        // from before the reset.
        for (int i = 0; i < 5; i++)
        {
            myActions[i] = null;
        }
    }
}
