/*
 * Read-only report service for an opened snapshot: the report text is read once from the file the
 * supplier gives and held as data, while every scenario, fetch, sync and connection hook does
 * nothing and the operational-state check always answers false.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.Optional;
import java.util.function.Supplier;

public class AutoconfigurationReportSnapshotService extends AutoconfigurationReportAbstractService {
    private File myAutoconfReportFile;

    public AutoconfigurationReportSnapshotService(Supplier<File> file) {
        // The supplier is called only once, here, so later changes to the file are not seen.
        myAutoconfReportFile = file.get();
        // Optional.of throws NullPointerException if retrieveDataFromFile returns null, so
        // construction fails instead of holding empty data.
        myData = Optional.of(retrieveDataFromFile(myAutoconfReportFile));
    }
    // =================================================================================================================
    // Override functions
    // =================================================================================================================
    @Override
    public boolean isOperationalStateAtLeastCommissioned() {
        return false;
    }

    @Override
    public void executeScenario() {
        //no operation
    }

    @Override
    public void abortScenario() {
        //no operation
    }

    @Override
    public void fireFileFetchStartedEvent() {
        //no operation
    }

    @Override
    public void fireFileFetchFailedEvent(int failReason) {
        //no operation
    }

    @Override
    public void fireFileSyncSuccessEvent() {
        //no operation
    }

    @Override
    public void fireFileSyncFailedEvent(int failReason) {
        //no operation
    }

    @Override
    public void retryFileSync(int retryAttempt) {
        //no operation
    }

    @Override
    public void fireConnectionInterruptedEvent() {
        //no operation
    }

    @Override
    public void fireConnectionResumedEvent() {
        //no operation
    }
}
