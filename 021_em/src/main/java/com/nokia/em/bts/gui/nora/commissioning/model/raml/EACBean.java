package com.nokia.em.bts.gui.nora.commissioning.model.raml;

/**
 * Common base of external alarm and external control beans. Holds the line
 * id, the in-use state and the description, which subclasses access
 * directly and other classes through the getters and setters.
 */

public abstract class EACBean
{
    /**
     * ENABLED and DISABLED are the in-use values; only ENABLED counts as in use in isEnabled().
     */
    public static final int  ENABLED    = 1;
    public static final int  DISABLED   = 0;
    public static final String  EMPTY    = "";
    protected int myId;
    protected int myInUse;
    protected String myDescription;
    

    /* Returns ID of selected alarm */
    public int getId()
    {
        return myId;
    }

    /* Set ID of selected or new alarm */
    public void setId(int id)
    {
        myId = id;
    }

    /* Returns InUse of selected alarm */
    public int getInUse()
    {
        return myInUse;
    }

    /* Set InUse of selected or new alarm */
    public void setInUse(int inUse)
    {
        this.myInUse = inUse;
    }

    /* Description of selected alarm */
    public String getDescription()
    {
    	// A null description is returned as an empty string, so callers never see null.
    	return myDescription == null ? EMPTY : myDescription;
    }

    /* Set Description string */
    public void setDescription(String description)
    {
        this.myDescription = description;
    }

    /* check if alarm is in use (enabled) */
    public boolean isEnabled()
    {
        // Any inUse value other than 1 counts as not in use.
        return myInUse == ENABLED;
    }
}
