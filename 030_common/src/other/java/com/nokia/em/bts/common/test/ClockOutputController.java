/*
 * Runs the clock output settings screen. It holds a FrequencySettings model and a FrameView, and
 * turns requests to switch the 10 MHz output, the SFCLK frequency or the TREF reference into
 * single-signal changes kept in a FIFO queue. Each change is counted in a per-group counter and in
 * an overall pending counter, and is started at once when no other change is in flight. Starting a
 * change clears the group's pending flag in the model, records whether it enables, and executes a
 * frequency difference scenario built from the current settings. changeInProgress then stays set
 * until processNext is called again, and initialize must run before the other methods that use the
 * model, view or snapshot handler.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.ModelConverter;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * MVC view whose model is the FrequencySettings instance; its view is the FrameView created on the
 * first initialize.
 */
public class ClockOutputController extends MvcView {

    /**
     * Two-entry table filled once in the static block below; entry 0 is the prefix of the enqueue
     * debug message and entry 1 the prefix of the dequeue debug message.
     */
    private static final String[] strings;

    // XOR-decodes the string table
    static
    {
                String[] decoded = new String[2];
                String[] target = decoded;
                int slot = 0;
                String encoded = "";
                int nextState = -1;
                decode:
                while (true)
                {
                    int state = nextState;
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int position = 0;
                    int limit = length;
                    char[] buffer = chars;
                    int checkDone;
                    if (length <= 1)
                    {
                        checkDone = 0;
                    }
                    else
                    {
                        checkDone = 1;
                    }
                    while (true)
                    {
                        if (checkDone == 0)
                        {
                            char[] work = buffer;
                            int index = position;
                            while (true)
                            {
                                char current = work[index];
                                int key;
                                switch (position % 5)
                                {
                                    case 0:
                                        key = 67;
                                        break;
                                    case 1:
                                        key = 28;
                                        break;
                                    case 2:
                                        key = 46;
                                        break;
                                    case 3:
                                        key = 61;
                                        break;
                                    default:
                                        key = 35;
                                        break;
                                }
                                work[index] = (char) (current ^ key);
                                position++;
                                if (limit != 0)
                                {
                                    break;
                                }
                                work = buffer;
                                index = limit;
                            }
                            checkDone = 1;
                            continue;
                        }
                        if (limit <= position)
                        {
                            String value = new String(buffer).intern();
                            // The first pass runs with state -1, stores slot 0 and restarts the
                            // outer loop for slot 1 with state 0; the second pass stores slot 1,
                            // publishes the array to strings and leaves the loop.
                            switch (state)
                            {
                                case 0:
                                    target[slot] = value;
                                    strings = decoded;
                                    break decode;
                                default:
                                    target[slot] = value;
                                    target = decoded;
                                    slot = 1;
                                    encoded = "";
                                    nextState = 0;
                                    continue decode;
                            }
                        }
                        checkDone = 0;
                    }
                }
    }
                /**
                 * Used only for the debug lines written when a change is queued and when it is
                 * taken off the queue.
                 */
                private final Logger log = Logger.getLogger(ClockOutputController.class);
                /**
                 * Created lazily by initialize, replaceable through setFrequencySettings and set
                 * to null by destroy; every apply, enable and disable method dereferences it, so
                 * it must be set before they run.
                 */
                protected FrequencySettings frequencySettings;
                protected FrameView frameView;
                /**
                 * Set by sendChange once a scenario has been executed and cleared by processNext;
                 * enqueueChange reads it to decide whether a newly queued change can start
                 * straight away or must wait in the queue.
                 */
                private boolean changeInProgress = false;
                /**
                 * Per-group counts of queued changes, raised in enqueueChange and lowered only
                 * through the matching pop methods; a group reads as idle when its count is zero.
                 */
                private volatile int tenMhzCount;
                private volatile int sfclkCount;
                private volatile int trefCount;
                /**
                 * Counts every queued change, whatever its group, so it is at least as large as
                 * any single group count until the pop methods or reset lower it.
                 */
                private volatile int pendingCount;
                private SnapshotHandler snapshotHandler;
                /**
                 * Changes wait here in arrival order; processNext removes and sends them one at a
                 * time, from the head.
                 */
                protected Queue<PendingChange> pendingQueue = new LinkedList<>();
                
                /**
                 * Safe to call again: the model and frame view are built only while
                 * frequencySettings is null, but a new snapshot handler is created on every call.
                 */
                public void initialize()
                {
                    if (this.frequencySettings == null)
                    {
                        // The model gets a reference back to this controller before the view is
                        // built, so the view is created against a model that already exists.
                        this.frequencySettings = new FrequencySettings(this);
                        UserInterface userInterface = (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class);
                        this.frameView = new FrameView(this, userInterface.getFrame());
                        setView(this.frameView);
                    }
                    // updateView dereferences this handler, so initialize has to run before the
                    // first updateView.
                    this.snapshotHandler = new SnapshotHandler(this);
                }

                @Override
                public ControllerResult getView()
                {
                    // The view is brought up to date from the model before the framework hands it
                    // out; before initialize there is no frame, and the refresh is skipped.
                    if (this.frameView != null)
                    {
                        this.frameView.refreshView();
                    }
                    return super.getView();
                }

                @Override
                public void updateView()
                {
                   // While the core context is opening a snapshot, the saved settings are loaded
                   // before the view is redrawn, so the redraw shows the snapshot state.
                   if (CoreContext.getInstance().isSnapshotOpening())
                   {
                       this.snapshotHandler.loadSnapshot();
                   }
                    super.updateView(true);
                }

                @Override
                public void destroy()
                {
                    // Only the model is released here; after this, getModel returns null, and the
                    // next initialize builds a new model and a new frame view.
                    super.destroy();

                    if (this.frequencySettings != null)
                    {
                        this.frequencySettings.dispose();
                        this.frequencySettings = null;
                    }
                }

                /**
                 * Replaces the model used by every later change, including the scenario input that
                 * sendChange builds.
                 */
                public void setFrequencySettings(FrequencySettings frequencySettings)
                {
                    this.frequencySettings = frequencySettings;
                }

                public FrequencySettings getFrequencySettings()
                {
                    return this.frequencySettings;
                }

                /**
                 * Queues at most one change. Only the chosen frequency is enabled, and only when
                 * it is not already on; for example, choosing TWENTYFIVE while 25 Hz is off queues
                 * SOUT_SFCLK_25Hz ENABLED, and choosing it again while 25 Hz is on queues nothing.
                 * The other SFCLK signals are not disabled here.
                 */
                public void applyFrequency(FrequencySettings.SfclkFrequency sfclkFrequency)
                {

                    if (sfclkFrequency.equals(FrequencySettings.SfclkFrequency.TWELVEP)
                            && !frequencySettings.isSfclk12_5HzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_12_5Hz,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }

                    if (sfclkFrequency.equals(FrequencySettings.SfclkFrequency.TWENTYFIVE)
                            && !frequencySettings.isSfclk25HzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_25Hz,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }

                    if (sfclkFrequency.equals(FrequencySettings.SfclkFrequency.FIFTY)
                            && !frequencySettings.isSfclk50HzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_50Hz,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }

                    if (sfclkFrequency.equals(FrequencySettings.SfclkFrequency.HUNDRED)
                            && !frequencySettings.isSfclk100HzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_100Hz,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }

                    // DISABLE turns off a single SFCLK signal, picked in the fixed order 100 Hz,
                    // 12.5 Hz, 25 Hz, 50 Hz; if both 100 Hz and 50 Hz read as enabled, only 100 Hz
                    // is queued for disabling.
                    if (sfclkFrequency.equals(FrequencySettings.SfclkFrequency.DISABLE)
                            && frequencySettings.isSfclkEnabled())
                    {
                        FrequencyDifferenceData.ClockSignal lastEnabled = null;
                        if (frequencySettings.isSfclk100HzEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_100Hz;
                        }
                        else if (frequencySettings.isSfclk12_5HzEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_12_5Hz;
                        }
                        else if (frequencySettings.isSfclk25HzEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_25Hz;
                        }
                        else if (frequencySettings.isSfclk50HzEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_50Hz;
                        }
                        enqueueChange(lastEnabled, FrequencyDifferenceData.ClockState.DISABLED);
                    }
                }

                /**
                 * Acts only when the requested state differs from the model; for example, passing
                 * true while 10 MHz already reads enabled queues nothing.
                 */
                public void setOutputEnabled(boolean outputEnabled)
                {
                    if (outputEnabled != frequencySettings.isTenMhzEnabled())
                    {
                        if (outputEnabled)
                        {
                            enableTenMhz();
                        }
                        else
                        {
                            disableTenMhz();
                        }
                    }
                }

                /**
                 * Works like applyFrequency for the two reference sources: the selected one is
                 * enabled when it is off, and the other is left as it is.
                 */
                public void applyReference(FrequencySettings.ReferenceSource referenceSource)
                {


                    if (referenceSource.equals(FrequencySettings.ReferenceSource.TEN_MHZ)
                            && !frequencySettings.isTref10MhzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.TREF_10MHz,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }
                    if (referenceSource.equals(FrequencySettings.ReferenceSource.ONE_PPS)
                            && !frequencySettings.isTref1PpsEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.TREF_1PPS,
                                FrequencyDifferenceData.ClockState.ENABLED);
                    }
                    // When both references read as enabled, 10 MHz is the one queued for
                    // disabling, because it is checked first.
                    if (referenceSource.equals(FrequencySettings.ReferenceSource.DISABLE)
                            && frequencySettings.isTrefEnabled())
                    {
                        FrequencyDifferenceData.ClockSignal lastEnabled = null;
                        if (frequencySettings.isTref10MhzEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.TREF_10MHz;
                        }
                        else if (frequencySettings.isTref1PpsEnabled())
                        {
                            lastEnabled = FrequencyDifferenceData.ClockSignal.TREF_1PPS;
                        }
                        enqueueChange(lastEnabled, FrequencyDifferenceData.ClockState.DISABLED);
                    }

                }

                /**
                 * Starts the next queued change, if there is one. It clears changeInProgress
                 * first, so if the queue is empty the controller is left idle and the next
                 * enqueueChange sends its change at once.
                 */
                public void processNext()
                {
                    changeInProgress = false;
                    PendingChange change = pendingQueue.poll();
                    if (null != change)
                    {
                        log.debug(strings[1] + change.output + "" + change.state);
                        // The model is updated before the scenario is built, so the scenario input
                        // already carries the cleared pending flag and the last-change value for
                        // this signal.
                        applyChange(change.output, change.state);
                        sendChange(change);
                    }
                }

                /**
                 * Every request passes through here. The change is queued behind any earlier ones,
                 * the overall and group counters go up, and the change is sent now only if none is
                 * in flight; otherwise it waits for a later processNext.
                 */
                private void enqueueChange(FrequencyDifferenceData.ClockSignal outputSignal,
                        FrequencyDifferenceData.ClockState enable)
                {
                    log.debug(strings[0] + outputSignal + "" + enable);
                    PendingChange pendingChange = new PendingChange(outputSignal, enable);
                    pendingQueue.add(pendingChange);
                    pushPending();

                    // Group selection: SOUT_10MHZ counts as 10 MHz, the four SOUT_SFCLK signals
                    // count as SFCLK, and any other signal, including the two TREF signals, counts
                    // as TREF.
                    if (FrequencyDifferenceData.ClockSignal.SOUT_10MHZ.equals(outputSignal))
                    {
                        pushTenMhz();
                    }
                    else if (FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_100Hz.equals(outputSignal)
                            || FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_50Hz.equals(outputSignal)
                            || FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_12_5Hz.equals(outputSignal)
                            || FrequencyDifferenceData.ClockSignal.SOUT_SFCLK_25Hz.equals(outputSignal))
                    {
                        pushSfclk();
                    }
                    else
                    {
                        pushTref();
                    }

                    // When a change is already in flight the new one stays queued, so only one
                    // scenario runs at a time and changes go out in arrival order.
                    if (!changeInProgress)
                    {
                        processNext();
                    }
                }

                /**
                 * Marks a change as in flight and runs the scenario synchronously through execute;
                 * changeInProgress stays true until processNext is called.
                 */
                private void sendChange(PendingChange pendingChange)
                {
                    changeInProgress = true;
                    FrequencyDifferenceData.ClockSignal outputSignal = pendingChange.output;
                    FrequencyDifferenceData.ClockState enable = pendingChange.state;
                    // The scenario input is converted from the whole current model, not only from
                    // the changed signal, together with the signal and the target state.
                    CoreContext.getScenarioFactory().createFrequencyDifference(ModelConverter.toScenarioInput(frequencySettings), outputSignal, enable).execute();
                }

                /**
                 * Updates the model for a change as it leaves the queue: it clears the pending
                 * flag of the signal's group and records whether this change turns the signal on
                 * or off.
                 */
                private void applyChange(FrequencyDifferenceData.ClockSignal outputSignal,
                        FrequencyDifferenceData.ClockState enable)
                {
                    updateOutputs(outputSignal);

                    // Any state other than ENABLED, such as DISABLED, is recorded as false.
                    boolean signalEnable = enable == FrequencyDifferenceData.ClockState.ENABLED;
                    frequencySettings.setLastChangeEnabled(signalEnable);
                }

                /**
                 * Same grouping as enqueueChange, written with identity comparison: the two TREF
                 * signals clear the TREF flag, and any other signal that is not SOUT_10MHZ clears
                 * the SFCLK flag.
                 */
                private void updateOutputs(FrequencyDifferenceData.ClockSignal outputSignal)
                {
                    if (outputSignal == FrequencyDifferenceData.ClockSignal.SOUT_10MHZ)
                    {
                        frequencySettings.setTenMhzPending(false);
                    }
                    else if ((outputSignal == FrequencyDifferenceData.ClockSignal.TREF_10MHz)
                            || (outputSignal == FrequencyDifferenceData.ClockSignal.TREF_1PPS))
                    {
                        frequencySettings.setTrefPending(false);
                    }
                    else
                    {
                        frequencySettings.setSfclkPending(false);
                    }
                }

                /**
                 * Unlike disableTenMhz, this does not check the model first, so calling it while
                 * 10 MHz is already on still queues an ENABLED change.
                 */
                public void enableTenMhz()
                {
                    enqueueChange(
                            FrequencyDifferenceData.ClockSignal.SOUT_10MHZ,
                            FrequencyDifferenceData.ClockState.ENABLED);
                }

                /**
                 * Queues nothing when the model already shows 10 MHz off.
                 */
                public void disableTenMhz()
                {
                    if (frequencySettings.isTenMhzEnabled())
                    {
                        enqueueChange(
                                FrequencyDifferenceData.ClockSignal.SOUT_10MHZ,
                                FrequencyDifferenceData.ClockState.DISABLED);
                    }
                }

                /**
                 * Queues up to three changes in order: 10 MHz, one SFCLK signal, then one TREF
                 * signal. With all three groups on, the 10 MHz change is sent at once if the
                 * controller is idle, and the other two wait for later processNext calls.
                 */
                public void disableAllSources()
                {
                    if (frequencySettings.isTenMhzEnabled())
                    {
                        frequencySettings.setTenMhzDisabling(true);
                        disableTenMhz();
                    }
                    if (frequencySettings.isSfclkEnabled())
                    {
                        frequencySettings.setSfclkDisabling(true);
                        // The model's SFCLK frequency is set to DISABLE before the change is
                        // queued, so the scenario input for that change already shows SFCLK
                        // disabled.
                        frequencySettings.setSfclkFrequency(FrequencySettings.SfclkFrequency.DISABLE);
                        applyFrequency(FrequencySettings.SfclkFrequency.DISABLE);
                    }
                    if (frequencySettings.isTrefEnabled())
                    {
                        applyReference(FrequencySettings.ReferenceSource.DISABLE);
                    }
                }

                /**
                 * Uses frameView without a null check, so it needs a prior initialize.
                 */
                public void refresh()
                {
                    frameView.refreshControls();
                    frameView.refreshStatus();
                }

                /**
                 * Each push method is called from enqueueChange for its group; each pop method
                 * lowers the same counter by one.
                 */
                protected void pushTenMhz()
                {
                    tenMhzCount++;
                }

                protected void popTenMhz()
                {
                    tenMhzCount--;
                }

                protected void pushSfclk()
                {
                    sfclkCount++;
                }

                protected void popSfclk()
                {
                    sfclkCount--;
                }

                protected void pushTref()
                {
                    trefCount++;
                }

                protected void popTref()
                {
                    trefCount--;
                }

                protected void pushPending()
                {
                    pendingCount++;
                }

                protected void popPending()
                {
                    pendingCount--;
                }

                /**
                 * True only when the pushes and pops of every queued change balance out, or after
                 * reset.
                 */
                protected boolean isPendingIdle()
                {
                    return pendingCount == 0;
                }

                protected boolean isTrefIdle()
                {
                    return trefCount == 0;
                }

                protected boolean isSfclkIdle()
                {
                    return sfclkCount == 0;
                }

                protected boolean isTenMhzIdle()
                {
                    return tenMhzCount == 0;
                }

                /**
                 * Zeroes all four counters without touching pendingQueue or changeInProgress, so
                 * queued changes are still sent even though every group then reads as idle.
                 */
                protected void reset()
                {
                    tenMhzCount = 0;
                    sfclkCount = 0;
                    trefCount = 0;
                    pendingCount = 0;
                }

                /**
                 * Returns null before initialize, or after destroy, unless a model was set through
                 * setFrequencySettings.
                 */
                @Override
                public Object getModel()
                {
                    return getFrequencySettings();

                }

                /**
                 * One queued request: the signal to change and its target state. The fields are
                 * read directly by the outer class and are never reassigned after construction.
                 */
                private static class PendingChange
                {
                    private FrequencyDifferenceData.ClockSignal output;
                    private FrequencyDifferenceData.ClockState state;

                    PendingChange(FrequencyDifferenceData.ClockSignal output, FrequencyDifferenceData.ClockState state)
                    {
                        this.output = output;
                        this.state = state;
                    }
                }
}
