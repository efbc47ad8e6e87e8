/*
 * Drives one RF test run for a TestRequest and turns the scenario's callbacks into StatusEvents
 * for the registered RfTestListener2s. start builds a model through the subclass hook
 * createTestModel and starts a scenario. Callbacks then report progress, and downloaded files are
 * renamed and collected in generatedFiles. A successful end hands those files to the subclass hook
 * process. Most terminal outcomes call releaseResources, which unregisters the interrupt handler
 * and empties the listener list, so later events reach no one; the running and aborted flags gate
 * which callbacks still act.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.event.StatusEvent;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener2;
import com.nokia.em.bts.common.rf.service.util.FileUtils;
import com.nokia.em.bts.common.rf.service.util.RfStatus;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestModel;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;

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

public abstract class AbstractRfTestRunner implements RfTestCallback {

    /**
     * Non-null listeners given to the constructor; releaseResources empties this list.
     */
    private final List<RfTestListener2> listeners;
    /**
     * Registered with ConnectionListenerRegistry in the constructor and removed in
     * releaseResources; it forwards interruptions to onConnectionInterrupted.
     */
    private final InterruptHandler interruptHandler;
    /**
     * Maps run failures to statuses; onTestFailure falls back to EXECUTE_FAIL for any failure not
     * listed here, and OK is not listed.
     */
    private static final Map<RfTestFailure, RfStatus> fileErrorMessages;
    /**
     * onTestResult reads this with get, not getOrDefault, so only NO_TEST and UNKNOWN_REASON yield
     * a non-null status; UNKNOWN_REASON reports CANCEL_FAILED.
     */
    private static final Map<RfTestResult, RfStatus> testErrorMessages;
    /**
     * notifyStartFailed falls back to START_FAIL for unlisted failures; for example TIMEOUT
     * becomes START_FAIL_BTS_TIMEOUT.
     */
    private static final Map<RfTestStartFailure, RfStatus> startErrorMessages;

    static {
        fileErrorMessages = new HashMap<>();
        fileErrorMessages.put(RfTestFailure.UNABLE_TO_STORE_FILE, RfStatus.UNABLE_TO_STORE_FILE);
        fileErrorMessages.put(RfTestFailure.UNABLE_TO_GENERATE_FILE,
                RfStatus.UNABLE_TO_GENERATE_FILE);
        fileErrorMessages.put(RfTestFailure.UNABLE_TO_EXECUTE, RfStatus.UNABLE_TO_EXECUTE);

        testErrorMessages = new HashMap<>();
        testErrorMessages.put(RfTestResult.NO_TEST, RfStatus.NO_TEST);
        testErrorMessages.put(RfTestResult.UNKNOWN_REASON, RfStatus.CANCEL_FAILED);

        startErrorMessages = new HashMap<>();
        startErrorMessages.put(RfTestStartFailure.RFSW_REJECTING, RfStatus.RFSW_REJECTING);
        startErrorMessages.put(RfTestStartFailure.TEST_MODEL_START_FAIL,
                RfStatus.TEST_MODEL_START_FAIL);
        startErrorMessages.put(RfTestStartFailure.MISSING_LICENCE, RfStatus.MISSING_LICENCE);
        startErrorMessages.put(RfTestStartFailure.TIMEOUT, RfStatus.START_FAIL_BTS_TIMEOUT);
    }

    private final Logger logger = Logger.getLogger(getClass());
    private final TestRequest testData;
    /**
     * Files renamed by renameDownloadedFile, in arrival order; they are handed to process and
     * passed to FileUtils.deleteFiles by abort.
     */
    private final List<File> generatedFiles;
    private ParamsTask scenario;
    /**
     * False after start; stop sets it. Once set, notifyDownloading and onFileReceived stop
     * reporting DOWNLOADING, while cancelDownload, onBtsTimeout and onTestResult act and clear it
     * again; onTestFailure also clears it.
     */
    private boolean running;
    /**
     * Set by abort and cleared by start; it makes onFileReceived ignore files and turns a
     * successful onTestFailure into DOWNLOAD_FAILED.
     */
    private boolean aborted;
    /**
     * Shared by all instances; start increments it only while ScfUpdateFlags.active is set, and
     * onTestFailure reads it after a successful process.
     */
    public static int counter;


    public AbstractRfTestRunner(TestRequest testData, RfTestListener2... listeners) {
        this.testData = testData;
        // Null listeners are dropped, so the forEach calls below never meet null.
        this.listeners = Arrays.asList(listeners).stream().filter(Objects::nonNull)
                .collect(Collectors.toList());
        this.generatedFiles = new ArrayList<>();
        this.interruptHandler = new InterruptHandler();
        // Registering here means an interruption can reach this runner even before start is
        // called.
        ConnectionListenerRegistry.addExtraListener(interruptHandler);
    }

    @Override
    public void start() {

        // The counter is read before the scenario starts and written back, incremented, only if
        // the flag is set afterwards; for example 4 becomes 5 when active and stays 4 otherwise.
        int count = AbstractRfTestRunner.counter;
        RfBand band = testData.getBand();
        RfTestModel model = createTestModel(testData);
        // Resetting both flags lets the runner be started again after an earlier stop or abort.
        running = false;
        aborted = false;
        // The test type is looked up from the band's string form, and this runner is wrapped as
        // the scenario's connection listener.
        scenario = CoreContext.getScenario().createScenario(CoreUtils.toConnectionListener(this),
                RfTestType.valueOf(band.toString()), model);
        scenario.start();
        logger.debug(strings[0] + band.toString());
        if (ScfUpdateFlags.active) {
            count++;
            AbstractRfTestRunner.counter = count;
        }
    }

    @Override
    public void stop() {

        // Only the first call acts; a repeat finds running set and does nothing. Before start the
        // scenario is null, so only the flag changes.
        if (!running) {
            running = true;
            Optional.ofNullable(scenario).ifPresent(ParamsTask::stop);
            logger.debug(strings[11] + testData.getBand());
        }
    }

    public boolean isScenarioActive(RfBand band) {

        // True only when the scenario is an RfTestScenario that is running, has a non-null model
        // and was created for the same band name.
        boolean scenarioActive = false;
        if (Optional.ofNullable(scenario).isPresent() && scenario instanceof RfTestScenario) {
            RfTestScenario testScenario = (RfTestScenario) scenario;
            if (testScenario.isRunning())
                scenarioActive = Optional.ofNullable(testScenario.getModel()).isPresent()
                        && testScenario.getTestType()
                                .equals(RfTestType.valueOf(band.toString()));
        }
        return scenarioActive;
    }

    /**
     * Called from onTestFailure after a successful, non-aborted run, with the renamed files.
     */
    protected abstract void process(List<File> files, TestRequest testData);

    /**
     * Called on each start to build the model passed to the new scenario.
     */
    protected abstract RfTestModel createTestModel(TestRequest testData);

    protected abstract File generateFile(List<File> files, TestRequest testData);

    @Override
    public void onTestFailure(RfTestFailure failure) {

        // Every outcome clears running, so later cancelDownload, onBtsTimeout and onTestResult
        // calls do nothing.
        running = false;
        if (RfTestFailure.OK.equals(failure)) {
            // A successful run that was aborted reports DOWNLOAD_FAILED instead of processing
            // files, since abort already passed them to FileUtils.deleteFiles.
            if (aborted) {
                listeners.forEach(listener -> listener
                        .onStatusEvent(new StatusEvent(RfStatus.DOWNLOAD_FAILED)));
                releaseResources();
                return;
            }
            process(generatedFiles, testData);
            // The early return happens only while the shared counter is zero; otherwise control
            // falls through and OK is reported as EXECUTE_FAIL, the map default.
            if (counter == 0) {
                return;
            }
        }
        // Any failure other than OK arrives here; for example UNABLE_TO_EXECUTE maps to the status
        // of the same name, and an unlisted failure maps to EXECUTE_FAIL.
        listeners.forEach(listener -> listener.onStatusEvent(
                new StatusEvent(fileErrorMessages.getOrDefault(failure, RfStatus.EXECUTE_FAIL))));
        releaseResources();
        logger.debug(testData.getBand() + strings[18] + failure);
    }

    protected void onFileSaved(File file) {

        // A null file, which generateFile can return, is reported as SAVE_FAILED.
        if (!Optional.ofNullable(file).isPresent()) {
            listeners.forEach(listener -> listener
                    .onStatusEvent(new StatusEvent(RfStatus.SAVE_FAILED)));
            releaseResources();
            logger.debug(testData.getBand() + strings[17]);
            return;
        }

        // An existing file is reported with its absolute path; a non-null file that does not exist
        // falls through with no event and no release.
        if (file.exists()) {
            listeners.forEach(listener -> listener.onStatusEvent(
                    new StatusEvent(RfStatus.DOWNLOAD_COMPLETE, file.getAbsolutePath())));
            releaseResources();
            logger.debug(testData.getBand() + strings[16]);
            return;
        }
    }

    @Override
    public void notifyDownloading() {

        // Suppressed once stop has set running.
        if (running) {
            return;
        }
        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.DOWNLOADING)));
        logger.debug(testData.getBand() + strings[12]);
    }

    @Override
    public void abort(String reason) {

        // Only marks the run and hands the files over for deletion; it neither notifies listeners
        // nor releases resources, which the next onTestFailure does.
        aborted = true;
        FileUtils.deleteFiles(generatedFiles);
        logger.debug(strings[14] + reason + strings[15] + testData.getBand() + strings[13]);
    }

    @Override
    public void notifyTesting() {

        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.TESTING)));
        logger.debug(testData.getBand() + strings[4]);
    }

    protected void notifyGeneratingHdf() {

        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.GENERATING_HDF_FILE)));
        // findAny().get() needs at least one generated file; on an empty list it throws
        // NoSuchElementException after the listeners were notified.
        logger.debug(strings[22] + generatedFiles.stream().findAny().get() + strings[21]);
    }

    @Override
    public void notifyStartFailed(RfTestStartFailure failure) {

        listeners.forEach(listener -> listener.onStatusEvent(
                new StatusEvent(startErrorMessages.getOrDefault(failure, RfStatus.START_FAIL))));
        // Releasing here means the runner reports nothing further after a failed start.
        releaseResources();
        logger.debug(testData.getBand() + strings[9] + failure);
    }

    protected void onConversionFailed() {

        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.CONVERSION_FAIL)));
        releaseResources();
        // Same precondition as notifyGeneratingHdf: an empty generatedFiles makes get() throw,
        // here after the release.
        logger.debug(strings[2] + generatedFiles.stream().findAny().get() + strings[1]);
    }

    @Override
    public void onFileReceived(String fileName, String downloadedPath) {

        // Files arriving after abort are neither renamed nor recorded.
        if (aborted) {
            return;
        }
        // The file is recorded before the running check, so it still reaches process after stop;
        // only the DOWNLOADING event is skipped.
        renameDownloadedFile(fileName, downloadedPath);

        if (running) {
            return;
        }
        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.DOWNLOADING)));
    }

    private void renameDownloadedFile(String fileName, String downloadedPath) {

        File downloaded = new File(downloadedPath);
        File named = new File(fileName);
        // The new name joins the downloaded file's directory, the system property named by
        // strings[7], and the last path element of fileName; for example fileName a/b/r.dat with
        // downloadedPath /tmp/x1 gives /tmp, then that property's value, then r.dat.
        File renamed = new File(downloaded.getParent()
                + System.getProperty(strings[7])
                + named.getName());
        // The boolean from renameTo is ignored, so the new path is recorded even when the rename
        // did not happen.
        downloaded.renameTo(renamed);
        generatedFiles.add(renamed);
        logger.debug(
                strings[8]
                        + renamed.getAbsoluteFile()
                        + strings[5]
                        + testData.getBand()
                        + strings[6]);
    }

    @Override
    public void cancelDownload() {

        // Acts only after stop has set running, and clears it so a repeated cancel is ignored.
        if (!running) {
            return;
        }
        running = false;
        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.DOWNLOAD_CANCELLED)));
        releaseResources();
        logger.debug(testData.getBand() + strings[19]);
    }

    @Override
    public void onBtsTimeout() {

        // Same gate as cancelDownload, but nothing is released, so listeners stay registered.
        if (!running) {
            return;
        }
        running = false;
        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.BTS_TIMEOUT)));
        logger.debug(strings[10] + testData.getBand());
    }

    @Override
    public void onTestResult(RfTestResult result) {

        if (!running) {
            return;
        }
        running = false;
        // A result outside testErrorMessages gives a StatusEvent built with null.
        listeners.forEach(listener -> listener
                .onStatusEvent(new StatusEvent(testErrorMessages.get(result))));

        // Only NO_TEST releases; other results leave the listeners and the interrupt handler
        // registered.
        if (RfTestResult.NO_TEST.equals(result)) {
            releaseResources();
        }
        logger.debug(testData.getBand() + strings[20] + result);
    }

    private void onConnectionInterrupted() {

        listeners.forEach(
                listener -> listener.onStatusEvent(new StatusEvent(RfStatus.CONNECTION_INTERUPTED)));
        releaseResources();
        logger.debug(strings[3]);
    }

    private void releaseResources() {

        // After this the runner receives no interruption events, and every later listeners.forEach
        // does nothing.
        ConnectionListenerRegistry.removeExtraListener(interruptHandler);
        listeners.clear();
    }

    /**
     * An inner class, so it can call the runner's private onConnectionInterrupted; it answers true
     * for every interruption.
     */
    private class InterruptHandler extends ConnectionListener {

        @Override
        public boolean connectionInterrupted(ConnectionEvent event) throws Exception {

            onConnectionInterrupted();
            return true;
        }

    }

    /**
     * Table of log texts and one property name, used by index throughout the class and filled once
     * by the static block below.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table, one entry per step.
    static {
        // Twenty-three slots, indices 0 to 22, matching the highest index used above.
        String[] array = new String[23];
        String[] strs = array;
        byte i = 0;
        String text = "";
        // state starts at -1, so the default branch runs first and fills slot 0. Each case n then
        // fills slot n+1 and moves to state n+1, until case 21 fills slot 22 and publishes the
        // array.
        byte state = -1;
        decoding:
        while (true) {
            byte b1 = state;
            char[] chars = text.toCharArray();
            int l = chars.length;
            int pos = 0;
            do {
                int key;
                // The key repeats every five characters and is chosen by position modulo 5.
                switch (pos % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 82;
                    break;
                }
                char shifted = chars[pos];
                chars[pos++] = (char) (shifted ^ key);
            } while (l > pos);
            // Each entry is interned, so equal texts share one instance.
            String result = new String(chars).intern();
            switch (b1) {
            case 0:
                strs[i] = result;
                strs = array;
                i = 2;
                text = "";
                state = 1;
                continue;
            case 1:
                strs[i] = result;
                strs = array;
                i = 3;
                text = "";
                state = 2;
                continue;
            case 2:
                strs[i] = result;
                strs = array;
                i = 4;
                text = "";
                state = 3;
                continue;
            case 3:
                strs[i] = result;
                strs = array;
                i = 5;
                text = "";
                state = 4;
                continue;
            case 4:
                strs[i] = result;
                strs = array;
                i = 6;
                text = "";
                state = 5;
                continue;
            case 5:
                strs[i] = result;
                strs = array;
                i = 7;
                text = "";
                state = 6;
                continue;
            case 6:
                strs[i] = result;
                strs = array;
                i = 8;
                text = "";
                state = 7;
                continue;
            case 7:
                strs[i] = result;
                strs = array;
                i = 9;
                text = "";
                state = 8;
                continue;
            case 8:
                strs[i] = result;
                strs = array;
                i = 10;
                text = "";
                state = 9;
                continue;
            case 9:
                strs[i] = result;
                strs = array;
                i = 11;
                text = "";
                state = 10;
                continue;
            case 10:
                strs[i] = result;
                strs = array;
                i = 12;
                text = "";
                state = 11;
                continue;
            case 11:
                strs[i] = result;
                strs = array;
                i = 13;
                text = "";
                state = 12;
                continue;
            case 12:
                strs[i] = result;
                strs = array;
                i = 14;
                text = "";
                state = 13;
                continue;
            case 13:
                strs[i] = result;
                strs = array;
                i = 15;
                text = "";
                state = 14;
                continue;
            case 14:
                strs[i] = result;
                strs = array;
                i = 16;
                text = "";
                state = 15;
                continue;
            case 15:
                strs[i] = result;
                strs = array;
                i = 17;
                text = "";
                state = 16;
                continue;
            case 16:
                strs[i] = result;
                strs = array;
                i = 18;
                text = "";
                state = 17;
                continue;
            case 17:
                strs[i] = result;
                strs = array;
                i = 19;
                text = "";
                state = 18;
                continue;
            case 18:
                strs[i] = result;
                strs = array;
                i = 20;
                text = "";
                state = 19;
                continue;
            case 19:
                strs[i] = result;
                strs = array;
                i = 21;
                text = "";
                state = 20;
                continue;
            case 20:
                strs[i] = result;
                strs = array;
                i = 22;
                text = "";
                state = 21;
                continue;
            case 21:
                strs[i] = result;
                // The final field is assigned only here, after the last slot is filled.
                strings = array;
                break decoding;

            default:
                strs[i] = result;
                strs = array;
                i = 1;
                text = "";
                state = 0;
                continue;
            }
        }
    }

}
