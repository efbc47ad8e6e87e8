/*
 * Holds two required strings, a primary and a secondary, and carries the static shortCircuit
 * switch that the validators in this package read and ServiceAccountValidator toggles.
 */
package com.nokia.em.bts.common.srvc.validator;

public class StringPair
{

    private String secondary;
    private String primary;
    public static boolean shortCircuit = false; 

    public StringPair(String a_primary, String a_secondary)
    {
        if (a_primary == null || a_secondary == null)
        {
            throw new IllegalArgumentException();
        }

        this.secondary = a_secondary;
        this.primary = a_primary;
    }

    public String getPrimary()
    {
        return primary;
    }

    public String getSecondary()
    {
        return secondary;
    }
}
