package com.nokia.em.bts.gui.common.swversion;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;

/**
  * This class deals with SW version details.
  */
public class SWVersionData
{

     /** Object having SW Versions details     */
     private  HashMap myVersionData = new HashMap();


    /**
     * Symbolic representation of all version data
     */
    private final static String NAME="NAME";
    private final static String VERSION = "VERSION";
    private final static String PATH = "PATH";
    private final static String HWUNIT = "HWUNIT";
    private final static String ACTIVE = "ACTIVE";
    private final static String ISNEW = "ISNEW";



    /**
     * Default constructor of SWVersionData class.
     */
    public SWVersionData()
    {

    }


    /**
     * Parse Unit name.
     * @param aNamedNodeMap a NamedNodeMap with build elements info like omu, dsp
     */
    public void parseUnitName( NamedNodeMap aNamedNodeMap )
    {
        // Both attributes must be present; getNamedItem returns null for a missing one, and
        // getNodeValue then throws.
        String unitType = aNamedNodeMap.getNamedItem( "type" ).getNodeValue();
        String id = aNamedNodeMap.getNamedItem( "id" ).getNodeValue();

        // Stored as "type id" joined by one space, e.g. type "OMU" and id "1" give "OMU 1".
        myVersionData.put(HWUNIT,  (unitType + " " + id));


    }
    /**
     * Parse version data  which has version information of each SW
     * @param  aNamedNodeMap a NamedNodeMap with version elements info
     */
    public void parseVersionData( NamedNodeMap aNamedNodeMap  )
    {

        // get SW name
        String SWname = aNamedNodeMap.getNamedItem( "name" ).getNodeValue();
        myVersionData.put(NAME, SWname);
        // get SW version
        String SWversion = aNamedNodeMap.getNamedItem( "version" ).getNodeValue();
        myVersionData.put(VERSION, SWversion);
        // get SW path
        String SWpath = aNamedNodeMap.getNamedItem( "path" ).getNodeValue();
        myVersionData.put(PATH, SWpath);

        // Boolean.valueOf gives true only for "true" in any case; any other value gives false. A
        // missing attribute throws NullPointerException.
        boolean isActive = Boolean.valueOf(aNamedNodeMap.getNamedItem( "activeFlag" ).getNodeValue());
        myVersionData.put(ACTIVE, isActive);

        boolean isNew = Boolean.valueOf(aNamedNodeMap.getNamedItem( "newFlag" ).getNodeValue());
        myVersionData.put(ISNEW, isNew);

    }

    /** Gets a value of object with provided key from version data container.
     * @param key Key value.
     * @return Value of object with the provided key.
     */
    public Object get(Object key)
    {
        return myVersionData.get(key);
    }

    /** Puts a value of object with provided key into version data container.
     * @param key Key value.
     * @param value of object with the provided key.
     */
    public Object put(Object key, Object value )
    {
      // Uses the same map as the parsed fields, so keys such as "resourceSWVersion" sit next to
      // NAME, VERSION and the rest.
      return   myVersionData.put(key, value);
    }

    /** Fetches name of SW version.
     * @return Name of SW version.
     */
    public String getName()
    {
        // Returns null for entries that were filled only through put.
        return (String) myVersionData.get(NAME);
    }

    /** Fetches version of SW.
     * @return Version of SW.
     */
    public String getVersion()
    {
        return (String) myVersionData.get(VERSION);
    }

    /** Fetches path of SW package.
     * @return Path of SW package.
     */
    public String getPath()
    {
        return (String) myVersionData.get(PATH);
    }
     /** Fetches Hardware Unit name.
     * @return Name of Hardware Unit, made of unit type and id.
     */
    public String getHwUnit()
    {
        return (String) myVersionData.get(HWUNIT);
    }

    /**Fetches activity status of SW package.
     * @return Whethr SW package activity flag is true or not.
     */
    public boolean isActive()
    {
        // Unboxing throws NullPointerException if parseVersionData was never called, as for
        // entries built from hwUnit attributes through put.
        return (Boolean) myVersionData.get(ACTIVE);
    }

    /**Fetches SW New status flag.
     * @return Whether SW package is new or not.
     */
    public boolean isNew()
    {
        return (Boolean) myVersionData.get(ISNEW);
    }


}
