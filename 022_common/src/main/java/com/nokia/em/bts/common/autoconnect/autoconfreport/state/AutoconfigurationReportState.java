package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;

import java.io.File;
import java.io.Serializable;

/**
 * This interface represents extension points where different states can encapsulate reactions in
 * order to execute fetch of autoconfiguration report on external events.
 * <br>
 */
public interface AutoconfigurationReportState extends Serializable {

    /**
     * The event which is thrown when GUI requests BTS side to start sending report file to EM when it is ready.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     * @param isFetchSilent whether fetching should happen in silent mode
     */
    void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean isFetchSilent);

    /**
     * The event which is thrown when operational state has been changed.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void operationalStateChanged(AutoconfigurationReportContext context);

    /**
     * This event is thrown when save is requested from GUI.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     * @param saver AutoconfigurationReportSaver which is the saver that can perform the actual action of saving
     * @param selectedFile File to save to
     */
    void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver, File selectedFile);

    /**
     * This event is thrown when save has successfully executed.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void saveSuccess(AutoconfigurationReportContext context);

    /**
     * This event is thrown when save request has failed to execute.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     * @param ex Throwable describing the failure
     */
    void saveFailed(AutoconfigurationReportContext context, Throwable ex);

    /**
     * This event is thrown when connection goes down.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void connectionInterrupted(AutoconfigurationReportContext context);

    /**
     * This event is thrown when connection goes up.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void connectionResumed(AutoconfigurationReportContext context);

    /**
     * This event is thrown when the file tranfer was successfully completed.
     * <p>
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void fileTransferSuccess(AutoconfigurationReportContext context);

    /**
     * This event is thrown when the file tranfer fails.
     * <p>
     * @param failReason the reason for failed file transfer
     * @param context AutoconfigurationReportContext which sends this event to state where it can be handled according to the state
     */
    void fileTransferFailed(int failReason, AutoconfigurationReportContext context);
}
