package com.nokia.em.bts.gui.common.antenna;

/**
 * Antenna data class. It holds information on single
 * antenna.
 * 
 */
class AntennaType
{
    // antenna name or alias.
    private String strName = "";
    // antenna minimum tilt
    private int intMinTilt = 0;
    // antenna max tilt
    private int intMaxTilt = 0;
    
    /** 
     * antenna type
     * 
     * @param aName antenna name or alias
     * @param aMin antenna minimum tilt
     * @param aMax antenna maximum tilt
     */
    public AntennaType (final String aName,
                        final int aMin,
                        final int aMax)
    {
        // The minimum tilt is not checked against the maximum, so callers must pass aMin no
        // greater than aMax.
        strName   = aName;
        intMinTilt   = aMin;
        intMaxTilt   = aMax;
    }    

    /**
     * returns antenna name/alias
     * @return antenna name/alias
     */
    public String getName()
    {
        return strName;
    }
    
    /**
     * returns min tilt
     * @return min tilt
     */
    public int getMinTilt ()
    {
        return intMinTilt;
    }
    /**
     * returns max tilt
     * @return max tilt
     */
    public int getMaxTilt ()
    {
        return intMaxTilt;
    }
}
