package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfigurationReportIdleState;
import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfigurationReportState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Abstract implementation of the Autoconfiguration Report Service
 * That handle the listeners, set/get the data, and save the report
 * @see AutoconfigurationReportService
 */
public abstract class AutoconfigurationReportAbstractService implements AutoconfigurationReportService,
        AutoconfigurationReportContext {

    /** Optional data of the report, only if the FileScenario has downloaded the file */
    protected Optional<String> myData = Optional.empty();
    /** The logger */
    protected Logger myLogger = Logger.getLogger(this.getClass());
    /** The listeners */
    protected ConcurrentLinkedQueue<AutoconfigurationReportServiceListener> myReportListeners;
    /** The current state */
    protected AutoconfigurationReportState myState = new AutoconfigurationReportIdleState();
    /** The executor, just one thread for saving the report */
    private ExecutorService myExecutor;
    /** The futur to chain operations for saving the report */
    private CompletableFuture<Void> myAnswerSavingReport;

    /**
     * Constructor
     */
    public AutoconfigurationReportAbstractService() {
        super();
        myReportListeners = new ConcurrentLinkedQueue<AutoconfigurationReportServiceListener>();
    }

    @Override
    public void setState(AutoconfigurationReportState theState) {
        myState = theState;
    }

    @Override
    public AutoconfigurationReportState getState() {
        return myState;
    }

    @Override
    public void loadReport(boolean isRetry) {
        myState.fetchReportFileFromBTS(this, isRetry);
    }

    @Override
    public void saveReport(AutoconfigurationReportSaver theSaver, File theSelectedFile) {
        myState.save(this, theSaver,theSelectedFile);
    }

    @Override
    public void startSaving(AutoconfigurationReportSaver theSaver, File theSelectedFile) {
        // A new single-thread executor is created on every save, and each one is shut down by
        // saveSuccess or saveFailed once the chain ends.
        myExecutor = Executors.newSingleThreadExecutor();
        // If no report has been downloaded, myData is empty and the task completes without calling
        // the saver, so the success path still runs. A save that fails through the saver's future
        // fails the task.
        myAnswerSavingReport = CompletableFuture.runAsync(() -> myData.ifPresent(data -> theSaver.save(data, theSelectedFile).join()),
                myExecutor);
        // A failed save calls only saveFailed; a completed save calls only saveSuccess. Actions
        // queued by queueToSave run after this handler.
        myAnswerSavingReport = myAnswerSavingReport.handle((theResult, theError) -> {
            if (theError != null) {
                saveFailed(theError);
            } else {
                saveSuccess();
            }
            return null;
        });
    }

    @Override
    public void queueToSave(Runnable theQueuedAction) {
        // Precondition: startSaving must have run first, since myAnswerSavingReport is null before
        // then. The action runs after the current save chain, including its result handler,
        // completes.
        myAnswerSavingReport = myAnswerSavingReport.thenRun(theQueuedAction);
    }

    private void saveSuccess() {
        myExecutor.shutdown();
        myState.saveSuccess(this);
    }

    @Override
    public void fireSaveDoneEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onSaveDone);
    }

    private void saveFailed(Throwable theException) {
        myExecutor.shutdown();
        myState.saveFailed(this, theException);
    }


    @Override
    public void fireSaveFailedEvent(Throwable theException) {
        myLogger.error("Cannot save autoconfiguartion report to file. Exception: "+theException);
    }

    @Override
    public Optional<String> getData() {
        return myData;
    }

    @Override
    public void addListener(AutoconfigurationReportServiceListener theListener) {
        myReportListeners.add(theListener);
    }

    @Override
    public void removeListener(AutoconfigurationReportServiceListener theListener) {
        // A null listener is ignored here, but addListener does not check for null.
        if (theListener != null) {
            myReportListeners.remove(theListener);
        }
    }

    @Override
    public void fireDataUpdatedEvent() {
        myReportListeners.forEach(listener -> listener.onDataUpdated(myData));
    }

    @Override
    public void fireFileFetchSuccessEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportRequestSuccess);
    }

    /**
     * Read a file and convert it to String
     * @param theFile the file
     * @return the String that represent the file
     */
    protected String retrieveDataFromFile(File theFile) {
        // A null file gives an empty string, the same result a failed read gives, so callers
        // cannot tell the two apart.
        if (theFile == null) {
            return "";
        }

        StringBuilder fileData = new StringBuilder();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                new FileInputStream(theFile.getAbsolutePath()), "UTF-8"))) {

            // The first line is added without a separator, so separators appear only between lines
            // and none is added at the end. For example, lines "a" and "b" give "a" + separator +
            // "b".
            String line = bufferedReader.readLine();
            if (line != null) {
                fileData.append(line);
            }
            while (((line = bufferedReader.readLine())) != null) {
                fileData.append(System.getProperty("line.separator"));
                fileData.append(line);
            }
        } catch (IOException e) {
            // An IOException is logged and whatever was read so far is returned, so a partial or
            // empty report is never signalled as an error.
            myLogger.error("Failed to read report file: " + e.getMessage());
        }

        return fileData.toString();
    }

    /**
     * Get the answer for saving the report
     * @return the answer
     */
    public CompletableFuture<Void> getSavingAnswer() {
        // Null until startSaving has run once.
        return myAnswerSavingReport;
    }

}
