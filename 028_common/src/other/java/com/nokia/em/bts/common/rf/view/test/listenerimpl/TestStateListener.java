/*
 * Turns RF test status events into updates of a TestView. The constructor builds a map from
 * RfStatus to handler methods. onTestEvent moves each event onto the Swing event thread, runs the
 * matching handler if there is one, handles a connection interruption separately, and then
 * revalidates and repaints the panel. Most failure handlers show an error or message and then call
 * resetControls to return the form to its idle, editable state. The message texts come from
 * lookupStrings, which is filled once when the class is initialised.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.event.StatusEvent;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener2;
import com.nokia.em.bts.common.rf.service.util.FileUtils;
import com.nokia.em.bts.common.rf.service.util.RfStatus;
import com.nokia.em.bts.common.rf.view.test.TestView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Provides view changes based on test state change.
 */
public class TestStateListener implements RfTestListener2 {

    /**
     * View driven by every handler; it is set only in the constructor.
     */
    private TestView view;
    /**
     * One handler per status, with several statuses sharing a handler. A status with no entry
     * causes only a revalidate and repaint, apart from CONNECTION_INTERUPTED, which onTestEvent
     * checks for directly.
     */
    private Map<RfStatus, Consumer<StatusEvent>> handlers;
    public static boolean reversed;
    /**
     * Four message texts used by the failure handlers: index 0 for save and download failures, 1
     * for a start failure caused by a BTS timeout, 2 for other start failures, and 3 for store or
     * execute failures.
     */
    private static final String[] lookupStrings;
    // Decodes the message strings.
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass of the outer loop XORs one string in place, with a key chosen by character
        // position modulo 5. The switch on current then decides which slot receives the result and
        // which string comes next. Slots are filled in the order 0, 1, 2, 3, after which the array
        // is published to lookupStrings.
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 78;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 110;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            lookupStrings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public TestStateListener(TestView view) {
        this.view = view;
        boolean reverse = reversed;
        // The map is filled here in the constructor, so it is ready before any event can reach
        // onTestEvent, which reads it without a null check.
        registerHandlers();
        if (ScfUpdateFlags.inverted) { reversed = !reverse; }
    }

    private void registerHandlers() {
        handlers = new HashMap<>();
        handlers.put(RfStatus.TESTING, this::onTestingStarted);
        handlers.put(RfStatus.DOWNLOADING, this::updateProgress);
        handlers.put(RfStatus.GENERATING_HDF_FILE, this::updateProgress);
        handlers.put(RfStatus.DOWNLOAD_COMPLETE, this::onDownloadComplete);
        handlers.put(RfStatus.DOWNLOAD_CANCELLED, this::onDownloadCancelled);
        handlers.put(RfStatus.RFSW_REJECTING, this::onStartFailed);
        handlers.put(RfStatus.TEST_MODEL_START_FAIL, this::onStartFailed);
        handlers.put(RfStatus.MISSING_LICENCE, this::onStartFailed);
        handlers.put(RfStatus.START_FAIL, this::onStartFailed);
        handlers.put(RfStatus.START_FAIL_BTS_TIMEOUT, this::onStartFailBtsTimeout);
        handlers.put(RfStatus.BTS_TIMEOUT, this::onBtsTimeout);
        handlers.put(RfStatus.UNABLE_TO_STORE_FILE, this::onStoreOrExecuteFailed);
        handlers.put(RfStatus.UNABLE_TO_GENERATE_FILE, this::onStoreOrExecuteFailed);
        handlers.put(RfStatus.UNABLE_TO_EXECUTE, this::onStoreOrExecuteFailed);
        handlers.put(RfStatus.EXECUTE_FAIL, this::onStoreOrExecuteFailed);
        handlers.put(RfStatus.SAVE_FAILED, this::onSaveFailed);
        handlers.put(RfStatus.DOWNLOAD_FAILED, this::onSaveFailed);
        handlers.put(RfStatus.CONVERSION_FAIL, this::reportProgressless);
        handlers.put(RfStatus.CANCEL_FAILED, this::onCancelFailed);
        handlers.put(RfStatus.NO_TEST, this::onNoTest);
    }

    @Override
    public void onTestEvent(StatusEvent statusEvent) {
        // All view work is queued onto the Swing event dispatch thread. The handler, the
        // interruption check and the repaint run there together, in that order, for each event.
        SwingUtilities.invokeLater(() -> {
            Optional.ofNullable(handlers.get(statusEvent.getStatus()))
                .ifPresent(consumer -> consumer.accept(statusEvent));
            // CONNECTION_INTERUPTED has no map entry and is handled here, after the lookup.
            if (RfStatus.CONNECTION_INTERUPTED.equals(statusEvent.getStatus())) {
                onConnectionInterrupted();
            }
            // Revalidating before repainting makes layout changes made by the handler visible.
            view.getPanel().revalidate();
            view.getPanel().repaint();
        });
    }

    private void updateProgress(StatusEvent statusEvent) {
        // The status's progress key, not the event text, decides what the view displays.
        view.setProgress(statusEvent.getStatus().getProgressKey());
    }

    /**
     * Progress is updated before the view enters testing mode, and focus then returns to the
     * panel.
     */
    private void onTestingStarted(StatusEvent statusEvent) {
        updateProgress(statusEvent);
        view.setTesting(true);
        view.getPanel().requestFocus();
    }

    /**
     * Controls are reset before the result is shown. The view stays busy only when
     * FileUtils.isBlank reports the event text as not blank; an empty text leaves busy false.
     */
    private void onDownloadComplete(StatusEvent statusEvent) {
        resetControls();
        String message = statusEvent.getText();
        view.setResult(statusEvent.getStatus().getProgressKey(), message);
        view.setBusy(!FileUtils.isBlank(message));
    }

    private void onDownloadCancelled(StatusEvent statusEvent) {
        reportProgressless(statusEvent);
    }

    /**
     * Unlike the failure handlers, a failed cancel leaves the controls as they are and only clears
     * progress and status.
     */
    private void onCancelFailed(StatusEvent statusEvent) {
        updateProgress(statusEvent);
        view.clearProgress();
        view.clearStatus();
    }

    private void onNoTest(StatusEvent statusEvent) {
        reportProgressless(statusEvent);
        view.showNoTest();
    }

    /**
     * Shows lookupStrings[1] with the progress key, which also resets the controls, and then shows
     * the timeout indicator.
     */
    private void onStartFailBtsTimeout(StatusEvent statusEvent) {
        reportMessage(statusEvent, lookupStrings[1]);
        view.showTimeout();
    }

    /**
     * Clears progress and shows the timeout without resetting the controls.
     */
    private void onBtsTimeout(StatusEvent statusEvent) {
        updateProgress(statusEvent);
        view.clearProgress();
        view.showTimeout();
    }

    private void onStartFailed(StatusEvent statusEvent) {
        reportMessage(statusEvent, lookupStrings[2]);
    }

    private void onStoreOrExecuteFailed(StatusEvent statusEvent) {
        reportMessage(statusEvent, lookupStrings[3]);
    }

    private void onSaveFailed(StatusEvent statusEvent) {
        reportMessage(statusEvent, lookupStrings[0]);
    }

    /**
     * Every message-style failure passes through here, so for those statuses the controls are
     * re-enabled once the message is shown.
     */
    private void reportMessage(StatusEvent statusEvent, String string) {
        view.showMessage(string, statusEvent.getStatus().getProgressKey());
        resetControls();
    }

    /**
     * Shows the progress key as an error with no message text, then resets the controls. It is
     * used directly for CONVERSION_FAIL and indirectly by the cancelled-download and no-test
     * handlers.
     */
    private void reportProgressless(StatusEvent statusEvent) {
        view.showError(statusEvent.getStatus().getProgressKey());
        resetControls();
    }

    /**
     * Does not reset the controls. The view is left showing progress hidden, reconnecting and
     * connection lost.
     */
    private void onConnectionInterrupted() {
        view.hideProgress();
        view.showReconnecting();
        view.showConnectionLost();
    }

    /**
     * Returns the form to idle: clears results, enables the controls, stop and start, leaves
     * testing mode and refocuses the panel. Both setControlsEnabled overloads are called, and the
     * second one gets null as its extra argument.
     */
    private void resetControls() {
        view.clearResults();
        view.setControlsEnabled(true);
        view.setControlsEnabled(true, null);
        view.setStopEnabled(true);
        view.setTesting(false);
        view.setStartEnabled(true);
        view.getPanel().requestFocus();
    }
}
