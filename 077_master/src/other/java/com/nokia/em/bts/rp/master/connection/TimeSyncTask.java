package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task that passes the stored time settings to the time zone listener.
 */
class TimeSyncTask extends BackgroundTask {

    final SnapshotBTSConnectionImpl connection;

    /**
     * Constructs new TimeSyncTask
     * 
     * @param connection
     *            holding the time settings and the listener.
     */
    TimeSyncTask(SnapshotBTSConnectionImpl connection) {
        super();
        this.connection = connection;
    }

    /**
     * Makes a time synchronization.
     */
    @Override
    protected Object call() {
        /* Wait before notifying the time zone listener */
        try {
            Thread.sleep(5000);
        } catch (Exception e) {
            connection.logger.warn(e);
        }

        if (connection.timeZoneListener != null) {
            try {
                if (connection.timeOffsetSet) {
                    connection.timeZoneListener.timeOffsetChanged(0L);
                    if (ConnectionInfoAdapter.testMode) {
                        connection.timeZoneListener.timeOffsetNotSet();
                    }
                } else {
                    connection.timeZoneListener.timeOffsetNotSet();
                }
                if (connection.timeZone != null) {
                    connection.timeZoneListener.timeZoneChanged(connection.timeZone);
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return true;
    }
};
