package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.io.Serializable;

/**
 * One state of the report state machine; each method handles one event for the context and may
 * replace the context's state.
 */
public interface AutoconfigurationReportState extends Serializable {
    /**
     * File fetch initiated by user action.
     */
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean isSilent);

    /**
     * Save the report
     */
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver connector,
            File selectedFile);

    /**
     * Report has been saved successfully
     */
    public void saveSuccess(AutoconfigurationReportContext context);

    /**
     * Saving the report has failed
     */
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex);

    /**
     * File transfer has been completed.
     */
    public void fileTransferSuccess(AutoconfigurationReportContext context);

    /**
     * File transfer has been failed
     */
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context);

    /**
     * This method shall be called if the connection to the BTS is lost
     */
    public void connectionInterrupted(AutoconfigurationReportContext context);

    /**
     * This method shall be called if the connection to the BTS is resumed
     */
    public void connectionResumed(AutoconfigurationReportContext context);
}
