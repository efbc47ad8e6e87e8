package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * Provides status information to the caller of the RadParamsGetScenario.
 */
public interface RadParamsListener {

    /**
     * Cause codes passed to paramsGetFailed; this scenario only reports TIMEOUT, NO_SNAPSHOT and
     * INVALID_MESSAGE.
     */
    static final int SUCCESSFUL = 36;
    static final int OUT_OF_RANGE = 86;
    static final int TIMEOUT = 68;
    static final int NO_SNAPSHOT = 85; // Cannot do this action when opening a snapshot.
    static final int INVALID_MESSAGE = 28;

    /**
     * Values passed as btsSwSC to RadParamsGetScenario, which forwards them unchanged in the
     * request.
     */
    static final String BTS_SW_SC_HW_API = "hwApi";
    static final String BTS_SW_SC_BTSOM = "0";
    static final String BTS_SW_SC_CCS = "1";
    static final String BTS_E_RAD_DOMAIN_BTSOM = "ERadDomain_Oam";

    /** Setting type, where parameter has the factory default value. */
    static final int RAD_SETTING_TYPE_FACTORY_DEFAULTS = 1;
    /**
     * Setting type, where parameter has a dynamic value change.
     */
    static final int RAD_SETTING_TYPE_DYNAMIC_CHANGES = 2;
    /**
     * Setting type, where parameter has a persistent value change.
     */
    static final int RAD_SETTING_TYPE_PERSISTENT_CHANGES = 3;
    /**
     * Setting type, where parameter has a persistent value change that is kept over one reset.
     */
    static final int RAD_SETTING_TYPE_PERSISTENT_OVER_ONE_RESET = 4;

    /**
     * Called when the scenario fails.
     *
     * @param cause
     *            Failure cause
     */
    void paramsGetFailed(int cause);

    /**
     * Called when the scenario ends successfully.
     *
     * @param radParams
     */
    void paramsGetSuccessful(Map<Long, Long> radParams);
    
    void paramsSet (int status);

}
