/*
 * Holds the element and attribute names that the btsproperties parsers use to walk the BTS
 * properties XML, so that BTSProperties, HWCabinet and HWElement all read the same names.
 */
package com.nokia.em.bts.common.btsproperties;

/**
 * Constant String class for all BTSProperties element tags and attributes.
 * Used throughout different BTSProperties parsers.
 */
public class BTSPropertiesTags {

    //tags
    public static final String CABINET = "Cabinet";    
    public static final String HW_RESOURCE = "HW.resource";
    public static final String HW_RESOURCES = "HW.resources";    
    /**
     * Name of the child elements of a Cabinet that HWCabinet turns into the product codes it
     * matches.
     */
    public static final String KEY_CABINET = "Key.Cabinet";
        
    // attributes
    public static final String CABINET_TYPE = "cabinetType";
    public static final String MANUFACTURER = "Manufacturer";
    public static final String PRODUCT_CODE = "ProductCode";
    /**
     * These three name the property sections that HWElement looks up under each element node.
     */
    public static final String PUBLIC_PROPERTIES = "Public.Properties";
    public static final String PROTECTED_PROPERTIES = "Protected.Properties";
    public static final String STATIC_PROPERTIES = "Static.Properties";
    /**
     * Its value is a comma-separated list that HWElement splits into the product codes an element
     * cannot coexist with.
     */
    public static final String DOES_NOT_SUPPORT = "Does.Not.Support";
    /**
     * A Property element holds Name and Value children; a property whose Name is empty is not
     * stored.
     */
    public static final String PROPERTY = "Property";
    public static final String NAME = "Name";
    public static final String VALUE = "Value";
       
    public static final String ID = "id";        
    public static final String KEY_HW = "Key.HW";         
    public static final String UNIT_TYPE = "unitType";    
    public static final String UNIT_NAME = "unitName";    
    public static final String VARIANT = "variant";    
    public static final String DOES_NOT_SUPPORT_IN_SAME_LCR = "Does.Not.Support.In.Same.LCR";    
    public static final String MAX_NUM_OF_CARRIERS = "Max.Num.Of.Carriers";
}
