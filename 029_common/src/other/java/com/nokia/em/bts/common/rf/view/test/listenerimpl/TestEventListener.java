/*
 * Receives RF service events and updates a TestView on the Swing event thread. Each event's
 * RfStatus is looked up in a handler map built once in the constructor. Several statuses share a
 * handler; for example, four rejection statuses all show the same error text. Statuses without an
 * entry get no handler, only the connection-interrupted check and the repaint. The error and
 * failure handlers end in resetUi, which re-enables start, options, settings and save and disables
 * cancel.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.RfServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RfServiceListener;
import com.nokia.em.bts.common.rf.service.util.RfStatus;
import com.nokia.em.bts.common.rf.service.util.TextUtil;
import com.nokia.em.bts.common.rf.view.test.TestView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class TestEventListener implements RfServiceListener {


    private TestView view;
    /**
     * Filled once during construction and afterwards only read, inside the runnable posted to the
     * event thread.
     */
    private Map<RfStatus, Consumer<RfServiceEvent>> handlers;

    public static boolean dirty;

    public TestEventListener(TestView view) {
        boolean previousDirty = dirty;
        this.view = view;
        // Handlers must be in place before the listener receives its first event.
        registerHandlers();
        if (ScfUpdateState.flag) {
            dirty = !previousDirty;
        }
    }

    private void registerHandlers() {

        // Each status is put exactly once; a repeated put with the same key would replace the
        // earlier handler.
        handlers = new HashMap<>();

        handlers.put(RfStatus.TESTING, this::onTesting);
        handlers.put(RfStatus.DOWNLOADING, this::showProgress);
        handlers.put(RfStatus.GENERATING_HDF_FILE, this::showProgress);
        handlers.put(RfStatus.DOWNLOAD_COMPLETE, this::onDownloadComplete);
        handlers.put(RfStatus.DOWNLOAD_CANCELLED, this::onDownloadCancelled);
        handlers.put(RfStatus.RFSW_REJECTING, this::onRejected);
        handlers.put(RfStatus.TEST_MODEL_START_FAIL, this::onRejected);
        handlers.put(RfStatus.MISSING_LICENCE, this::onRejected);
        handlers.put(RfStatus.START_FAIL, this::onRejected);
        handlers.put(RfStatus.START_FAIL_BTS_TIMEOUT, this::onStartFailBtsTimeout);
        handlers.put(RfStatus.BTS_TIMEOUT, this::onBtsTimeout);
        handlers.put(RfStatus.UNABLE_TO_STORE_FILE, this::onStoreError);
        handlers.put(RfStatus.UNABLE_TO_GENERATE_FILE, this::onStoreError);
        handlers.put(RfStatus.UNABLE_TO_EXECUTE, this::onStoreError);
        handlers.put(RfStatus.EXECUTE_FAIL, this::onStoreError);
        handlers.put(RfStatus.SAVE_FAILED, this::onSaveError);
        handlers.put(RfStatus.DOWNLOAD_FAILED, this::onSaveError);
        handlers.put(RfStatus.CONVERSION_FAIL, this::reportFailure);
        handlers.put(RfStatus.CANCEL_FAILED, this::onCancelFailed);
        handlers.put(RfStatus.NO_TEST, this::onNoTest);
    }

    @Override
    public void onEvent(RfServiceEvent measurementEvent) {

        // All work is deferred with invokeLater, so onEvent can be called from any thread. The
        // event's status is read when the runnable runs, not when onEvent is called.
        SwingUtilities.invokeLater(() -> {
            Optional<Consumer<RfServiceEvent>> handler =
                Optional.ofNullable(handlers.get(measurementEvent.getStatus()));
            handler.ifPresent(consumer -> consumer.accept(measurementEvent));

            // This check runs after the map lookup, so if the status were ever registered, both
            // paths would run.
            if (RfStatus.CONNECTION_INTERUPTED.equals(measurementEvent.getStatus())) {
                handleConnectionInterrupted();
            }
            // Revalidate and repaint run after every event, including those with no handler.
            view.getPanel().revalidate();
            view.getPanel().repaint();
        });
    }

    private void showProgress(RfServiceEvent measurementEvent) {
        // The view shows text chosen by the status's progress key; DOWNLOADING and
        // GENERATING_HDF_FILE both arrive here directly.
        view.displayProgress(measurementEvent.getStatus().getProgressKey());
    }

    private void onTesting(RfServiceEvent measurementEvent) {

        showProgress(measurementEvent);
        // Cancel stays enabled while a test runs, until resetUi disables it again.
        view.setCancelEnabled(true);
        view.getPanel().requestFocus();
    }

    private void onDownloadComplete(RfServiceEvent measurementEvent) {
        resetUi();
        String filePath = measurementEvent.getDetail();
        // The event detail carries the file path. The result control is enabled only when
        // TextUtil.isEmpty reports a non-empty path.
        view.displayResult(measurementEvent.getStatus().getProgressKey(), filePath);
        view.setResultEnabled(!TextUtil.isEmpty(filePath));
    }

    private void onDownloadCancelled(RfServiceEvent measurementEvent) {
        // A cancelled download is shown as a failure, which also resets the controls.
        reportFailure(measurementEvent);
    }

    private void onCancelFailed(RfServiceEvent measurementEvent) {
        showProgress(measurementEvent);
        // Progress is shown and then frozen. There is no resetUi here, so the button states stay
        // as they were.
        view.freezeProgress();
        view.displayCancelFailed();
    }

    private void onNoTest(RfServiceEvent measurementEvent) {
        reportFailure(measurementEvent);
        view.displayNoTest();
    }

    private void onStartFailBtsTimeout(RfServiceEvent measurementEvent) {
        // Unlike onBtsTimeout, this path resets the controls through showError and then shows the
        // timeout notice.
        showError(measurementEvent, strings[3]);
        view.displayTimeout();
    }

    private void onBtsTimeout(RfServiceEvent measurementEvent) {
        showProgress(measurementEvent);
        view.freezeProgress();
        // A plain BTS timeout only freezes progress and leaves the controls untouched.
        view.displayTimeout();
    }

    private void onRejected(RfServiceEvent measurementEvent) {
        // The error texts are indexed per handler: rejection uses 1, store errors 0, save errors 2
        // and start timeout 3.
        showError(measurementEvent, strings[1]);
    }

    private void onStoreError(RfServiceEvent measurementEvent) {
        showError(measurementEvent, strings[0]);
    }

    private void onSaveError(RfServiceEvent measurementEvent) {
        showError(measurementEvent, strings[2]);
    }

    private void showError(RfServiceEvent measurementEvent, String errorText) {
        view.displayError(errorText, measurementEvent.getStatus().getProgressKey());
        // The error is shown first; resetUi then stops progress and restores the controls.
        resetUi();
    }

    private void reportFailure(RfServiceEvent measurementEvent) {
        view.displayFailure(measurementEvent.getStatus().getProgressKey());
        resetUi();
    }

    private void handleConnectionInterrupted() {
        // Clears progress, results and actions instead of calling resetUi, so no control is
        // re-enabled here.
        view.resetProgress();
        view.resetResults();
        view.resetActions();
    }

    private void resetUi() {
        view.stopProgress();
        view.setStartEnabled(true);
        // The second argument is passed as null.
        view.setOptionsEnabled(true, null);
        view.setSettingsEnabled(true);
        view.setCancelEnabled(false);
        view.setSaveEnabled(true);
        view.getPanel().requestFocus();
    }


    /**
     * The four error texts are decoded once when the class loads and are shared by the handlers
     * through their fixed indices.
     */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

    // XOR-decodes a string constant.
    private static String decode(String encoded) {
        // Uses the same five-key XOR scheme as the other classes, with this class's keys; for
        // example, index 4 uses the default key 70.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
