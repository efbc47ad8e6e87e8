package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * Interface listener for retrieving parameter values
 * 
 * 
 */
public interface RadParamsListener {

	/**
	 * Cause codes compared with FileLoadPrepare causes and reported through fileSetTransferFailed;
	 * the scenario also treats -1 as success.
	 */
	public static final int SUCCESSFUL = 36;
	/**
	 * Out of range not supported
	 */
	public static final int OUT_OF_RANGE = 86;
	
	public static final int TIMEOUT = 68;

	/**
	 * Invalid Value not supported, failed due to Parameter does not exist in BTS database (it is not possible to set a
     parameter that does not exist in the
     BTS database
	 */
	public static final int INVALID_VALUE = 146;
	
	/**
	 *CB failed due to no snapshot
	 */
	public static final int NO_SNAPSHOT = 85;
	
	/**
	 * Invalid Message Received,  invalid message 
	received in the current scenario
	 */
	public static final int INVALID_MESSAGE = 28;
	
	/**
	 * Domain and component names kept as strings; the component values are the strings "0" and
	 * "1", not integers.
	 */
	static final String BTS_E_RAD_DOMAIN_BTSOM = "ERadDomain_Oam";
	static final String BTS_SW_SC_BTSOM = "0";
	static final String BTS_SW_SC_HW_API = "hwApi";
	static final String BTS_SW_SC_CCS = "1";

	/**
	 * Setting type values run from 1 to 4.
	 */
	public static final int RAD_SETTING_TYPE_FACTORY_DEFAULTS = 1;
	
	public static final int RAD_SETTING_TYPE_DYNAMIC_CHANGES = 2;
	
	public static final int RAD_SETTING_TYPE_PERSISTENT_CHANGES = 3;
	
	public static final int RAD_SETTING_TYPE_PERSISTENT_OVER_ONE_RESET = 4;

	/**
	 * Called when parameter values have been set successfully.
	 * 
	 * @param intCause
	 *            Cause
	 */
	public void paramsSet(int intCause);

	/**
	 * Called when get parameters has been successful. Key is parameter uid and value is parameter value.
	 * 
	 * @param mapParams
	 *            parameter values
	 */
	public void paramsGetSuccessful(Map<Long, Long> mapParams);

	/**
	 * Called when get parameters has been failed.
	 * 
	 * @param intCause
	 *            Cause of failure
	 */
	public void paramsGetFailed(int intCause);
}
