/*
 * Report whose snapshot is the text of a file, read once at construction; its scenario and event
 * hooks do nothing and it never counts as commissioned.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.Optional;
import java.util.function.Supplier;

public class FileAutoConfReport extends AbstractAutoConfReport {
    public FileAutoConfReport(Supplier<File> provider) {
        file = provider.get();
        // The Optional is always present here, since readFile returns an empty string rather than
        // null when the supplier gives no file.
        snapshotName = Optional.of(readFile(file));
    }

    private File file;

    @Override
    public void executeScenario() {
    }

    @Override
    public void abortScenario() {
    }

    @Override
    public void fireFileFetchStartedEvent() {
    }

    @Override
    public void fireFileFetchFailedEvent(int errorCode) {
    }

    @Override
    public void fireFileSyncSuccessEvent() {
    }

    @Override
    public void fireFileSyncFailedEvent(int errorCode) {
    }

    @Override
    public void retryFileSync(int errorCode) {
    }

    @Override
    public void fireConnectionInterruptedEvent() {
    }

    @Override
    public void fireConnectionResumedEvent() {
    }

    @Override
    public boolean isOperationalStateAtLeastCommissioned() {
        return false;
    }
}
