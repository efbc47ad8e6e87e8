package com.nokia.em.bts.gui.nora.test.looptest;

/**
 * The <code>UltraLoopTestUnit</code> class contains information about a unit or module.
 */
public class UltraLoopTestUnit
{
    /**
     * Subrack is expected in 0 to 2 and cell group in 1 or 2 for a unit to appear in the TXT scope
     * text.
     */
    private int myCellGroupID, mySubRack;
    private String myUnitName;
    private boolean myEnabledState;

    /**
     * The default constructor does nothing.
     */
    public UltraLoopTestUnit()
    {
    // Does nothing
    }

    /**
     * The constructor.
     *
     * @param aUnitName The name of the unit.
     * @param aSubRack The subrack of the unit.
     * @param aCellGroup The cell group of the unit to which it is connected to.
     * @param aUnitState The on/off status of the unit.
     */
    public UltraLoopTestUnit( final String aUnitName, final int aSubRack, final int aCellGroup, final boolean aUnitState )
    {
        myUnitName = aUnitName;
        mySubRack = aSubRack;
        myCellGroupID = aCellGroup;
        myEnabledState = aUnitState;
    }

    /**
     * @return The cell group ID of the unit.
     */
    public int getCellGroupID()
    {
        return myCellGroupID;
    }

    /**
     * Sets the cell group ID of the unit.
     *
     * @param aID The cell group ID-value.
     */
    public void setCellGroupID( final int aID )
    {
        myCellGroupID = aID;
    }

    /**
     * @return The sub rack of the unit.
     */
    public int getSubRack()
    {
        return mySubRack;
    }

    /**
     * Sets the sub rack of the unit.
     *
     * @param aSubRack The subrack value.
     */
    public void setSubRack( final int aSubRack )
    {
        mySubRack = aSubRack;
    }

    /**
     * @return The unit name.
     */
    public String getUnitName()
    {
        return myUnitName;
    }

    /**
     * Sets the unit name.
     *
     * @param aName The name of the unit.
     */
    public void setUnitName( final String aName )
    {
        myUnitName = aName;
    }

    /**
     * @return True if the unit is enabled, otherwise false.
     */
    public boolean isEnabledState()
    {
        return myEnabledState;
    }

    /**
     * Sets the on/off state of the unit.
     *
     * @param aUnitState The on/off state-value.
     */
    public void setEnabledState( final boolean aUnitState )
    {
        myEnabledState = aUnitState;
    }
    
    
}
