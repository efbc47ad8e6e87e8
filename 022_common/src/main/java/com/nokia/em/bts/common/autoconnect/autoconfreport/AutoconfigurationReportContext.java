package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfigurationReportState;

import java.io.File;

/**
 * The Autoconfiguration Report Context that is merely interface for {@link AutoconfigurationReportService} instance
 * It's main role is to hide the private/protected methods of the service implementation
 * and also to prevent circular creation of references since {@link AutoconfigurationReportService}
 * and {@link AutoconfigurationReportState} instances require a {@link AutoconfigurationReportContext} reference
 */
public interface AutoconfigurationReportContext {

    /**
     * Setter of service state
     * @param theState the state to be set
     */
    void setState(AutoconfigurationReportState theState);

    /**
     * Getter of service state
     * @return the service state
     */
    AutoconfigurationReportState getState();

    /**
     * Executes the request on BTS
     */
    void executeScenario();

    /**
     * Aborts the current scenario
     */
    void abortScenario();

    /**
     * Event to fire that the autoconfiguration report was updated
     */
    void fireDataUpdatedEvent();

    /**
     * Event to fire that the autoconfiguration report fetching has started.
     */
    void fireFileFetchStartedEvent();

    /**
     * Event to fire that the autoconfiguration report file fetch was successful
     */
    void fireFileFetchSuccessEvent();

    /**
     * Event to fire that the autoconfiguration report file fetch has failed.
     * @param theReason
     *          Reason code for transfer failure
     */
    void fireFileFetchFailedEvent(int theReason);

    /**
     * Event to fire that the autoconfiguration report file sync was successful
     */
    void fireFileSyncSuccessEvent();
    /**
     * Event to fire that the autoconfiguration report file sync has failed.
     * @param theReason
     *          Reason code for transfer failure
     */
    void fireFileSyncFailedEvent(int theReason);

    /**
     * Schedules re-execution of autoconfiguration report file sync scenario
     * @param theRetryCount count of retries
     */
    void retryFileSync(int theRetryCount);

    /**
     * Start saving to resource
     * @param theSaver object that can save
     * @param theSelectedFile object that indicate where to save
     */
    void startSaving(AutoconfigurationReportSaver theSaver, File theSelectedFile);

    /**
     * Queue the work to save to file
     * @param theQueuedAction the runnable to be added after the current +
     * saving
     */
    void queueToSave(Runnable theQueuedAction);

    /**
     * Fire event that the report has been saved
     */
    void fireSaveDoneEvent();

    /**
     * Inform that saving the report to a file failed
     * @param theException if the save to file failed
     */
    void fireSaveFailedEvent(Throwable theException);

    /**
     * Inform the user that his connexion is interrupted
     */
    void fireConnectionInterruptedEvent();

    /**
     * Inform the user that his connexion is resumed
     */
    void fireConnectionResumedEvent();

    /**
     * Indicate whether the Operational state is at least BTS Commissioned
     * @return true if the operational state is equal or upper to BTS Commissioned
     */
    boolean isOperationalStateAtLeastCommissioned();
}
