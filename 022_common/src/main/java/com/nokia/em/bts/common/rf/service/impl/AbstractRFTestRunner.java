/*
 * Drives one RF test run through a scenario and turns the scenario's RFTestListener callbacks into
 * RFTestServiceEvent notifications for the service listeners given at construction. runTest asks
 * the subclass for the test parameters, obtains an RF test scenario from the scenario manager and
 * executes it; the scenario then reports back through started, fileReceived, completed and the
 * other callbacks. Two flags shared by these callbacks decide which events go out: abort-related
 * callbacks report only while a stopTest is pending, and a failed transfer suppresses later files
 * and turns an OK completion into DOWNLOAD_FAILED. On an OK completion the subclass's
 * buildOutputFile produces the final file and reports through updateOutputBuildingStatus. Outcomes
 * such as start failure, abort, failed execution, saved output or connection loss call
 * clearListeners, after which no event reaches anyone.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusAdapter;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.event.RFTestServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestEventEnum;
import com.nokia.em.bts.common.rf.service.util.RFTestFileCreatorUtility;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestScenario;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Abstract implementation to start RF Test. Implementation please extend this
 * class.
 *
 *
 */
public abstract class AbstractRFTestRunner implements RFTestListener {

    /**
     * Holds the constructor's listeners with nulls removed; clearListeners empties it, after which
     * every notify loop in this class sends nothing.
     */
    private final List<RFTestServiceListener> myServiceListeners;
    /**
     * Registered as a permanent connection status listener in the constructor and removed only in
     * clearListeners; an interruption reports CONNECTION_INTERUPTED and ends notifications.
     */
    private final RFTestRunnerConnectionStatusListener myConnectionStatusListener;

    /**
     * Maps non-OK completion results to events; completed falls back to EXECUTE_FAIL for any
     * result not listed here.
     */
    private static final Map<TestSuccess, RFTestEventEnum> myTestSuccessEnumMap = new HashMap<>();
    static {
        myTestSuccessEnumMap.put(TestSuccess.UNABLE_TO_STORE_FILE, RFTestEventEnum.UNABLE_TO_STORE_FILE);
        myTestSuccessEnumMap.put(TestSuccess.UNABLE_TO_GENERATE_FILE, RFTestEventEnum.UNABLE_TO_GENERATE_FILE);
        myTestSuccessEnumMap.put(TestSuccess.UNABLE_TO_EXECUTE, RFTestEventEnum.UNABLE_TO_EXECUTE);
    }

    /**
     * Used by abortFailed: NO_TEST maps to the NO_TEST event and UNKNOWN_REASON to CANCEL_FAILED.
     */
    private static final Map<AbortFailure, RFTestEventEnum> myAbortFailureEnumMap = new HashMap<>();
    static {
        myAbortFailureEnumMap.put(AbortFailure.NO_TEST, RFTestEventEnum.NO_TEST);
        myAbortFailureEnumMap.put(AbortFailure.UNKNOWN_REASON, RFTestEventEnum.CANCEL_FAILED);
    }

    /**
     * startFailed falls back to START_FAIL for unlisted reasons; for example TIMEOUT is reported
     * as START_FAIL_BTS_TIMEOUT.
     */
    private static final Map<StartFailure, RFTestEventEnum> myStartFailureEnumMap = new HashMap<>();
    static {
        myStartFailureEnumMap.put(StartFailure.RFSW_REJECTING, RFTestEventEnum.RFSW_REJECTING);
        myStartFailureEnumMap.put(StartFailure.TEST_MODEL_START_FAIL, RFTestEventEnum.TEST_MODEL_START_FAIL);
        myStartFailureEnumMap.put(StartFailure.MISSING_LICENCE, RFTestEventEnum.MISSING_LICENCE);
        myStartFailureEnumMap.put(StartFailure.TIMEOUT, RFTestEventEnum.START_FAIL_BTS_TIMEOUT);
    }

    private final Logger myLogger = Logger.getLogger(getClass());
    /**
     * Its test type selects the scenario's TestInfo and labels every log message.
     */
    private final RFTestRequestObject myRequestObject;
    /**
     * Files stored by addTestFile in arrival order; passed to buildOutputFile on an OK completion
     * and deleted by fileTransferFailed.
     */
    private final List<File> myTestResultFiles;

    /**
     * Set by runTest and null before it, which is why stopTest and isTestRunning check for null.
     */
    private Scenario myScenario;

    /**
     * True from stopTest until aborted, timeout, abortFailed or completed resets it; it makes
     * repeated stopTest calls request only one abort and decides whether abort callbacks report at
     * all.
     */
    private boolean myIsCancelling;
    /**
     * Set by fileTransferFailed and reset only by runTest; while set, received files are ignored
     * and an OK completion reports DOWNLOAD_FAILED.
     */
    private boolean myIsDownloadFailed;

    /**
     * The connection listener is registered here rather than in runTest, so an interruption before
     * runTest already notifies the listeners.
     */
    public AbstractRFTestRunner(RFTestRequestObject requestObject, RFTestServiceListener... listeners) {
        myRequestObject = requestObject;
        myServiceListeners = Arrays.asList(listeners).stream().filter(Objects::nonNull).collect(Collectors.toList());
        myTestResultFiles = new ArrayList<>();
        myConnectionStatusListener = new RFTestRunnerConnectionStatusListener();
        StatusListenerHandler.addPermanentConnectionStatusListener(myConnectionStatusListener);
    }

    /**
     * Initiates the RF test.
     */
    public void runTest() {
        final RFTestEnum myTestType = myRequestObject.getTestType();
        // Subclass hook that turns the request into the scenario's RFTest parameters.
        final RFTest test = getRFTestParameters(myRequestObject);
        // Resetting both flags lets a new run start without the cancel or failed-download state of
        // an earlier one.
        myIsCancelling = false;
        myIsDownloadFailed = false;
        // TestInfo.valueOf needs the RFTestEnum name to match a TestInfo constant exactly,
        // otherwise it throws IllegalArgumentException; the runner, passed through
        // CoreUtils.spinOver, becomes the scenario's callback target.
        myScenario = ManagerBundle.getScenarioManager().getRFTestScenario(CoreUtils.spinOver(this),
                TestInfo.valueOf(myTestType.toString()),
                test);

        // execute only requests the start; the outcome arrives later through started or
        // startFailed.
        myScenario.execute();
        myLogger.debug("Requested to start RF Test: " + myTestType.toString());
    }

    /**
     * Cancels the RF Test if any is running
     */
    public void stopTest() {
        // A second call while a cancel is pending does nothing, so one abort is requested per
        // cancel.
        if (!myIsCancelling) {
            myIsCancelling = true;
            // Before any runTest there is no scenario, so only the flag is set and no abort is
            // sent.
            Optional.ofNullable(myScenario).ifPresent(Scenario::abort);
            myLogger.debug("Stopping " + myRequestObject.getTestType());
        }
    }

    /**
     * 
     * @param testType
     *            - type of the test currently runing
     * @return <code>true</code>-Test running ,<code>false</code>-Test not
     *         running
     */
    public boolean isTestRunning(final RFTestEnum testType) {
        // True only when the scenario is an RFTestScenario that reports running, has a non-null
        // type and whose TestInfo equals the one named like testType; for example a running DTP
        // scenario queried with DESENS gives false.
        boolean isTestRunning = false;
        if (Optional.ofNullable(myScenario).isPresent() && (myScenario instanceof RFTestScenario)) {
            final RFTestScenario scenario = (RFTestScenario) myScenario;
            if (scenario.isRunning() && Optional.ofNullable(scenario.getType()).isPresent()
                    && scenario.getTestInfo().equals(TestInfo.valueOf(testType.toString()))) {
                isTestRunning = true;
            }
        }
        return isTestRunning;
    }

    /**
     * Reports TESTING to all listeners; the listeners stay registered for the rest of the run.
     */
    public void started() {
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.TESTING));
        });
        myLogger.debug(myRequestObject.getTestType() + " started");
    }

    public void startFailed(StartFailure failReason) {
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(myStartFailureEnumMap.getOrDefault(failReason, RFTestEventEnum.START_FAIL)));
        });
        // A failed start ends the run, so listeners and the connection listener are detached after
        // the notification.
        clearListeners();
        myLogger.debug(myRequestObject.getTestType() + " start failed: " + failReason);
    }

    public void fileReceived(final java.lang.String filename, final java.lang.String path) {
        // Once a transfer has failed, later files are neither stored nor reported, since the files
        // received so far were already deleted.
        if (myIsDownloadFailed) {
            return;
        }
        // The file is stored even while cancelling; only the DOWNLOADING notification is skipped.
        addTestFile(filename, path);
        if (myIsCancelling) {
            return;
        }
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.DOWNLOADING));
        });
    }

    /**
     * Move the copy to the same directory, named like the received file
     * 
     * @param filename
     *            -received file
     * @param path
     *            -copied file
     */
    private void addTestFile(String filename, String path) {
        // path is the transferred copy and filename supplies the final name, e.g. path
        // /tmp/x/abc.tmp with filename /a/res.dat gives /tmp/x/res.dat, since getName keeps only
        // the last part of filename.
        final File transferredfFile = new File(path);
        final File originalFile = new File(filename);
        final File storedFile = new File(transferredfFile.getParent() + System.getProperty("file.separator") + originalFile.getName());
        transferredfFile.renameTo(storedFile);
        // The renamed target, not the transferred copy, is what later reaches buildOutputFile.
        myTestResultFiles.add(storedFile);
        myLogger.debug("File " + storedFile.getAbsoluteFile() + " for " + myRequestObject.getTestType() + " recieved.");
    }

    public void aborted() {
        // An abort not requested through stopTest is ignored entirely and sends no event.
        if (!myIsCancelling) {
            return;
        }
        // Reset before notifying so that a later stopTest can request an abort again.
        myIsCancelling = false;
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.DOWNLOAD_CANCELLED));
        });
        clearListeners();
        myLogger.debug(myRequestObject.getTestType() + " aborted");
    }

    public void timeout() {
        // Reported only while a cancel is pending; unlike aborted, the listeners stay registered
        // afterwards.
        if (!myIsCancelling) {
            return;
        }
        myIsCancelling = false;
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.BTS_TIMEOUT));
        });
        myLogger.debug("BTS Timeout occured for test: " + myRequestObject.getTestType());
    }

    public void abortFailed(AbortFailure failReason) {
        if (!myIsCancelling) {
            return;
        }
        // NO_TEST means there is nothing left to stop, so it detaches the listeners; any other
        // reason keeps them so later callbacks still report.
        myIsCancelling = false;
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(myAbortFailureEnumMap.get(failReason)));
        });
        if (AbortFailure.NO_TEST.equals(failReason)) {
            clearListeners();
        }
        myLogger.debug(myRequestObject.getTestType() + " abort failed: " + failReason);
    }

    public void completed(TestSuccess success) {
        // Cleared unconditionally, because a finished test makes any pending cancel moot.
        myIsCancelling = false;
        if (TestSuccess.OK.equals(success)) {
            // A failed transfer overrides the OK result: DOWNLOAD_FAILED is sent and no output
            // file is built.
            if (myIsDownloadFailed) {
                myServiceListeners.forEach(listener -> {
                    listener.notify(new RFTestServiceEvent(RFTestEventEnum.DOWNLOAD_FAILED));
                });
                clearListeners();
                return;
            }
            // Listeners stay attached so the subclass can report progress and the final result
            // through notfiyHDFFileGeneration, notifyHDFFileGenerationFailed and
            // updateOutputBuildingStatus.
            buildOutputFile(myTestResultFiles, myRequestObject);
        } else {
            myServiceListeners.forEach(listener -> {
                listener.notify(new RFTestServiceEvent(myTestSuccessEnumMap.getOrDefault(success, RFTestEventEnum.EXECUTE_FAIL)));
            });
            clearListeners();
            myLogger.debug(myRequestObject.getTestType() + " execution failed: " + success);
        }
    }

    /**
     * Add final output file to event and notify listener
     * 
     * @param outputFile
     *            -final result of the tests
     */
    protected void updateOutputBuildingStatus(File outputFile) {
        // A null output file means building failed, reported as SAVE_FAILED, and the run ends.
        if (!Optional.ofNullable(outputFile).isPresent()) {
            myServiceListeners.forEach(listener -> {
                listener.notify(new RFTestServiceEvent(RFTestEventEnum.SAVE_FAILED));
            });
            clearListeners();
            myLogger.debug(myRequestObject.getTestType() + " save failed.");
            return;
        }
        // An existing file is reported as DOWNLOAD_COMPLETE with its absolute path; a non-null
        // file that does not exist sends nothing and leaves the listeners attached.
        if (outputFile.exists()) {
            myServiceListeners.forEach(listener -> {
                listener.notify(new RFTestServiceEvent(RFTestEventEnum.DOWNLOAD_COMPLETE, outputFile.getAbsolutePath()));
            });
            clearListeners();
            myLogger.debug(myRequestObject.getTestType() + " completed.");
        }
    }

    /**
     * notifies UI to cursor downloading
     */
    public void fileTransferStarted() {
        // No DOWNLOADING event is sent while a cancel is pending.
        if (myIsCancelling) {
            return;
        }
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.DOWNLOADING));
        });
        myLogger.debug(myRequestObject.getTestType() + " downloading started.");
    }

    /**
     * Marks the download as failed and deletes the files received so far
     * 
     * @param filename
     *            -file name whose downloading failed
     */
    public void fileTransferFailed(java.lang.String filename) {
        // The flag is set before deleting so that later fileReceived calls ignore their files; no
        // event is sent here, the failure is reported when completed arrives with OK.
        myIsDownloadFailed = true;
        RFTestFileCreatorUtility.deleteFiles(myTestResultFiles);
        myLogger.debug("File " + filename + " for " + myRequestObject.getTestType() + " download failed.");
    }

    /**
     * notifies UI to initiate HDF file generation
     */
    protected void notfiyHDFFileGeneration() {
        // Called by subclasses while building output; the log line expects at least one stored
        // result file, since findAny().get() throws NoSuchElementException on an empty list.
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.GENERATING_HDF_FILE));
        });
        myLogger.debug("Converting " + myTestResultFiles.stream().findAny().get() + " to HDF");
    }

    /**
     * notifies UI that hdf conversion is failed
     */
    protected void notifyHDFFileGenerationFailed() {
        // A failed conversion ends the run, so the listeners are detached after CONVERSION_FAIL;
        // the log line expects at least one stored file.
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.CONVERSION_FAIL));
        });
        clearListeners();
        myLogger.debug("HDF conversion of " + myTestResultFiles.stream().findAny().get() + " failed");
    }

    /**
     * notifies UI that connection is lost
     */
    private void notifyConnectionInterrupted() {
        // Reached from the connection status listener on any interruption, whatever state the run
        // is in.
        myServiceListeners.forEach(listener -> {
            listener.notify(new RFTestServiceEvent(RFTestEventEnum.CONNECTION_INTERUPTED));
        });
        clearListeners();
        myLogger.debug("Test cancelled due to connection interruption.");
    }

    private void clearListeners() {
        // Removing the connection listener here means that once a run has ended, a later
        // interruption sends no CONNECTION_INTERUPTED event.
        StatusListenerHandler.removePermanentConnectionStatusListener(myConnectionStatusListener);
        myServiceListeners.clear();
    }

    /**
     * @param testResultFiles
     *            - result files after completion of test
     * @param requestObject
     *            - currently running test request
     */
    protected abstract void buildOutputFile(List<File> testResultFiles, RFTestRequestObject requestObject);

    /**
     * 
     * @param requestObject
     *            - currently running test request
     * @return <code>RFTest</code> parameters for the request
     */
    protected abstract RFTest getRFTestParameters(RFTestRequestObject requestObject);

    /**
     * Implemented by inheriting classes, to convert raw output to user format
     * 
     * @param testResultFiles
     *            -result files
     * @param requestObject
     *            -currently running test
     * @return new output file to be used instead of tested results
     */
    protected abstract File getOutputFile(List<File> testResultFiles, RFTestRequestObject requestObject);

    /**
     * 
     * Listen to connection interruption in order to interrupt execution.
     *
     */
    private class RFTestRunnerConnectionStatusListener extends ConnectionStatusAdapter {
        /**
         * Every interruption reports CONNECTION_INTERUPTED and detaches the listeners; true is
         * returned to the status handler each time.
         */
        @Override
        public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
            notifyConnectionInterrupted();
            return true;
        }
    }

}
