/*
 * Holds one software build entry as a key-value map filled from XML attribute maps. parseUnitName
 * stores the unit label, and parseVersionData stores the name, version, path and two boolean
 * flags. The typed getters cast the stored values back. get and put expose the same map for any
 * key, so an entry filled only through put returns null from the typed string getters.
 */
package com.nokia.em.bts.common.swversion;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;

public class SWVersionData {

    private HashMap myVersionData = new HashMap();
    private static final String NAME    = "NAME";
    private static final String VERSION = "VERSION";
    private static final String PATH    = "PATH";
    private static final String HWUNIT    = "HWUNIT";
    private static final String ACTIVE  = "ACTIVE";
    private static final String ISNEW   = "ISNEW";
    
    /**
     * Builds the unit label from the type and id attributes, joined by one space; for example type
     * "BB" and id "2" give "BB 2". Both attributes must exist, since getNamedItem returns null for
     * a missing one.
     */
    public void parseUnitName(NamedNodeMap aAttributes) {
    	String hwUnitDeviceName = aAttributes.getNamedItem("type").getNodeValue() 
		+ " ";    	
    	String instanceNbr = aAttributes.getNamedItem("id").getNodeValue();
    	hwUnitDeviceName = hwUnitDeviceName + instanceNbr;
    	myVersionData.put(HWUNIT, hwUnitDeviceName);    	
    }
    
    public void parseVersionData(NamedNodeMap aAttributes) {
        String s = aAttributes.getNamedItem("name").getNodeValue();
        myVersionData.put(NAME, s);
        s = aAttributes.getNamedItem("version").getNodeValue();
        myVersionData.put(VERSION, s);
        s = aAttributes.getNamedItem("path").getNodeValue();
        myVersionData.put(PATH, s);
        // Boolean.valueOf yields true only for "true", ignoring case, so any other text stores
        // false; the value is boxed again when put into the map.
        boolean a = Boolean.valueOf(aAttributes.getNamedItem("activeFlag").
            getNodeValue());
        myVersionData.put(ACTIVE, a);
        a = Boolean.valueOf(aAttributes.getNamedItem("newFlag").getNodeValue());
        myVersionData.put(ISNEW, a);

    }
    
    public Object get(Object aKey) {
        return myVersionData.get(aKey);
    }
    public Object put(Object aKey, Object aValue) {
        return myVersionData.put(aKey, aValue);
    }
    
    public String getName() {
        return (String)myVersionData.get(NAME);
    }
    
    public String getVersion() {
        return (String)myVersionData.get(VERSION);
    }
    
    public String getPath() {
        return (String)myVersionData.get(PATH);
    }
    
    public String getHwUnit() {
        return (String)myVersionData.get(HWUNIT);
    }
    
    /**
     * Unboxes the stored flag, so a Boolean must already be stored under the active key, by
     * parseVersionData or put.
     */
    public boolean isActive() {
        return ((Boolean)myVersionData.get(ACTIVE)).booleanValue();
    }

    public boolean isNew() {
        return ((Boolean)myVersionData.get(ISNEW)).booleanValue();
    }

}
