package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;

/**
 * Saving state: rejects new fetch or save requests until the save finishes; connection events keep
 * it in Saving.
 */
public class AutoconfigurationReportSavingState implements AutoconfigurationReportState {

    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean isSilent) {
        throw new IllegalStateException("Fetch report file from BTS on Saving State");
    }

    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver,
            File selectedFile) {
        throw new IllegalStateException("Save on Saving State");
    }

    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        // Listeners are told the save is done before the machine returns to Idle.
        context.fireSaveDoneEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * A failed save is reported to listeners and returns the machine to Idle, so later fetch and
     * save calls are accepted again.
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        context.fireSaveFailedEvent(ex);
        context.fireSaveDoneEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
    }

    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer failed on Saving State");
    }

    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportSavingState());        
    }

    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();
        context.setState(new AutoconfigurationReportSavingState());
    }

}
