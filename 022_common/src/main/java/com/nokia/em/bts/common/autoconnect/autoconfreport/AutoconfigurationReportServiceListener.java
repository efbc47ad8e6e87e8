package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.util.Optional;

/**
 *
 * Listener for autoconfiguration report events.
 *
 * In real product code, these listeners are used from {@link AutoconfigurationReportController}
 */
public interface AutoconfigurationReportServiceListener {

    /**
     * Notify listeners that the autoconfiguration report data update request started.
     * Used to indicate to the user that the request is processing.
     */
    void onReportRequestStart();

    /**
     * Notify listeners that the autoconfiguration report was updated
     */
    void onReportRequestSuccess();

    /**
     * Notify listeners that the autoconfiguration report file fetch has failed.
     */
    void onReportFetchFailure();

    /**
     * Notify listeners that autoconfiguration report file sync has failed.
     */
    void onReportSyncFailure();


    /**
     * Notify the controller that the data was updated
     * @param theData the autoconfiguration report data
     */
    void onDataUpdated(Optional<String> theData);

    /**
     * Notify listeners that the connection is interrupted
     */
    void onConnectionInterrupted();

    /**
     * Notify listeners that the connection is resumed
     */
    void onConnectionResumed();

    /**
     * Inform the user that the saving to a file is done (action can be triggered a
     * few times; so this method can be fired a few times)
     */
    void onSaveDone();
}
