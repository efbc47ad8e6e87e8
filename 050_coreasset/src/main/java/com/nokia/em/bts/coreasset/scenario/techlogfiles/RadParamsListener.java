package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * Interface for a listener of radio params set/get scenarios.
 */
public interface RadParamsListener {
    /**
     * Scenario was run successfully. For set scenario, parameters were set
     * successfully.
     */
    public static final int SUCCESSFUL = 36;

    /**
     * Parameter values out of range.
     */
    public static final int OUT_OF_RANGE = 86;

    /**
     * Request timed out.
     */
    public static final int TIMEOUT = 68;

    /**
     * No snapshot.
     */
    public static final int NO_SNAPSHOT = 85;

    /**
     * Wrong message got as response.
     */
    public static final int INVALID_MESSAGE = 28;

    /**
     * BTS software subcategory needed by hwApi.
     */
    public static final String BTS_SW_SC_HW_API
            = "hwApi";

    /**
     * BTS software subcategory needed by BTS OM.
     */
    public static final String BTS_SW_SC_BTSOM
            = "RD_Legacy";

    /**
     * BTS software subcategory needed by RAD rule editor.
     */
    public static final String BTS_E_RAD_DOMAIN_BTSOM
            = "ERadDomain_Oam";

    /**
     * Factory defaults (the value delivered to the BTS when the BTS
     * factory restore is performed).
     */
    public static final int RAD_SETTING_TYPE_FACTORY_DEFAULTS = 1;
    /**
     * Dynamic changes (applied but not persistent change of value).
     */
    public static final int RAD_SETTING_TYPE_DYNAMIC_CHANGES = 2;
    /**
     * Persistent changes (actual values of RAD parameters, to become the
     * values of factory defaults in case of a next BTS factory restore).
     */
    public static final int RAD_SETTING_TYPE_PERSISTENT_CHANGES = 3;


    /**
     * This method is called when one or more of the radio parameters
     * are set.
     * @param responseValue depicting if operation succeeded or not.
     */
    public abstract void paramsSet(int responseValue);

    /**
     * This message is called when radio params have been received from
     * the BTS.
     * @param radParams radio parameters.
     */
    public abstract void paramsGetSuccessful(Map<Long, Long> radParams);

    /**
     * This message is called when trying to get radio params has failed
     * @param reason for failure, for example SnapshotOpened
     */
    public abstract void paramsGetFailed(int reason);
}
