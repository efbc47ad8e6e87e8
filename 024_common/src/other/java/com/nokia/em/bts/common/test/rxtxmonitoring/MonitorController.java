/*
 * Holds the latest SFP monitoring values by name and tells registered listeners when they change.
 * The public commands, such as startMonitoring, setInterval, setDelay, pause and applyValues, and
 * the connection events do no work themselves. Each one forwards to the current StateHandler,
 * which starts in ReadyState.instance and can switch through setState. The state calls back into
 * the ControllerCallbacks methods (start, stop, loadValues, reset and the pass-throughs to
 * CurrentValues). The query methods read the name index, which replaceValues and loadValues swap
 * out whole and reset clears in place.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.ReadyState;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.StateHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpValue;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Provides interface and glue for monitoring values from SFPs.
 */
public class MonitorController implements SfpDataMonitor, ConnectionListener,
        ControllerCallbacks {

    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Field initialisers run before this body, so the list and the map already exist when
     * ComponentBinder.bind(this) runs; the state is set only after the bind.
     */
    public MonitorController() {

        ComponentBinder.bind(this);
        state = ReadyState.instance;
    }

    /**
     * The entries added to this controller.
     */
    private List<Listener> entries = new ArrayList<Listener>();

    /**
     * Listeners keep the order they were added in, and duplicates are not filtered, so an entry
     * added twice is notified twice.
     */
    public void addEntry(Listener entry) {
        entries.add(entry);
    }

    /**
     * The SFP data monitoring scenario of this controller.
     */
    private SfpScenario scenario;

    /**
     * The map values are copied into a new list before wrapping, so a list already returned does
     * not change after a later replace, load or reset; its order follows the HashMap and is not
     * sorted.
     */
    public List<SfpParameter> getValues() {
        return Collections.unmodifiableList(new ArrayList<SfpParameter>(
                valuesByName.values()));
    }

    /**
     * The current SFP values, indexed by name of value.
     */
    private Map<String, SfpParameter> valuesByName = new HashMap<String, SfpParameter>();

    protected List<Listener> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * The current values of this controller.
     */
    private CurrentValues currentValues;

    /**
     * startMonitoring and the command methods below only forward to the current state; what each
     * one does depends on which StateHandler is active at the time.
     */
    public void startMonitoring() {

        state.onReset(this);
    }

    public void setInterval(int interval) {

        state.onCommand(this, interval);

    }

    public void stopMonitoring() {

        state.onTick(this);
    }

    public void setDelay(int delay) {
        state.onFlag(this, delay);

    }

    public void applyValues(List<SfpParameter> values) {

        state.onData(this, values);
    }

    private void notifyEntries() {
        // Notify for each entry
        for (final Listener entry : entries) {
            entry.valuesChanged();
        } // for
    }

    /**
     * An unknown name gives an empty immutable list; a known name gives exactly two entries, local
     * first and far end second.
     */
    public List<SfpValue> getEntriesFor(final String n) {

        // May be empty
        SfpParameter value = valuesByName.get(n);

        if (value == null) {
            return Collections.emptyList();
        }

        return entriesOf(value);
    }

    private List<SfpValue> entriesOf(SfpParameter value) {

        SfpValue localEntry = value.getLocal();
        SfpValue farEndEntry = value.getFarEnd();
        List<SfpValue> entries = new ArrayList<SfpValue>();
        entries.add(localEntry);
        entries.add(farEndEntry);

        return Collections.unmodifiableList(entries);
    }

    /**
     * Uses the same lookup as getEntriesFor but returns the sample sets of the requested series
     * type for both ends, local first; an unknown name gives an empty list.
     */
    public List<SampleSet> getRangesFor(String n, SampleSet.SeriesType type) {

        SfpParameter value = valuesByName.get(n);
        if (value == null) {
            return Collections.emptyList();
        }

        return rangesOf(value, type);
    }

    private List<SampleSet> rangesOf(SfpParameter value, SampleSet.SeriesType type) {

        SampleSet localRange = value.getLocal().getSamples(type);
        SampleSet farEndRange = value.getFarEnd().getSamples(type);

        List<SampleSet> ranges = new ArrayList<SampleSet>();
        ranges.add(localRange);
        ranges.add(farEndRange);

        return Collections.unmodifiableList(ranges);
    }

    /**
     * The whole index is replaced rather than merged, so names missing from the new list
     * disappear; listeners are notified after the swap so they read the new values.
     */
    public void replaceValues(List<SfpParameter> values) {

        valuesByName = indexValues(values);

        // Notify all entry listeners
        notifyEntries();
    }

    /**
     * A later value with the same name overwrites an earlier one, e.g. [A, B, A'] indexes to
     * {A→A', B→B}; an empty list gives an empty map, and isEmpty then returns true.
     */
    private Map<String, SfpParameter> indexValues(List<SfpParameter> values) {

        Map<String, SfpParameter> indexedValues = new HashMap<String, SfpParameter>();
        for (SfpParameter value : values) {
            indexedValues.put(value.getName(), value);
        }

        return indexedValues;

    }

    /**
     * Builds one record for each stored value with both site names formatted, then sorts by
     * MonitoringRecord's natural order so the result does not depend on HashMap iteration order.
     */
    public List<MonitoringRecord> getSummaries() {

        List<MonitoringRecord> summaries = new ArrayList<MonitoringRecord>();

        for (SfpParameter value : valuesByName.values()) {

            String localSfp = RxTxMonitoringUtils.formatSiteName(value.getLocal()
                    .getSite());
            String farEndSfp = RxTxMonitoringUtils.formatSiteName(value.getFarEnd()
                    .getSite());
            summaries.add(new MonitoringRecord(value.getName(), localSfp, farEndSfp,
                    value.getInfo()));
        }

        Collections.sort(summaries);
        return Collections.unmodifiableList(summaries);
    }

    /**
     * currentValues must be attached before the state triggers start, stop or any pass-through
     * callback, since those use it without a null check; the state is told through onInit only
     * after the field is set.
     */
    public void attachCurrentValues(CurrentValues values) {

        currentValues = values;
        state.onInit(this);
    }

    public void pause() {

        state.onStop(this);
    }

    public boolean isEmpty() {

        return (valuesByName == null) || (valuesByName.isEmpty());
    }

    /**
     * Forwards to the state's onLoad and returns true in every case; connectionResumed forwards to
     * onSave, and connectionAborted does nothing.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event)
            throws Exception {

        state.onLoad(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {

        state.onSave(this);

    }

    @Override
    public void connectionAborted() throws Exception {
    }

    public SfpParameter getValue(String n) {

        return valuesByName.get(n);
    }

    @Override
    public void setState(StateHandler theState) {

        this.state = theState;
    }

    private StateHandler state;

    @Override
    public StateHandler getState() {
        return state;
    }

    /**
     * The scenario is looked up through SessionManager only when the field is null: on the first
     * start, or after dispose or clearScenario. The result is cast to SfpScenario, and the
     * scenario starts before the current values do.
     */
    @Override
    public void start() {

        if (scenario == null) {
            scenario = (SfpScenario) SessionManager.getInstance().lookup(
                    CoreContext.of(this));
        }
        scenario.start();

        currentValues.start();

    }

    /**
     * Stops the scenario if there is one, and the current values.
     */
    @Override
    public void stop() {

        // Stop all if possible
        if (null != scenario) {
            scenario.stop();
        }

        currentValues.stop();

    }

    private static final String factoryKey = ""
            .intern();

    @Override
    public void enterFactory() {

        // Factory mode is activated with the localized key before the current values are told that
        // it was entered.
        FactoryMode.activate(RxTxMonitoringUtils.localize(factoryKey),
                null, false);
        currentValues.onFactoryEntered();

    }

    /**
     * suspend and the methods after it, down to clearDisplay, pass straight through to
     * currentValues and need it to be attached.
     */
    @Override
    public void suspend() {

        currentValues.suspend();

    }

    @Override
    public void resume() {

        currentValues.resume();

    }

    @Override
    public void refresh() {

        currentValues.refresh();

    }

    @Override
    public void reload() {

        currentValues.reload();

    }

    @Override
    public void disable() {

        currentValues.disable();

    }

    @Override
    public void enable() {

        currentValues.enable();

    }

    @Override
    public void clearDisplay() {

        currentValues.clearDisplay();

    }

    /**
     * Works like replaceValues: the index is rebuilt whole, then every listener is notified.
     */
    @Override
    public void loadValues(List<SfpParameter> values) {

        valuesByName = indexValues(values);

        // Notify all entry listeners
        notifyEntries();
    }

    /**
     * Setting the field to null after disposing makes the next start look up a new scenario
     * instead of restarting the disposed one.
     */
    @Override
    public void dispose() {

        // Clean up: release scenario handle
        if (null != scenario) {
            scenario.dispose();
            scenario = null;
        }

        currentValues.dispose();
    }

    /**
     * The existing map is cleared in place; lists returned earlier by getValues are copies and
     * keep their contents.
     */
    @Override
    public void reset() {

        // Clear all stored values.
        valuesByName.clear();

        // Notify all registered listeners.
        notifyEntries();
    }

    /**
     * Drops the reference without disposing the scenario; the next start performs a fresh lookup.
     */
    public void clearScenario() {

        scenario = null;
    }

}
