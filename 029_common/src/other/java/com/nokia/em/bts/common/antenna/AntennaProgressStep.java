/*
 * Drives the antenna wizard's progress page. It reports step outcomes to an AntennaProgressHandler
 * view, forwards tilt commands to the shared AntennaTiltPanel and dispatches SiteEvents through
 * FactoryConfig. startAndEstimate reads the timeout, starts an ElapsedTimer and zeroes the elapsed
 * count; addProgress then turns the accumulated count into a percentage of that timeout. The
 * running flag chooses which event key finish and fail dispatch: onNext and resume set it, while
 * cancelWith and stopWithFailure clear it. A listener registered on the settings in the
 * constructor mirrors connection changes into the view.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.coreasset.ascu.AscuAdapter;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import com.nokia.em.sitemgr.services.event.SiteEvent;

public class AntennaProgressStep extends AntennaStep {

    /**
     * Field initializers run after super() returns, so the listener already exists when it is
     * registered here. It reads progress only when a callback fires, so it does not matter that
     * progress is assigned just before registration.
     */
    public AntennaProgressStep(AntennaTiltPanel parentSettings, AntennaWindow parentForm) {
        super(parentSettings);
        settings = parentSettings;
        form = parentForm;
        progress = new AntennaProgressHandler(this, parentForm);
        setView(progress);
        settings.addListener(listener);
    }

    protected final void resume() {
        setRunning(true);
    }

    protected final boolean isRunning() {
        return running;
    }

    protected final void setRunning(boolean parentState) {
        this.running = parentState;
    }

    /**
     * The argument is added to elapsed and divided by totalDuration. For example, a timeout of
     * 120000 and an elapsed total of 30000 give 25. If totalDuration is still zero, the float
     * division yields infinity or NaN, and the int cast turns these into Integer.MAX_VALUE or 0.
     */
    protected final void addProgress(int i) {
        elapsed += i;
        float percent = (float) elapsed / (float) totalDuration * 100;
        progress.setProgress((int) percent);
    }

    /**
     * Dispatches the event under key 4 while running and under key 3 otherwise. The view then
     * receives ACTION_ERROR in both cases.
     */
    protected final void finish() {
        if (isRunning()) {
            FactoryConfig.dispatch(keys[KEY_INDEX_4], createEvent(), true);
        } else {
            FactoryConfig.dispatch(keys[KEY_INDEX_3], createEvent(), true);
        }
        progress.completeStep(ACTION_ERROR);
    }

    /**
     * The message is shown before the event is dispatched. Key 1 is used while running and key 0
     * otherwise.
     */
    protected final void fail(String message) {
        progress.showStepMessage(ACTION_ERROR, message);
        if (isRunning()) {
            String key = keys[KEY_INDEX_1];
            FactoryConfig.dispatch(key, createEvent(), true);
        } else {
            FactoryConfig.dispatch(keys[KEY_INDEX_0], createEvent(), true);
        }
    }

    /**
     * Clearing running here makes any later finish or fail dispatch the not-running keys.
     */
    protected final void cancelWith(String message) {
        running = false;
        progress.showStepMessage(ACTION_ABORT, message);
    }

    protected final void setStatusText(String text) {
        progress.setStatusText(text);
    }

    /**
     * The tilt is applied whether the power outcome was ready or aborted.
     */
    protected final void onPowerChanged(boolean isReady) {
        if (isReady) {
            progress.completeStep(ACTION_POWER);
        } else {
            progress.completeStep(ACTION_ABORT);
        }
        settings.applyTilt();
    }

    protected final void showWarning(String text) {
        progress.showStepMessage(ACTION_WARNING, text);
    }

    /**
     * The tilt is stopped on success and on failure alike.
     */
    protected final void onResultChanged(boolean isReady) {
        if (isReady) {
            progress.completeStep(ACTION_INFO);
        } else {
            progress.completeStep(ACTION_FAILURE);
        }

        settings.stopTilt();
    }

    protected final void showInfo(String text) {
        progress.showStepMessage(ACTION_INFO, text);
    }

    /**
     * Like cancelWith, this clears running, so later finish or fail calls use the not-running
     * keys.
     */
    protected final void stopWithFailure(String message) {
        running = false;
        progress.showStepMessage(ACTION_FAILURE, message);
    }

    /**
     * Writes to the same status text as setStatusText.
     */
    protected final void setDetailText(String text) {
        progress.setStatusText(text);
    }

    protected final void showBusy() {
        progress.completeStep(ACTION_BUSY);
    }

    protected final void startStep() {
        progress.showStepMessage(ACTION_BUSY, null);
    }

    /**
     * Returns the timeout in whole minutes, truncated, so 150000 ms gives 2. The timeout value
     * must be set before the timer starts, because addProgress divides by it.
     */
    protected final int startAndEstimate() {
        totalDuration = settings.getTimeoutMs();
        BackgroundTask updater = new ElapsedTimer(this);
        updater.start();

        elapsed = 0;

        return (int) (totalDuration / 60000);
    }

    protected final void beginTask() {
        settings.startTilt();
    }

    protected final void endTask() {
        settings.scanAntennas();
    }

    /**
     * Marks the step as running again and always allows the wizard to move on.
     */
    @Override
    protected final boolean onNext() {
        running = true;
        return true;
    }

    /**
     * Resets the page and re-enables Back before allowing the move.
     */
    @Override
    protected final boolean onBack() {
        reset();
        form.setBackEnabled(true);
        return true;
    }

    /**
     * Builds a fresh event for each dispatch from the translated key-2 text and the current device
     * name.
     */
    private SiteEvent createEvent() {
        return new SiteEvent(translator.translate(keys[KEY_INDEX_2]), settings.getDeviceName());
    }

    private final ProgressListener listener = new ProgressListener();

    /**
     * Package-private rather than private.
     */
    AntennaTiltPanel settings;

    private AntennaWindow form;

    private AntennaProgressHandler progress;

    /**
     * Timeout read from the settings; addProgress divides by it.
     */
    private long totalDuration;

    /**
     * Sum of every addProgress argument since the last startAndEstimate.
     */
    private int elapsed;

    /**
     * Starts true, so a failure before any navigation dispatches the running keys.
     */
    private boolean running = true;

    /**
     * Codes passed to the progress handler. ACTION_ALT_ONE and ACTION_ALT_TWO reuse the values 1
     * and 2 of ACTION_BUSY and ACTION_ABORT.
     */
    protected static final int ACTION_RESET = 0;
    protected static final int ACTION_BUSY = 1;
    protected static final int ACTION_ABORT = 2;
    protected static final int ACTION_FAILURE = 3;
    protected static final int ACTION_ERROR = 4;
    protected static final int ACTION_WARNING = 5;
    protected static final int ACTION_INFO = 6;
    protected static final int ACTION_POWER = 7;
    protected static final int ACTION_ALT_ONE = 1;
    protected static final int ACTION_ALT_TWO = 2;

    private static final int KEY_INDEX_0 = 0;
    private static final int KEY_INDEX_1 = 1;
    private static final int KEY_INDEX_2 = 2;
    private static final int KEY_INDEX_3 = 3;
    private static final int KEY_INDEX_4 = 4;
    /**
     * Built once at class initialization; each entry is addressed through a KEY_INDEX constant.
     */
    private static final String[] keys = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        // Character i uses the mask chosen by i % 5, so the sixth character reuses the first mask.
        // The result is interned, so equal texts share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Maps disconnection to ACTION_ALT_TWO and connection to ACTION_BUSY.
     */
    private final class ProgressListener extends AscuAdapter {
        public void onDisconnected() {
            progress.setConnectionState(ACTION_ALT_TWO);
        }

        public void onConnected() {
            progress.setConnectionState(ACTION_BUSY);
        }
    }

}
