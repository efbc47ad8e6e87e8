package com.nokia.em.bts.gui.common.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * <p>
 * ToggleableGuiAction is a simple implementation of an action that can be added 
 * to several different buttons for dual use. While the action is active any button containing this 
 * action will stay down. This is useful in such situations where some item is shown in a toolbar 
 * and in a menu.
 * </p>
 */
public class ToggleableGuiAction extends GuiAction
{
    /** Collection of action buttons that should be set selected when action is performed. */
    private List myButtonHandlers = new ArrayList();


    /**
     * Constructor for the ToggleableGuiAction.
     * 
     * @param theDescription A description for the GuiAction.
     * @param theListener A listener for the GuiAction.
     * @param theState The GuiAction's state handling.
     */
    public ToggleableGuiAction(final ActionDescription theDescription, final GuiActionListener theListener,
        final int theState)
    {
        super(theDescription, theListener, theState);
    }


    /**
     * Sets all handlers that have used this same action handler selected. If the caller is a button it will set the
     * selection according to the event source
     * 
     * @param ev event generated from the calling object.
     */
    public void actionPerformed(final ActionEvent ev)
    {
        // All registered buttons are synchronised before the listener runs, so the listener sees
        // the buttons already in their new state.
        for (Iterator iter = myButtonHandlers.iterator(); iter.hasNext();)
        {
            AbstractButton but = (AbstractButton) iter.next();

            // A button source passes its own selection state on, so toggling off deselects every
            // copy; any other source always selects them.
            if (ev.getSource() instanceof AbstractButton)
            {
                AbstractButton eventSrc = (AbstractButton) ev.getSource();
                but.setSelected(eventSrc.isSelected());
            }
            else
            {
                // For a non-button source, such as a programmatic call, every button is forced to
                // selected and cannot be toggled off this way.
                but.setSelected(true);
            }
        }
        super.actionPerformed(ev);
    }


    /**
     * Sets each of the buttons containing this action selected state.
     * 
     * @param flag the selected state to set
     */
    public void setSelected(final boolean flag)
    {
        for (Iterator iter = myButtonHandlers.iterator(); iter.hasNext();)
        {
            AbstractButton but = (AbstractButton) iter.next();
            but.setSelected(flag);
        }
    }


    /**
     * Adds a button containing this specific listener. This may be toolbar button, a menu item or anything else.
     * 
     * @param ab button to be used with the listener
     */
    public void addListener(final AbstractButton ab)
    {
        // Duplicates are not filtered; adding the same button twice makes it updated twice and
        // remove drops only one entry.
        myButtonHandlers.add(ab);
    }


    /**
     * Removes a button containing this specific listener. This may be toolbar button, a menu item or anything else.
     * 
     * @param ab button to be used with the listener
     */
    public void removeListener(final AbstractButton ab)
    {
        // Removal uses equals on the button, and a button that was never added is ignored.
        myButtonHandlers.remove(ab);
    }


    /**
     * Removes all listeners from the ToggleableGuiAction
     */
    public void removeAllListeners()
    {
        myButtonHandlers.clear();
    }
}
