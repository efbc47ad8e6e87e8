package com.nokia.em.bts.common.commissioning.model;

/**
 * A set of key Strings constants which can be used as key in the ModelManager's ModelMap structures. They refer to the
 * GUI's to which they belong respectively.
 * 
 */
public interface ModelKeys {

   /**
    * Model's map key for the "Hardware Configuration" GUI.
    */
   public final static String HW_CONFIGURATION = "HW_CONFIGURATION";

   /**
    * Model's map key for the "BTS Settings" GUI.
    */
   public final static String BTS_SETTINGS = "BTS_SETTINGS";

   /**
    * Model's map key for the "Passive Units" GUI.
    */
   public final static String PASSIVE_UNITS = "PASSIVE_UNITS";

   /**
    * Model's map key for the "Local Cell Resources" GUI.
    */
   public final static String LOCAL_CELL_RESOURCES = "LOCAL_CELL_RESOURCES";

   /**
    * Model's map key for the "Local Cell Setting" GUI.
    */
   public final static String LOCAL_CELL_SETTINGS = "LOCAL_CELL_SETTINGS";

   /**
    * Model's map key for the "EAC Settings" GUI.
    */
   public final static String EAC_SETTINGS = "EAC_SETTINGS";

   /**
    * Model's map key for the "Antenna Line Settings" GUI.
    */
   public final static String ANTENNA_LINE_SETTINGS = "ANTENNA_LINE_SETTINGS";

   /**
    * Model's map key for the "Additional Settings" GUI.
    */
   public final static String ADDITIONAL_SETTINGS = "ADDITIONAL_SETTINGS";

   /**
    * Model's map key for the "HSPA Settings" GUI.
    */
   public final static String HSPA_SETTINGS = "HSPA_SETTINGS";

   /**
    * Model's map key for the "Common Parameters" GUI.
    */
   public final static String COMMON_PARAMETERS = "COMMON_PARAMETERS";

   /**
    * Model's map key for the "Module List" GUI.
    */
   public final static String MODULE_LIST = "MODULE_LIST";

   /**
    * Model's map key for the "HW States" GUI.
    */
   public final static String HW_STATES = "HW_STATES";

   /**
    * Model's map key for the "SW Configuration" GUI.
    */
   public final static String SW_CONFIGURATION = "SW_CONFIGURATION";

   /**
    * Model's map key for the "RET Settings" GUI.
    */
   public final static String RET_SETTINGS = "RET_SETTINGS";

   /**
    * Model's map key for the "RNW File Selection" UI.
    */
   public static final String RNW_FILE_SELECTION = "RNW_FILE_SELECTION";

   /**
    * Model's map key for the ALM GUI.
    */
   public static final String ANTENNA_LINE_MANAGEMENT = "ANTENNA_LINE_MANAGEMENT";

   /**
    * Model's map key for the Concurrent Mode Settings GUI.
    */
   public static final String CONCURRENT_MODE_SETTINGS = "CONCURRENT_MODE_SETTINGS";
}
