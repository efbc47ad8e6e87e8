package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Listener for GPS takeover mode changes.
 */
public interface GPSTakeOverModeListener
{

    /**
     * Error reason code: busy.
     */
    int BUSY = 0x001B;

    /**
     * Error reason code: invalid message.
     */
    int INVALID_MESSAGE = 0x001C;

    /**
     * Error reason code: bad value.
     */
    int BAD_VALUE = 0x001D;

    /**
     * Error reason code: execution error.
     */
    int EXECUTION_ERROR = 0x001E;

    /**
     * Error reason code: unknown object.
     */
    int UNKNOWN_OBJECT = 0x001F;

    /**
     * Error reason code for problems related to snapshots functionality.
     */
    public static final int NO_SNAPSHOT = 0x0055;

    /**
     * Error reason code for problems related to connection.
     */
    public static final int CONNECTION_LOST = 0x0057;

    /**
     * GPS takeover mode change success.
     */
    void modeChanged();

    /**
     * GPS takeover mode change failed.
     */
    void modeChangeFailed(int reason);
}
