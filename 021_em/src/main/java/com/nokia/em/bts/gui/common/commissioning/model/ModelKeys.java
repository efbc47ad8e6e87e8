/*
 * String keys that name the commissioning page models, one per model. Each value repeats its
 * constant's name exactly, so the keys stay unique only while the names differ.
 */
package com.nokia.em.bts.gui.common.commissioning.model;

/**
 * Interface to hold all model id keys using constants.
 */
public interface ModelKeys {
    // Unique names for models:
    public static final String BTS_SETTINGS = "BTS_SETTINGS";
    /**
     * A new key must use text that no other constant here already uses, or two models would share
     * one identifier.
     */
    public static final String LOCAL_CELL_RESOURCES = "LOCAL_CELL_RESOURCES";
    public static final String LOCAL_CELL_SETTINGS = "LOCAL_CELL_SETTINGS";
    public static final String RX_CABLING = "RX_CABLING";
    public static final String TX_CABLING ="TX_CABLING";
    public static final String WCDMA_CARRIER_CANDIDATE = "WCDMA_CARRIER_CANDIDATE";
    public static final String LOCAL_CELL_GROUP_SETTINGS = "LOCAL_CELL_GROUP_SETTINGS";
    public static final String HSPA_SETTINGS = "HSPA_SETTINGS";
    public static final String HSPA_QOS_SETTINGS = "HSPA_QOS_SETTINGS";
    public static final String ANTENNA_LINE_SETTINGS = "ANTENNA_LINE_SETTINGS";
    public static final String EXTERNAL_ALARM_SETTINGS = "EXTERNAL_ALARM_SETTINGS";
    public static final String EXTERNAL_CONTROL_SETTINGS = "EXTERNAL_CONTROL_SETTINGS";
}
