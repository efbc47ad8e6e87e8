package com.nokia.em.bts.common.rfmpropertiesupdate.model;

/**
 * Outcome of checking an RFM plugin properties file against what is already installed.
 */
public enum PropertiesValidResult {

    /**
     * Add new rfm plugin properties
     */
    ADD_NEW_PROPERITES,

    /**
     * Partial replace
     */
    PARTIAL_REPLACE,

    /**
     * Continue
     */
    CONTINUE,

    /**
     * No compatible properties file
     */
    NO_COMPATIBLE_PROPERTIES_FILE,

    /**
     * Update properties reject
     */
    UPDATE_PROPERTIES_REJECT,
    
    /**
     * Properties content is invalid
     */
    PROPERTIES_CONTENT_INVALID;

}
