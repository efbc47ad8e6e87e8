/*
 * Describes one optical interface by its link distinguished name, its two port names and a deleted
 * flag, displays it as "first - second", and orders identifiers by that display text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

/**
 * Used to represent an optical interface in RxTxMonitoringView
 *
 */
public class OpticalInterfaceIdentifier implements Comparable<OpticalInterfaceIdentifier>
{
    private String myLinkDistName;
    private String myFirstPortName;
    private String mySecondPortName;
    private boolean myIsDeleted;

    public OpticalInterfaceIdentifier(String linkDistName, String firstPortname, String secondPortName, boolean isDeleted)
    {
        myLinkDistName = linkDistName;
        myFirstPortName = firstPortname;
        mySecondPortName = secondPortName;
        myIsDeleted = isDeleted;
    }

    public String toString()
    {
        return myFirstPortName + " - " + mySecondPortName;
    }

    public String getLinkDistName()
    {
        return myLinkDistName;
    }

    public String getFirstPortName()
    {
        return myFirstPortName;
    }

    public String getSecondPortName()
    {
        return mySecondPortName;
    }
    
    public boolean isDeleted() 
    {
        return myIsDeleted;
    }

    public int compareTo(OpticalInterfaceIdentifier other)
    {
    	// The text comparison gives the base result, and 1 is added when exactly one side is
    	// deleted; for example "A - B" against itself with both flags false gives 0 + 0 = 0.
    	int compareDeleted = (myIsDeleted == other.isDeleted()) ? 0 : 1;
        return toString().compareTo(other.toString()) + compareDeleted;
    }
}
