package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.Definitions;

/**
 * ManagerCompatibility contains compatibility information together with the best
 * matching manager and the name of the related element.
 */
public class ManagerCompatibility
{
    private ManagerInfoProvider mybestMatchingManager;
    private Definitions.COMPATIBILITY myCompatibilty;
    private String myElementName;

    /**
     * Constructor for ManagerCompatibility
     * 
     * @param comp
     *                COMPATIBILITY
     * @param bestMatchingManager
     *                ManagerInfoProvider
     * @param anumberString
     *                name of the element
     */
    public ManagerCompatibility(final Definitions.COMPATIBILITY comp,
            final ManagerInfoProvider bestMatchingManager, final String anumberString)
    {
        myCompatibilty = comp;
        mybestMatchingManager = bestMatchingManager;
        // Stored unchanged as the element name, whatever the parameter name suggests.
        myElementName = anumberString;
    }

    /**
     * @return the mybestMatchingManager
     */
    public ManagerInfoProvider getBestMatchingManager()
    {
        return mybestMatchingManager;
    }

    /**
     * @param bestMatchingManager
     *                the mybestMatchingManager to set
     */
    public void setBestMatchingManager(final ManagerInfoProvider bestMatchingManager)
    {
        mybestMatchingManager = bestMatchingManager;
    }

    /**
     * @return the myCompatibilty
     */
    public Definitions.COMPATIBILITY getCompatibility()
    {
        return myCompatibilty;
    }

    /**
     * Check whether compatibility equals the given one
     * 
     * @param comp
     *                compatibility to compare with
     * @return true or false
     */
    public boolean isCompatibility(final Definitions.COMPATIBILITY comp)
    {
        // Throws NullPointerException if this object was built with a null compatibility, whatever
        // comp is.
        if (myCompatibilty.equals(comp))
        {
            return true;
        }
        return false;
    }

    /**
     * @return the myElementName
     */
    public String getElementName()
    {
        return myElementName;
    }

    /**
     * @param myAnumberString
     *                the myElementName to set
     */
    public void setElementName(final String myAnumberString)
    {
        this.myElementName = myAnumberString;
    }

    /**
     * @param willBeCompared
     *                ManagerCompatibility to compare with
     * @return true or false
     */
    public boolean compareValues(final ManagerCompatibility willBeCompared)
    {
        // Starts true so each check below can only narrow the result; all three fields must match.
        boolean isEqual = true;

        // The && chain stops at the first mismatch, so later getters are not reached. A null
        // argument, or a null manager or element name on the argument, throws
        // NullPointerException.
        isEqual = isEqual && willBeCompared.getBestMatchingManager().equals(this.getBestMatchingManager());
        // Equality here follows the argument's stored compatibility, since isCompatibility calls
        // equals on it.
        isEqual = isEqual && willBeCompared.isCompatibility(this.myCompatibilty);
        // Element names are compared exactly and case-sensitively with String.equals.
        isEqual = isEqual && willBeCompared.getElementName().equals(this.getElementName());

        return isEqual;
    }
}
