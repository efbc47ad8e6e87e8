package com.nokia.em.bts.common.rfmpropertiesupdate;

/**
 * In sequence of below
 */
public enum RFMStatus {
    /**
     * The constant order follows the update sequence, so ordinal() reflects the progress of an
     * update.
     */
    INITIALIZING,
    INITIALIZED,
    STANDBY,
    //STATE_4
    PARSERFM_FILE,
    //STATE_5
    VALIDATE_RFM,
    //STATE_6
    WAITING_USER_CONFIRM,
    //STATE_7
    MERGER_RFM,
    // Remove old plugin
    //STATE_8
    REMOVE_PLUGIN;
}
