/*
 * Holds a module's name and location as two mutable strings, set together by the constructor or
 * one at a time by the setters; the three constant key names beside them are not read by any code
 * in this class.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Represents a module resource in the SCF file.
 */
public class ModuleBean
{
    public static final String MODULE_LIST = "moduleList";
    public static final String MOD = "mod";
    public static final String MOD_LOCATION = "modLocation";

    private String myName;
    private String myLocation;

    public String getName()
    {
        return myName;
    }

    public void setName(String aName)
    {
        myName = aName;
    }

    public String getLocation()
    {
        return myLocation;
    }

    public void setLocation(String aLocation)
    {
        myLocation = aLocation;
    }

    public ModuleBean(String aName, String aLocation)
    {
        myName = aName;
        myLocation = aLocation;
    }
}
