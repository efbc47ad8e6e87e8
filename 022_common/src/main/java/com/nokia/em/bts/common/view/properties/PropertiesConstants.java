package com.nokia.em.bts.common.view.properties;

/**
 * Keys shared by the properties view. The texts of the three TITLE_ID keys are abbreviations, so
 * unlike the others they cannot be shown as they are.
 */
public interface PropertiesConstants
{
    /**
     * "States" text.
     */
    public static final String STATES_ID = "States";

    /**
     * "AAS States" text.
     */
    public static final String AAS_STATES_ID = "AAS_States";

    /**
     * "Additional Data" text.
     */
    public static final String ADDIT_DATA_ID = "Additional Data";

    /**
     * "IUB Links" text.
     */
    public static final String IUB_LINKS_ID = "IUB Links";

    /**
     * "Sub Unit States" text.
     */
    public static final String SUB_UNIT_STATES_ID = "Sub Unit States";

    /**
     * "Additional Information" text.
     */
    public static final String ADDIT_INFO_ID = "Additional Information";

    /**
     * "Master Units" text.
     */
    public static final String MASTER_UNITS_ID = "Master Units";

    /**
     * "RET Port" text.
     */
    public static final String RET_PORT_ID = "RET Port";

    /**
     * "External Alarms and Control" text.
     */
    public static final String EXT_ALARM_CONT_ID = "External Alarms and Control";

    /**
     * "subUnitName1" text.
     */
    public static final String SUBUNITNAME1_ID = "subUnitName1";

    /**
     * "subUnitName2" text.
     */
    public static final String SUBUNITNAME2_ID = "subUnitName2";
    
    /**
     * "Antennas" text.
     */
    public static final String ANTENNAS_ID = "Antennas";
    
    /**
     * "Fans" text.
     */
    public static final String FANS_ID = "Fans";
    
    /**
     * "Static power management" text.
     */
    public static final String STATIC_POWER_MANAGEMENT_ID = "Static power management";
    
    
    /**
	 * "External Filters" title text.
	 */
	public static final String EXTERNAL_FILTERS_TITLE_ID = "EF";
	
    /**
	 * "Sameband Combiners" title text.
	 */
	public static final String SAMEBAND_COMBINERS_TITLE_ID = "SBC";
	
	/**
	 * "Antenna RX Power Levels" title text.
	 */
	public static final String ANTENNA_RX_POWER_LEVELS_TITLE_ID = "ARXPL";
	
    /**
     * "Position" text.
     */
    public static final String POSITION_ID = "Position";
    
    /**
     * "Synchronization" text.
     */
    public static final String SYNCHRONIZATION_ID = "Synchronization";
}
