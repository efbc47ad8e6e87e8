/*
 * Turns user choices for frequency outputs into a queue of output enable and disable changes that
 * run one at a time. The public apply and enable/disable methods compare each request with the
 * FrequencySettings model and queue only changes that differ from it. enqueueChange hands work to
 * processNext, which updates the model and then dispatches a scenario command. The busy flag then
 * holds later changes in the queue until processNext is called again. initialize must run before
 * show, which needs the snapshot helper that initialize creates.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.OutputConfig.OutputState;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.OutputConfig.OutputType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

public class FrequencyController extends AbstractController {
    private final Logger logger = Logger.getLogger(FrequencyController.class);
    /**
     * True from dispatch until the next processNext. While it is true, enqueueChange only queues a
     * change and does not start processing.
     */
    private boolean busy = false;
    protected FrequencySettings settings;
    protected Flags panel;
    private SnapshotHelper snapshotHelper;
    /**
     * First-in, first-out list of waiting changes; processNext takes them in the order they were
     * added.
     */
    protected Queue<PendingChange> pendingQueue;
    /**
     * Counts of queued changes per output group, raised in enqueueChange; the isXxxIdle checks
     * compare each one with zero.
     */
    private volatile int tenMhzPending;
    private volatile int sfclkPending;
    private volatile int otherPending;
    private volatile int queuedPending;
    /**
     * Two log prefixes filled by the static block. Index 0 begins the message for each queued
     * change and index 1 the message for each processed change.
     */
    private static final String[] TEXT;

    // Decodes the string table used for log messages.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // The labelled loop runs twice. The first pass (step -1) stores slot 0 and sets up the
        // second pass, whose step 0 stores slot 1 and assigns the array to TEXT.
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int slot = pos;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // Each character is XORed with a key that cycles through five values by
                        // position.
                        switch (pos % 5) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 69;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 62;
                                break;
                            default:
                                key = 50;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    ready = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    // Interned, so the result is the same instance as any equal literal string.
                    String text = new String(buffer).intern();
                    int remaining = limit;
                    switch (step) {
                        case 0:
                            target[index] = text;
                            TEXT = decoded;
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * One requested output change, held in the queue until processNext applies and dispatches it.
     */
    private static class PendingChange {

        private OutputType output;
        private OutputState state;

        PendingChange(OutputType output, OutputState state) {
            this.output = output;
            this.state = state;
        }
    }

    public FrequencyController() {
        pendingQueue = new LinkedList<PendingChange>();
    }

    /**
     * The model and view are created only on the first call, while settings is null, so repeated
     * calls keep them; the snapshot helper is recreated on every call.
     */
    public void initialize() {
        if (settings == null) {
            settings = new FrequencySettings(this);
            UserInterface nUi = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
            panel = new Flags(this, nUi.getFrame());

            setView(panel);
        }
        snapshotHelper = new SnapshotHelper(this);
    }

    @Override
    public View getView() {
        if (panel != null) {
            panel.prepare();
        }
        return super.getView();
    }

    public void show() {
        // While a snapshot is opening, snapshotHelper.apply runs before the view is shown.
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            snapshotHelper.apply();
        }
        super.show(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (settings != null) {
            settings.dispose();
            settings = null;
        }
    }

    public void setSettings(FrequencySettings settings) {
        this.settings = settings;
    }

    public FrequencySettings getSettings() {
        return settings;
    }

    /**
     * Queues an enable only for the selected rate and only if that rate is off. For example, FIFTY
     * with 50 Hz off queues one SOUT_SFCLK_50Hz ENABLED change.
     */
    public void applyFrequencyMode(FrequencySettings.FrequencyMode newValue) {
        if (newValue.equals(FrequencySettings.FrequencyMode.TWELVEP) && !settings.isSfclk12_5HzEnabled()) {
            enqueueChange(OutputType.SOUT_SFCLK_12_5Hz, OutputState.ENABLED);
        }
        if (newValue.equals(FrequencySettings.FrequencyMode.TWENTYFIVE) && !settings.isSfclk25HzEnabled()) {
            enqueueChange(OutputType.SOUT_SFCLK_25Hz, OutputState.ENABLED);
        }
        if (newValue.equals(FrequencySettings.FrequencyMode.FIFTY) && !settings.isSfclk50HzEnabled()) {
            enqueueChange(OutputType.SOUT_SFCLK_50Hz, OutputState.ENABLED);
        }
        if (newValue.equals(FrequencySettings.FrequencyMode.HUNDRED) && !settings.isSfclk100HzEnabled()) {
            enqueueChange(OutputType.SOUT_SFCLK_100Hz, OutputState.ENABLED);
        }
        // DISABLE turns off one rate: the first one enabled in the order 100, 12.5, 25, 50 Hz. For
        // example, if 25 Hz and 50 Hz are both on, only 25 Hz is queued.
        if (newValue.equals(FrequencySettings.FrequencyMode.DISABLE) && settings.isSfclkEnabled()) {
            OutputType type_id = null;
            if (settings.isSfclk100HzEnabled()) {
                type_id = OutputType.SOUT_SFCLK_100Hz;
            } else if (settings.isSfclk12_5HzEnabled()) {
                type_id = OutputType.SOUT_SFCLK_12_5Hz;
            } else if (settings.isSfclk25HzEnabled()) {
                type_id = OutputType.SOUT_SFCLK_25Hz;
            } else if (settings.isSfclk50HzEnabled()) {
                type_id = OutputType.SOUT_SFCLK_50Hz;
            }
            enqueueChange(type_id, OutputState.DISABLED);
        }
    }

    /**
     * Does nothing when the request matches the model, so repeating the same value queues nothing.
     */
    public void setTenMhzOutput(boolean newValue) {
        if (newValue != settings.isTenMhzOutputEnabled()) {
            if (newValue) {
                enableTenMhz();
            } else {
                disableTenMhz();
            }
        }
    }

    /**
     * Same pattern as applyFrequencyMode, for the timing reference; DISABLE picks 10 MHz before 1
     * PPS.
     */
    public void applyReferenceMode(FrequencySettings.ReferenceMode newValue) {
        if (newValue.equals(FrequencySettings.ReferenceMode.TEN_MHZ) && !settings.isTref10MHzEnabled()) {
            enqueueChange(OutputType.TREF_10MHz, OutputState.ENABLED);
        }
        if (newValue.equals(FrequencySettings.ReferenceMode.ONE_PPS) && !settings.isTref1PpsEnabled()) {
            enqueueChange(OutputType.TREF_1PPS, OutputState.ENABLED);
        }
        if (newValue.equals(FrequencySettings.ReferenceMode.DISABLE) && settings.isTrefEnabled()) {
            OutputType ref_type_id = null;
            if (settings.isTref10MHzEnabled()) {
                ref_type_id = OutputType.TREF_10MHz;
            } else if (settings.isTref1PpsEnabled()) {
                ref_type_id = OutputType.TREF_1PPS;
            }
            enqueueChange(ref_type_id, OutputState.DISABLED);
        }
    }

    /**
     * Clears busy first, so an empty queue leaves the controller ready to start the next enqueued
     * change at once. A polled change updates the model before its command is sent. dispatch then
     * sets busy again, so each further change waits for another call here.
     */
    public void processNext() {
        busy = false;
        PendingChange next = pendingQueue.poll();
        if (null != next) {
            logger.debug(TEXT[1] + next.output + "" + next.state);
            applyChange(next.output, next.state);
            dispatch(next);
        }
    }

    /**
     * Every change adds to queuedPending and to one group counter: SOUT_10MHZ, the four SFCLK
     * rates, or the rest, such as the TREF outputs.
     */
    private void enqueueChange(OutputType output, OutputState state) {
        logger.debug(TEXT[0] + output + "" + state);
        PendingChange task = new PendingChange(output, state);
        pendingQueue.add(task);
        incrementQueuedPending();
        if (OutputType.SOUT_10MHZ.equals(output)) {
            incrementTenMhzPending();
        } else if (OutputType.SOUT_SFCLK_100Hz.equals(output) || OutputType.SOUT_SFCLK_50Hz.equals(output) || OutputType.SOUT_SFCLK_12_5Hz.equals(output)
                || OutputType.SOUT_SFCLK_25Hz.equals(output)) {
            incrementSfclkPending();
        } else {
            incrementOtherPending();
        }
        // Starts processing only when idle; otherwise the change waits behind those already
        // queued.
        if (!busy) {
            processNext();
        }
    }

    private void dispatch(PendingChange next) {
        // Set before the command executes, so changes queued during or after it wait instead of
        // running.
        busy = true;

        OutputType output = next.output;
        OutputState state = next.state;
        // The command target is resolved from the settings current at dispatch time.
        CoreAssetRegistry.getScenario().createCommand(CoreHelper.resolveTarget(settings), output, state).execute();
    }

    private void applyChange(OutputType output, OutputState state) {
        // Clears the pending flag of the output's group, then records the requested state: ENABLED
        // maps to true and DISABLED to false.
        applyOutputState(output);
        boolean enabled = state == OutputState.ENABLED;
        settings.setEnabled(enabled);
    }

    private void applyOutputState(OutputType output) {
        // Any output other than SOUT_10MHZ and the two TREF types falls into the SFCLK group.
        if (output == OutputType.SOUT_10MHZ) {
            settings.setTenMhzPending(false);
        } else if (output == OutputType.TREF_10MHz || output == OutputType.TREF_1PPS) {
            settings.setTrefPending(false);
        } else {
            settings.setSfclkPending(false);
        }
    }

    public void enableTenMhz() {
        enqueueChange(OutputType.SOUT_10MHZ, OutputState.ENABLED);
    }

    /**
     * Queues a disable only if the model shows the output enabled. enableTenMhz has no such check;
     * setTenMhzOutput makes it for both directions.
     */
    public void disableTenMhz() {
        if (settings.isTenMhzOutputEnabled()) {
            enqueueChange(OutputType.SOUT_10MHZ, OutputState.DISABLED);
        }
    }

    /**
     * Handles the groups in the order 10 MHz, SFCLK, reference, each only if it is currently
     * enabled. The 10 MHz and SFCLK disables are first marked as requested, and the frequency mode
     * is set to DISABLE so the model matches. The reference gets no request flag.
     */
    public void disableAll() {
        if (settings.isTenMhzOutputEnabled()) {
            settings.setTenMhzDisableRequested(true);
            disableTenMhz();
        }

        if (settings.isSfclkEnabled()) {
            settings.setSfclkDisableRequested(true);
            settings.setFrequencyMode(FrequencySettings.FrequencyMode.DISABLE);
            applyFrequencyMode(FrequencySettings.FrequencyMode.DISABLE);
        }

        if (settings.isTrefEnabled()) {
            applyReferenceMode(FrequencySettings.ReferenceMode.DISABLE);
        }
    }

    /**
     * Needs the panel that initialize creates.
     */
    public void refreshView() {
        panel.updateControls();
        panel.updateStatus();
    }

    protected void incrementTenMhzPending() {
        tenMhzPending++;
    }

    protected void decrementTenMhzPending() {
        tenMhzPending--;
    }

    protected void incrementSfclkPending() {
        sfclkPending++;
    }

    protected void decrementSfclkPending() {
        sfclkPending--;
    }

    protected void incrementOtherPending() {
        otherPending++;
    }

    protected void decrementOtherPending() {
        otherPending--;
    }

    protected void incrementQueuedPending() {
        queuedPending++;
    }

    protected void decrementQueuedPending() {
        queuedPending--;
    }

    /**
     * Zero means no counted change is outstanding in that group.
     */
    protected boolean isQueuedIdle() {
        return queuedPending == 0;
    }

    protected boolean isOtherIdle() {
        return otherPending == 0;
    }

    protected boolean isSfclkIdle() {
        return sfclkPending == 0;
    }

    protected boolean isTenMhzIdle() {
        return tenMhzPending == 0;
    }

    /**
     * Sets all four counters to zero, so every idle check then returns true.
     */
    protected void resetPending() {
        tenMhzPending = 0;
        sfclkPending = 0;
        otherPending = 0;
        queuedPending = 0;
    }

    @Override
    public Object getModel() {
        return getSettings();
    }

}
