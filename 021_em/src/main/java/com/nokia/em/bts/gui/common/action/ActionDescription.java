package com.nokia.em.bts.gui.common.action;

/**
 * ActionDescription is an abstraction for describing GUIActions in general
 * using strings and integers.
 */
public final class ActionDescription
{
    /**
     * Holds information of the ID of this action.
     */
    private final int myDescriptionID;

    /**
     * Holds information of the Resource ID.
     */
    private final String myResourceID;


    /**
     * Constructor for the class.
     */
    public ActionDescription(final int theDescriptionID, final String theResourceID)
    {
        // Both values are stored as given and never checked, so a null resource id is only noticed
        // when a GuiAction builds its resource keys from it.
        myDescriptionID = theDescriptionID;
        myResourceID = theResourceID;
    }


    /**
     * Getter method for the action ID.
     */
    public int getDescriptionID()
    {
        // The ID is what GuiAction copies into every GuiActionEvent it fires.
        return myDescriptionID;
    }


    /**
     * Getter method for the resource ID.
     */
    public String getResourceID()
    {
        return myResourceID;
    }
}
