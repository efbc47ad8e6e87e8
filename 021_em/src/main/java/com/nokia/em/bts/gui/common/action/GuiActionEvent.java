package com.nokia.em.bts.gui.common.action;

import java.awt.event.ActionEvent;

/**
 * The GuiActionEvent is an action event that has WN GUI specific id's. This offers abstraction of the event from Swing
 * level and eases the implementation of action listeners as there is a unified model to handle all WN GUI actions.
 * 
 * The WN GUI ID is stored in the event in the varible myGuiID. The Java Swing GUI ID is handled by the super class
 * getID() method.
 */
public class GuiActionEvent extends ActionEvent
{
    /** The WNGUI id for of the Action. */
    private int myGuiID = 0;


    /**
     * Constructor that takes the Java ID, WN Gui Id and the action command as a parameter.
     * 
     * @param source The event source object.
     * @param id The event id.
     * @param wnID The WN GUI id.
     * @param command The action command.
     */
    public GuiActionEvent(final Object source, final int id, final int wnID, final String command)
    {
        // The WN GUI id defaults to 0 until it is set after the super call.
        super(source, id, command);
        myGuiID = wnID;
    }


    /**
     * Constructor that takes the Java ID, WN GUI ID, action command and modifiers as parameters.
     * 
     * @param source The event source object.
     * @param id The event id.
     * @param wnID The WN GUI id.
     * @param command The action command.
     * @param modifiers The modifier flag bits.
     */
    public GuiActionEvent(final Object source, final int id, final int wnID, final String command,
        final int modifiers)
    {
        super(source, id, command, modifiers);
        myGuiID = wnID;
    }


    /**
     * Constructor that takes the Java ID, WN GUI ID, action command, timestamp and modifiers as parameters.
     * 
     * @param source The event source object.
     * @param id The event id.
     * @param wnID The WN GUI id.
     * @param command The action command.
     * @param when The timestamp in milliseconds.
     * @param modifiers The modifier flag bits.
     */
    public GuiActionEvent(final Object source, final int id, final int wnID, final String command,
        final long when, final int modifiers)
    {
        // GuiAction uses this form so the original timestamp and modifier keys reach the listener
        // unchanged.
        super(source, id, command, when, modifiers);
        myGuiID = wnID;
    }


    /**
     * Returns the event's WN GUI ID.
     * 
     * @return The GUI id.
     */
    public int getGuiID()
    {
        // This is the ActionDescription ID, not the Swing event id returned by getID().
        return myGuiID;
    }
}
