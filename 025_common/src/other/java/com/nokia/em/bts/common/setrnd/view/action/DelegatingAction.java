/*
 * A Swing action that forwards each event to a ControllerAction that can be swapped at any time.
 * Until setAction gets a non-null action, events are ignored.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DelegatingAction extends AbstractAction
{

    private ControllerAction action;

    public void setAction(ControllerAction action)
    {
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (this.action != null)
        {
            action.perform();
        }
    }
}
