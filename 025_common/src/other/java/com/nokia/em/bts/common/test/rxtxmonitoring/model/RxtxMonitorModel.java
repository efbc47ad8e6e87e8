/*
 * Keeps the current cable-pair snapshot, keyed by pair key, behind an AtomicReference whose maps
 * are replaced rather than edited, and fans model events out to ModelListeners. SFP data arrives
 * through onSfpData, is parsed against the existing pairs, swapped in and announced with
 * fireSnapshot; single-field edits arrive through updateField and are announced with notifyEntry.
 * Commands, options, start, prepare, abort and connection changes are delegated to the current
 * TestState, which receives this model and can use its MonitoringContext methods to swap the
 * state, drive the lazily created collector, clear data and fire events. While a snapshot is being
 * opened, startMonitoring and updateField only announce a reset.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePairParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxtxMonitoringParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.SnapshotCablePairParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.TestState;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.Node;

/**
 * Condensed model implementation for monitor test. Contains all needed data.
 */
public class RxtxMonitorModel implements SfpDataListener, ConnectionListener,
    MonitoringContext
{
    /**
     * Result common data.
     */
    private RxtxResultLists lists;

    /**
     * Flag handed to listeners together with the result lists.
     */
    private boolean connected;

    public static final boolean ENABLED = true;

    public static final boolean DISABLED = false;

    /**
     * Snapshot data.
     */
    private AtomicReference<Map<String, CablePair>> snapshotRef;

    /**
     * Source XML parser.
     */
    private CablePairParser parser;

    /**
     * Model state.
     */
    private TestState state;

    /**
     * Model listeners.
     */
    private List<ModelListener> listeners = new ArrayList<>();

    /**
     * Data collector.
     */
    private SfpDataMonitoring sfpCollector;

    public RxtxMonitorModel(RxtxResultLists lists, boolean connected, TestState default_state, CablePairParser parser)
    {
        this.lists = lists;
        // connectionInterrupted and connectionResumed below arrive through this registration and
        // forward to the current state.
        ConnectionMonitor.addPendingListener(this);

        this.state = default_state;
        this.parser = parser;
        this.connected = connected;
        // Starts with an empty map so getPairs, hasNoPairs and getSnapshot never see null; every
        // later change in this class stores a new map instead of mutating the current one.
        snapshotRef = new AtomicReference<Map<String, CablePair>>(new HashMap<String, CablePair>());
    }

    /**
     * Data update hook.
     */
    public void calibrate()
    {
        state.calibrate(this);
    }

    /**
     * Command update hook.
     */
    public void handleCommand(int code)
    {
        state.handleCommand(this, code);
    }

    /**
     * Data cancel hook.
     */
    public void abort()
    {
        state.abort(this);
    }

    /**
     * Option switching hook.
     */
    public void handleOption(int option)
    {
        state.handleOption(this, option);
    }

    /**
     * Fetched data transform hook.
     */
    public void attachResult(SfpDataResult result)
    {
        state.attachResult(this, result);
    }

    @Override
    public void onSfpData(SfpDataResult result)
    {
        Node sourceNode = result.getNode();
        // Opening a saved snapshot switches to a snapshot-specific parser that wraps
        // RxtxMonitoringParser, and that parser stays in place for later calls too.
        if (isSnapshotOpening())
        {
            parser = new SnapshotCablePairParser(new RxtxMonitoringParser());
        }

        // getAndUpdate may apply the function more than once under contention, so mergeNode must
        // have no side effects; it returns a fresh map each time.
        snapshotRef.getAndUpdate(map -> mergeNode(map, sourceNode));

        fireSnapshot();
    }

    private Map<String, CablePair> mergeNode(Map<String, CablePair> map, Node sourceNode)
    {
        // The parser gets the new node plus a copy of the current pairs, and its output list is
        // re-keyed by toMap.
        return toMap(parser.parse(sourceNode, new ArrayList<CablePair>(snapshotRef.get().values())));
    }

    /**
     * @return unified cable pair list
     */
    public List<CablePair> getPairs()
    {
        // The values are copied first, so the returned list does not change when the snapshot map
        // is later replaced.
        return Collections.unmodifiableList(new ArrayList<>(snapshotRef.get().values()));
    }

    @Override
    public void fireSnapshot()
    {
        for (ModelListener listener : listeners)
        {
            // Each listener gets its own DataEvent and each reads snapshotRef again, so a swap
            // during the loop can give later listeners a newer map.
            listener.onSnapshot(new DataEvent(snapshotRef.get()));
        }
    }

    public void notifyEntry(String key)
    {
        for (ModelListener listener : listeners)
        {
            // The entry value is null if the key is not in the snapshot at this moment.
            listener.onEntry(new RxtxEntry(key, snapshotRef.get().get(key)));
        }
    }

    @Override
    public void fireMonitoringStarted()
    {
        for (ModelListener listener : listeners)
        {
            listener.onMonitoringStarted();
        }
    }

    @Override
    public void fireMonitoringStopped()
    {
        for (ModelListener listener : listeners)
        {
            listener.onMonitoringStopped();
        }
    }

    @Override
    public void fireMonitoringPaused()
    {
        for (ModelListener listener : listeners)
        {
            listener.onMonitoringPaused();
        }
    }

    @Override
    public void fireMonitoringResumed()
    {
        for (ModelListener listener : listeners)
        {
            listener.onMonitoringResumed();
        }
    }

    @Override
    public void fireConnectionLost()
    {
        for (ModelListener listener : listeners)
        {
            listener.onConnectionLost();
        }
    }

    @Override
    public void fireConnectionRestored()
    {
        for (ModelListener listener : listeners)
        {
            listener.onConnectionRestored();
        }
    }

    @Override
    public void fireIdle()
    {
        for (ModelListener listener : listeners)
        {
            listener.onIdle();
        }
    }

    @Override
    public void fireFailure()
    {
        for (ModelListener listener : listeners)
        {
            listener.onFailure();
        }
    }

    @Override
    public void fireNoData()
    {
        for (ModelListener listener : listeners)
        {
            listener.onNoData();
        }
    }

    public void notifyReset()
    {
        for (ModelListener listener : listeners)
        {
            listener.onReset();
        }
    }

    /**
     * Transforms parser parameters to map by key.
     */
    private Map<String, CablePair> toMap(List<CablePair> pairs)
    {
        Map<String, CablePair> result = new HashMap<>();
        for (CablePair pair : pairs)
        {
            // Pairs with the same key overwrite each other and the last one wins; for example keys
            // A, B, A leave two entries, holding the second A.
            result.put(pair.getKey(), pair);
        }

        return result;
    }

    /**
     * Start event hook.
     */
    public void startMonitoring()
    {
        // While a snapshot is being opened, nothing is cleared and the state is not started;
        // listeners only get onReset.
        if (isSnapshotOpening())
        {
            notifyReset();
            return;
        }

        // Dropping the collector reference makes the next startCollector create a new one, and the
        // map is emptied before the state starts so earlier pairs do not carry over.
        clearSfpCollector();
        snapshotRef.getAndUpdate(map -> new HashMap<String, CablePair>());
        state.start(this);
    }

    public void prepare()
    {
        state.prepare(this);
    }

    /**
     * @return true if pairs are not defined
     */
    public boolean hasNoPairs()
    {
        return snapshotRef.get().isEmpty();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent arg0) throws Exception
    {
        // Always returns true after handing the interruption to the current state.
        state.connectionInterrupted(this);

        return true;
    }

    @Override
    public void connectionResumed() throws Exception
    {
        state.connectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception
    {
    }

    public Map<String, CablePair> getSnapshot()
    {
        return snapshotRef.get();
    }

    @Override
    public void setState(TestState ts)
    {
        state = ts;

    }

    @Override
    public TestState getState()
    {
        return state;
    }

    /**
     * Collector cleaner.
     */
    private void clearSfpCollector()
    {
        sfpCollector = null;
    }

    /**
     * Adds model listener.
     */
    public void addListener(ModelListener listener)
    {
        listeners.add(listener);
        // A new listener gets the result lists and the connected flag immediately; registering the
        // same listener twice adds it twice, so it is called twice per event.
        listener.onResult(new RxtxResultView(lists, connected));
    }

    /**
     * Update values after test in full snapshot
     */
    public void updateField(String cable, CableField field)
    {
        if (isSnapshotOpening())
        {
            notifyReset();
            return;
        }

        // Unknown cable keys are ignored, with no update and no notification.
        if(snapshotRef.get().containsKey(cable))
        {
            snapshotRef.getAndUpdate(snapshotMap -> mergeField(cable, field, snapshotMap));

            notifyEntry(cable);
        }
    }

    private Map<String, CablePair> mergeField(String keyField,
        CableField field, Map<String, CablePair> snapshotMap)
    {
        Map<String, CablePair> newMap = new HashMap<String, CablePair>(snapshotMap);
        // The changed pair comes from withValue, given the field and the field's reset value; the
        // old map is left untouched for anyone still holding it.
        newMap.put(keyField,
            snapshotMap.get(keyField).withValue(field, field.getResetValue()));
        return newMap;
    }

    /**
     * @return true if snapshot is opening
     */
    public boolean isSnapshotOpening()
    {
        // False when no CoreContext is current.
        return CoreContext.current() != null
            && CoreContext.current().isSnapshotOpening();
    }

    @Override
    public void startCollector()
    {
        if (sfpCollector == null)
        {
            // Created once and then reused; the model is handed in behind an async proxy, so the
            // collector's callbacks such as onSfpData reach it through that proxy.
            sfpCollector = (SfpDataMonitoring) CoreContext.scenarios().createSfpDataMonitoring(
                CoreUtils.createAsyncProxy(this));
        }
        // start is called on every invocation, on an existing collector as well as on a new one.
        sfpCollector.start();
    }

    @Override
    public void stopCollector()
    {
        if (sfpCollector != null)
        {
            // Stopping keeps the collector, so a later startCollector restarts the same instance.
            sfpCollector.stop();
        }
    }

    @Override
    public void disposeCollector()
    {
        if (sfpCollector != null)
        {
            sfpCollector.dispose();
            // Nulling after dispose makes the next startCollector build a fresh collector.
            sfpCollector = null;
        }
    }

    @Override
    public void clearData()
    {
        // Replaces the snapshot with an empty map without notifying any listener.
        snapshotRef.updateAndGet(map -> new HashMap<String, CablePair>());
    }
}
