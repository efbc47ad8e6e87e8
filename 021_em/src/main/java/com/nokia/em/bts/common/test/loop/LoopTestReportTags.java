package com.nokia.em.bts.common.test.loop;

/**
 * 
 * Constant tags/attribute names/attribute values etc. of loop test report xml (results xml). Can contain all different tags/values/attributesno matter of usage. All members of
 * class are final and static - con not contain state but contain standard way to detect different catch same XML file.
 */
public class LoopTestReportTags
{

    // loop data tags/attributes
    public static final String S_CONN_ENTRY = "ConnectionEntry";
    /**
     * Element names of the results XML; matched exactly, case included.
     */
    public static final String S_ENTRY_VALUE = "EntryValue";
    public static final String S_LOOPED_RESOURCES = "LoopedResources";
    public static final String S_ANT_NUMBER = "AntennaNumber";
    public static final String S_RESOURCE = "Resource";
    public static final String S_CONN_STATUS = "ConnectionStatus";
    public static final String S_CONN_SUCCESS = "ConnectionSuccess";
    /**
     * Attribute names read from EntryValue, ConnectionSuccess and Resource elements.
     */
    public static final String S_ATTR_TYPE = "type";
    public static final String S_ATTR_ID = "id";
    public static final String S_ATTR_SCOPE = "scope";

    // loop test output values

    /** Current scope (of progress, of connection setup) */
    public static final String S_SCOPE_LOOP = "loop";

    /** Done loop tag value. */
    public static final String S_DONE = "Done";

    /** OK value of per-loop progress */
    public static final String S_OK = "Ok";

    /** Skipped value of per-loop progress */
    public static final String S_SKIPPED = "Skipped";

    /** Report string indicating that required resources are not reserved */
    public static final String S_RESOURCES_NOT_RESERVED = "Resources Not Reserved";

    /** Report string indicating that system error while common resource reserved. */
    public static final String S_COMMON_CHANNELS_RESERVED = "Common Channels Reserved";

    /** Report string indicating that system error while physical shared ch. reserved. */
    public static final String S_PHYSICAL_SHARED_CHANNEL_RESERVED = "Physical Shared Channels Reserved";

    /** Report string indicating that system error while high cell load. */
    public static final String S_HIGH_CELL_LOAD = "High Cell Load";

    /** Report string indicating that system error while implicite test loop. */
    public static final String S_LOOP_LEVEL_UNFOUNDED = "Loop Level Unfounded";

    /** Report string indicating that system error while pooling mismatch. */
    public static final String S_POOL_MISMATCH = "Pooling Mismatch";

    /** Report string indicating that for single loop connection no resource was needed. */
    public static final String S_VOID = "Void";

    /**
     * Report string indicating that system error while RL reconfiguration failed because resources not configured.
     */
    public static final String S_RESOURCES_NOT_CONFIGURED_IN_USE = "Resources Not Configured In Use";

}
