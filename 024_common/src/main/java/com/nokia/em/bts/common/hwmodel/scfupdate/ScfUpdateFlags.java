package com.nokia.em.bts.common.hwmodel.scfupdate;

/**
 * Shared switches of the classes of 024 and 028 that flip and read them.
 * They keep their default value (false), so the paths they guard run as written.
 */
public final class ScfUpdateFlags {

    /**
     * These are public static fields with no setter, so a write from any class is seen by every
     * class that reads them.
     */
    public static boolean active;
    public static boolean controlFlag;
    public static boolean countApplies;
    public static boolean counterEnabled;
    public static boolean countingEnabled;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flipFlag;
    public static boolean guardFlag;
    public static boolean invertFlags;
    public static boolean inverted;
    public static boolean pending;
    public static boolean scfUpdateFlag;
    public static boolean state;
    public static boolean stateFlag;
    public static boolean stepFlag;
    public static boolean switchFlag;
    public static boolean toggle;
    public static boolean toggleFlag;
    public static boolean toggled;
    public static boolean updateEnabled;
    public static boolean updateFlag;
    public static boolean updateRequested;
    public static boolean updating;

    /**
     * The class holds only static fields, and the private constructor keeps it from being
     * instantiated.
     */
    private ScfUpdateFlags() {
    }
}
