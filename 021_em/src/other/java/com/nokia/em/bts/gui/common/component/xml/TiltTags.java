/*
 * Holds the antenna tilt tag names, four tilting-state values, four connection values and a Float
 * marker of 255.0, and the private constructor leaves only static use. The marker is a boxed
 * Float, so comparing it to another Float with == tests identity, not value; use equals or unbox
 * it.
 */
package com.nokia.em.bts.gui.common.component.xml;

public class TiltTags {
    public static final String S_MOUNT_ANGLE = "MechanicalTiltAngle";
    public static final String S_MIN_ANGLE = "MinimumTiltAngle";
    public static final String S_MAX_ANGLE = "MaximumTiltAngle";
    public static final String S_ANGLE = "TiltAngle";
    public static final String S_STATE = "AntennaTiltingState";
    public static final String S_ERR_CODES = "AntennaTiltErrorCode";
    public static final String S_SW_VER = "SWVersion";
    public static final String S_ANT_IF = "AntInterface";
    public static final String S_FRID = "FRId";
    /**
     * The leading underscore in "_logicalId" is part of the name and is valid at the start of an
     * XML name.
     */
    public static final String S_LOG_ID = "_logicalId";
    public static final String S_BTS_CONN = "AldConnection";
    public static final String S_SCAN_IF = "ScannedAntennaInterface";
    public static final String S_RESOURCE_NAME_EXTENSION = "Resource.Name.Extension";

    /**
     * These four are text values, not tag names, each starting with a capital letter.
     */
    public static final String S_STATE_IDLE = "Idle";
    public static final String S_STATE_CONF = "Configuring";
    public static final String S_STATE_CALI = "Calibrating";
    public static final String S_STATE_TILT = "Tilting";

    // BTS connectivity
    public static final String S_BTS_CONN_UNDEF = "Undefined";
    public static final String S_BTS_CONN_THIS = "Internal";
    public static final String S_BTS_CONN_OTHER = "External";
    public static final String S_BTS_CONN_BOTH = "Shared";

    // Tilt floating point values
    public static final Float F_NOT_SET_BY_UPLOAD = 255.0f;

    private TiltTags() {
        // Nothing
    }
}
