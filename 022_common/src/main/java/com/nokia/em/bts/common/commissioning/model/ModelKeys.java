/*
 * Declares the string keys that identify the commissioning models, as constants of an interface so
 * any class can refer to them or inherit them by implementing it. Each value is spelled the same
 * as its constant name, so a key reads the same in code and wherever its text is printed or
 * compared.
 */
package com.nokia.em.bts.common.commissioning.model;

/**
 * This class to contain all keys needed to identify models for commissioning
 * activity
 * 
 * 
 */
public interface ModelKeys {

	/**
	 * Every value here is distinct. Two constants with the same text would be equal strings and
	 * could not be told apart wherever a key is matched by value.
	 */
	public static final String HW_CONFIGURATION = "HW_CONFIGURATION";
	public static final String BTS_SETTINGS = "BTS_SETTINGS";
	public static final String BTS_SYNCHRONIZATION_SETTINGS = "BTS_SYNCHRONIZATION_SETTINGS";
	public static final String MODULE_SETTINGS = "MODULE_SETTINGS";
	public static final String PASSIVE_UNITS = "PASSIVE_UNITS";
	public static final String SFN_ANT_CONFIGURATION = "SFN_ANT_CONFIGURATION";
	public static final String LOCAL_CELL_RESOURCES = "LOCAL_CELL_RESOURCES";
	public static final String AAS_SETTINGS = "AAS_SETTINGS";
	public static final String LOCAL_CELL_SETTINGS = "LOCAL_CELL_SETTINGS";
	public static final String EAC_SETTINGS = "EAC_SETTINGS";
	public static final String ANTENNA_LINE_SETTINGS = "ANTENNA_LINE_SETTINGS";
	public static final String ADDITIONAL_SETTINGS = "ADDITIONAL_SETTINGS";

	public static final String HSDPA_SETTINGS = "HSDPA_SETTINGS";
	public static final String HSUPA_SETTINGS = "HSUPA_SETTINGS";

	public static final String COMMON_PARAMETERS = "COMMON_PARAMETERS";
	public static final String MODULE_LIST = "MODULE_LIST";
	public static final String HW_STATES = "HW_STATES";

	public static final String SW_CONFIGURATION = "SW_CONFIGURATION";

	public static final String RET_SETTINGS = "RET_SETTINGS";
	
	public static final String RNW_FILE_SELECTION = "RNW_FILE_SELECTION";
	
	public static final String ANTENNA_LINE_MANAGEMENT = "ANTENNA_LINE_MANAGEMENT";
	
	public static final String AISG_MHA_SETTINGS = "AISG_MHA_SETTINGS";
	

	public static final String CONCURRENT_MODE_SETTINGS = "CONCURRENT_MODE_SETTINGS";
	
	
	public static final String AUTO_LICENSE_DISTRIBUTION_SETTINGS = "AUTO_LICENSE_DISTRIBUTION_SETTINGS";

	public static final String FILTER_FREQUENCY_MODEL = "FILTER_FREQUENCY_MODEL";
	
	public static final String CARRIER ="CARRIER";
	
	public static final String TMARET_SETTING_MODEL = "TMARET_SETTING_MODEL";
	
	/**
	 * The value mirrors the constant name letter for letter, including the spelling THROUGHTPUT,
	 * so renaming one without the other breaks that match.
	 */
	public static final String HSDPA_THROUGHTPUT_SETTINGS = "HSDPA_THROUGHTPUT_SETTINGS";
	

}
