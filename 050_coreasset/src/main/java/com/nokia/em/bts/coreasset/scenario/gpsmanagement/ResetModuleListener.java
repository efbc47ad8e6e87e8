package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Listener for Reset Module operations.
 */
public interface ResetModuleListener
{

    /**
     * Error reason code: busy.
     */
    public static final int BUSY = 0x001B;

    /**
     * Error reason code: invalid message.
     */
    public static final int INVALID_MESSAGE = 0x001C;

    /**
     * Error reason code: bad value.
     */
    public static final int BAD_VALUE = 0x001D;

    /**
     * Error reason code: execution error.
     */
    public static final int EXECUTION_ERROR = 0x001E;

    /**
     * Error reason code: unknown object.
     */
    public static final int UNKNOWN_OBJECT = 0x001F;

    /**
     * Error reason code for problems related to snapshots functionality.
     */
    public static final int NO_SNAPSHOT = 0x0055;

    /**
     * Error reason code for problems related to connection.
     */
    public static final int CONNECTION_LOST = 0x0057;

    /**
     * The module was successfully reset.
     */
    void moduleReseted();

    /**
     * Resetting the module has failed.
     * 
     * @param reason
     *            Reason code as to why resetting failed.
     */
    void resetFailed(int reason);
}
