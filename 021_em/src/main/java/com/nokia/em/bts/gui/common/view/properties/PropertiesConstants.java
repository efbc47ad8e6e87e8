package com.nokia.em.bts.gui.common.view.properties;

/**
 * String identifiers for property sections and titles. Changing a field name keeps the identifier,
 * but editing a string value changes it everywhere the constant is used.
 */
public interface PropertiesConstants {
	/**
	 * States id.
	 */
	public static final String STATES_ID = "States";

	/**
	 * IubLinks id.
	 */
	public static final String IUB_LINKS_ID = "IUB Links";

	/**
	 * Sub Unit States id.
	 */
	public static final String SUB_UNIT_STATES_ID = "Sub Unit States";

	/**
	 * Additional Information id.
	 */
	public static final String ADDIT_INFO_ID = "Additional Information";

	/**
	 * Master Units id.
	 */
	public static final String MASTER_UNITS_ID = "Master Units";
	
	/**
	 * External Alarms and Control id.
	 */
	public static final String EXT_ALARM_CONT_ID = "External Alarms and Control"; 
	/**
	 * Subunit identifier 1
	 */
	public static final String SUBUNITNAME1_ID = "subUnitName1";

	/**
	 * Subunit identifier 2
	 */
	public static final String SUBUNITNAME2_ID = "subUnitName2";

	/**
	 * Antennas id.
	 */
	public static final String ANTENNAS_ID = "Antennas";
	
	/**
	 * Fans id.
	 */
	public static final String FANS_ID = "Fans";
	
    /**
     * External Filters title ID.
     */
    public static final String EXTERNAL_FILTERS_TITLE_ID = "EF";
    
    /**
     * Sameband combiners title ID
     */
    public static final String SAMEBAND_COMBINERS_TITLE_ID = "SBC";
    
    /**
     * Antenna rx power level title ID
     */
    public static final String ANTENNA_RX_POWER_LEVELS_TITLE_ID = "ARXPL";
    
    /**
     * Signal processing units title ID
     */
    public static final String SIGNAL_PROCESSING_UNITS_TITLE_ID = "SPU";
    
    /**
     * BB Capacity Access Title ID
     */
    public static final String BB_CAPACITY_ACCESS_TITLE_ID = "BBCA";
    
    /**
     * Unlike the other constants, this value repeats the constant's own name, including the _ID
     * suffix.
     */
    public static final String RXPLM_ID = "RXPLM_ID";

}
