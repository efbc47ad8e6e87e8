package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Listener interface for GPS Take Over mode scenario.
 * This interface is used to inform listener about the result of gps take over mode change procedure
 */
public interface GPSTakeOverModeListener {

    /**
     * Mode Change NACK reasons.
     */
    final int BUSY = 27;
    final int INVALID_MESSAGE = 28;
    final int BAD_VALUE = 29;
    final int EXECUTION_ERROR = 30;
    final int UNKNOWN_OBJECT = 31;

    /**
     * Reported before any request is sent while a snapshot is opening.
     */
    final int NO_SNAPSHOT = 85;

    /**
     * BTS connection lost
     */
    final int CONNECTION_LOST = 87;

    /**
     * Called when GPS Mode change is successful
     */
    void modeChanged();

    /**
     * Called when the GPS take over mode has changed
     *
     * @param enableState GPS take over enabled state, true for enabled
     * @param fullMesh    true if BTS providing the notification is in FullMesh
     */
    void modeChanged(boolean enableState, boolean fullMesh);

    /**
     * Called when GPS mode change fails
     *
     * @param reason NACK reason
     */
    void modeChangeFailed(int reason);

}
