/*
 * Holds the element and attribute names that the parsing classes in this package compare with DOM
 * node names and attribute keys when reading a BTS properties XML document. Every lookup uses
 * these exact strings, so changing one changes what the parsers find.
 */
package com.nokia.em.bts.common.btsproperties;

public final class BTSPropertiesTags
{
    // helper class
    private BTSPropertiesTags () {}

    // node tags
    public static final String BTSPROPERTIES = "BTSProperties";
    public static final String HWELEMENTS    = "HWElements";
    public static final String CABINETS      = "Cabinets";
    public static final String CABINET       = "Cabinet";
    public static final String CLIC_CONFIGS  = "CLIC.CONFIGS";
    public static final String CLIC_CONFIG   = "CLIC.CONFIG";
    public static final String HW_RESOURCE   = "HW.resource";
    public static final String HW_RESOURCES  = "HW.resources";
    /**
     * Matched exactly against the names of a cabinet node's direct child elements; each match
     * becomes one KeyCabinet.
     */
    public static final String KEY_CABINET   = "Key.Cabinet";
    
    // attribute tags
    public static final String CABINET_TYPE      = "cabinetType";
    /**
     * These are attribute names, not element names: Manufacturer and ProductCode are read with
     * getAttribute from Key.HW and Key.Cabinet elements.
     */
    public static final String MANUFACTURER      = "Manufacturer";
    public static final String PRODUCT_CODE      = "ProductCode";
    /**
     * These name the child elements that hold an element's properties. The public and protected
     * ones hold Property children with Name and Value, while the static one holds elements whose
     * name is the key and whose text is the value.
     */
    public static final String PUBLIC_PROPERTIES = "Public.Properties";
    public static final String PROTECTED_PROPERTIES    = "Protected.Properties";
    public static final String STATIC_PROPERTIES    = "Static.Properties";
    /**
     * Its value is a comma-separated list, split with the surrounding spaces removed.
     */
    public static final String DOES_NOT_SUPPORT  = "Does.Not.Support";
    public static final String PROPERTY          = "Property";
    public static final String NAME              = "Name";
    public static final String VALUE             = "Value";
    public static final String ID                = "id";
    public static final String KEY_HW            = "Key.HW";
    public static final String UNIT_TYPE         = "unitType";
    public static final String UNIT_NAME         = "unitName";
    public static final String VARIANT           = "variant";
    public static final String DOES_NOT_SUPPORT_IN_SAME_LCR = "Does.Not.Support.In.Same.LCR";
    public static final String MAX_NUM_OF_CARRIERS = "Max.Num.Of.Carriers";
    public static final String VISIBLE_TO_DB_REPORT = "visibleToDBReport";
    /**
     * Compared ignoring case, unlike the other tags.
     */
    public static final String CONTAINS ="Contains";
    public static final String HW_RESOURCE_PRODUCT_CODE ="HW.resource.Product.Code";
    public static final String HW_RESOURCE_TYPE ="HW.resource.Type";
    public static final String RELEASE_DATE ="ReleaseDate";
    public static final String BTS_SW_RELEASE ="BtsSwRelease";
    public static final String SW_COMPATIBILITY_INFO ="SwCompatibilityInfo";
    public static final String VERSION ="version";
}
