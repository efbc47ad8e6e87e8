package com.nokia.em.bts.gui.common.action;

/**
 * WN GUI has it's own event listeners. With implementation of this interface classes can
 * receive WN GUI event action events. 
 * 
 * A listener is given to a {@link GuiAction} in its constructor or with setListener.
 */
public interface GuiActionListener
{
    /**
     * Handles WN GUI specific actions. Actions are enabled through the
     * GuiAction. 
     * 
     * @param ev Event object for the WN GUI specific event.
     */
    void guiActionPerformed(GuiActionEvent ev);
}
