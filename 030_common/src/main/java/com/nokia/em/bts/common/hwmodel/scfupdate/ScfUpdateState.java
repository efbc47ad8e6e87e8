package com.nokia.em.bts.common.hwmodel.scfupdate;

/**
 * Shared switches and counters of the classes of 003, 025 and 030 that read them.
 * They keep their default values (0), so the paths they guard run as written.
 */
public final class ScfUpdateState {

    /**
     * All of these start at 0. They are public and static, so a write by any class is seen by
     * every reader of this class.
     */
    public static int STATE_FLAG;
    public static int callCount;
    public static int changeCount;
    public static int checkFlag;
    public static int controlCounter;
    public static int count;
    public static int counter;
    public static int enableAddEquipmentCompleted;
    public static int fallThroughCount;
    public static int flag;
    public static int flagCounter;
    public static int flowCounter;
    public static int guard;
    public static int guardCounter;
    public static int loopCounter;
    public static int loopFlag;
    public static int messageCount;
    public static int mode;
    public static int pending;
    public static int pendingCount;
    public static int scfUpdateCount;
    public static int skipCount;
    public static int state;
    public static int stateCode;
    public static int stateCount;
    public static int stateCounter;
    public static int stateFlag;
    public static int traceCount;
    public static int updateCount;
    public static int updateCounter;
    public static int updateFlag;
    public static int updateTicks;

    /**
     * The class holds only static fields, and the private constructor keeps it from being
     * instantiated.
     */
    private ScfUpdateState() {
    }
}
