/*
 * Holds a DistName string that starts empty; the setter stores any value, null included.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ValidatableSettingsBase 
{
    private String myDistName = "";

    public void setDistName(String aDistName) 
    {
        myDistName = aDistName;
    }

    public String getDistName() 
    {
        return myDistName;
    }
}
