/*
 * Holds up to four actions in slot order and an optional panel, as one part of the properties data
 * a provider fills in. reset empties both so the same instance can be refilled.
 */
package com.nokia.em.bts.gui.common.view.properties;

import javax.swing.Action;
import javax.swing.JPanel;

public final class PropertiesActions
{
    private int myCount;
    private Action[] myActions;
    private JPanel myPanel;


    public PropertiesActions()
    {
        myCount = 0;
        // The array must exist before reset runs, because reset nulls each of its four slots.
        myActions = new Action[4];
        myPanel = null;
        reset();
    }

    public void addAction(final Action action)
    {
        // A fifth or later action is dropped without notice, since myCount never passes 4.
        if (myCount < 4)
        {
            myActions[myCount++] = action;
        }
    }

    public Action getAction(final int index)
    {
        Action action = null;

        if (index >= 0 && index < 4)
        {
            action = myActions[index];
        }

        return action;
    }

    public void setPanel(final JPanel panel)
    {
        this.myPanel = panel;
    }

    JPanel getPanel()
    {
        return myPanel;
    }

    public void reset()
    {
        myPanel = null;
        myCount = 0;

        for (int i = 0; i < 4; i++)
        {
            myActions[i] = null;
        }
    }

    public void destroy()
    {
        reset();
    }

}
