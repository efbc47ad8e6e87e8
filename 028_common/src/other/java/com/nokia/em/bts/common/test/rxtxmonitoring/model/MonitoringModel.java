/*
 * Holds the latest parsed RX/TX link data and passes lifecycle commands to a replaceable State
 * object. The State receives this model, so it can change the state and fire events back. Parsed
 * data lives in a map keyed by link id inside an AtomicReference. Each scenario response and each
 * field reset builds a new map to replace the old one, and the listeners are then notified in the
 * order they were added. Connection events from the registry go to the current state. While a
 * snapshot is opening, reset and resetField only send resume notifications and leave the data
 * unchanged. The scenario is created on the first start and dropped on close or reset.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkPair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MonitorParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MonitorParserAdapter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitorParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.State;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.MonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.Node;

/**
 * Holds the state of RX/TX monitoring.
 */
public class MonitoringModel implements ScenarioResponseListener, ConnectionListener2, MonitorModel {

    /**
     * The map is replaced as a whole rather than edited, so a reader holding an earlier map sees a
     * consistent snapshot.
     */
    private AtomicReference<Map<String, LinkPair>> parsedData;
    private MonitoringScenario scenario;
    private State state;
    private MonitorParser parser;
    private List<ModelLocator> listeners = new ArrayList<>();
    private MonitoringPresenter presenter;
    private boolean autoUpdate;

    public MonitoringModel(final MonitoringPresenter presenter, boolean autoUpdate, State state, MonitorParser parser) {
        this.presenter = presenter;
        // Connection interruptions and resumptions then reach this model, which forwards them to
        // its current state.
        ConnectionListenerRegistry.register(this);
        this.state = state;
        this.parser = parser;
        this.autoUpdate = autoUpdate;
        parsedData = new AtomicReference<>(new HashMap<>());
    }

    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    /**
     * These delegations pass this model, so the state can act on it and call setState.
     */
    public void detach() {
        state.detach(this);
    }

    public void setInterval(final int interval) {
        state.setInterval(this, interval);
    }

    public void unsubscribe() {
        state.unsubscribe(this);
    }

    public void updateInterval(final int interval) {
        state.updateInterval(this, interval);
    }

    public void notifyScenarioChanged(final ScenarioResponse response) {
        state.scenarioChanged(this, response);
    }

    @Override
    public void onResponse(ScenarioResponse response) {
        Node responseNode = response.getNode();
        // While a snapshot is opening, each response replaces the injected parser with a new
        // adapter around RxTxMonitorParser.
        if(isSnapshotOpening2()) {
            this.parser = new MonitorParserAdapter(new RxTxMonitorParser());
        }
        // getAndUpdate may run the function more than once if another thread updates at the same
        // time. Listeners are told only after the new map is installed.
        parsedData.getAndUpdate(map -> mergeParsedNodes(map, responseNode));
        fireDataChanged();
    }

    private Map<String, LinkPair> mergeParsedNodes(final Map<String, LinkPair> map, final Node responseNode) {
        // The parser receives the response node together with the current pairs. Its result is
        // indexed again by id, which produces a fresh map.
        return indexByKey(parser.parse(responseNode, new ArrayList<>(parsedData.get().values())));
    }

    public List<LinkPair> getParsedValues() {
        // Returns a copy, so callers cannot change the model. The order follows the HashMap and is
        // not stable.
        return Collections.unmodifiableList(new ArrayList<>(parsedData.get().values()));
    }

    @Override
    public void fireDataChanged() {
        for(ModelLocator listener : listeners) {
            // Each listener gets its own event, built from the map that is current at that moment.
            listener.onDataChanged(new MonitoringDataEvent(parsedData.get()));
        }
    }

    public void fireLinkChanged(String id) {
        for(ModelLocator listener : listeners) {
            // If the id has no data, the event carries a null pair.
            listener.onLinkChanged(new LinkUpdateEvent(id, parsedData.get().get(id)));
        }
    }

    @Override
    public void fireStarted() {
        for(ModelLocator listener : listeners) {
            listener.onStarted();
        }
    }

    @Override
    public void fireStopped() {
        for(ModelLocator listener : listeners) {
            listener.onStopped();
        }
    }

    @Override
    public void firePaused() {
        for(ModelLocator listener : listeners) {
            listener.onPaused();
        }
    }

    @Override
    public void fireContinued() {
        for(ModelLocator listener : listeners) {
            listener.onContinued();
        }
    }

    @Override
    public void fireConnectionLost() {
        for(ModelLocator listener : listeners) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void fireConnectionRestored() {
        for(ModelLocator listener : listeners) {
            listener.onConnectionRestored();
        }
    }

    @Override
    public void fireIdle() {
        for(ModelLocator listener : listeners) {
            listener.onIdle();
        }
    }

    @Override
    public void fireFailed() {
        for(ModelLocator listener : listeners) {
            listener.onFailed();
        }
    }

    @Override
    public void fireTimeout() {
        for(ModelLocator listener : listeners) {
            listener.onTimeout();
        }
    }

    public void notifyResume() {
        for(ModelLocator listener : listeners) {
            listener.onResume();
        }
    }

    /**
     * When two pairs share an id, the later one wins; an empty list gives an empty map.
     */
    private Map<String, LinkPair> indexByKey(List<LinkPair> linkPairs) {
        Map<String, LinkPair> map = new HashMap<>();
        for(LinkPair linkPair : linkPairs) {
            map.put(linkPair.getId(), linkPair);
        }
        return map;
    }

    public void reset() {
        // In snapshot mode the data and the scenario stay as they are, and listeners get only
        // onResume.
        if(isSnapshotOpening2()) {
            notifyResume();
        } else {
            // Steps in order: forget the scenario so the next start creates a fresh one, empty the
            // data, then let the state react.
            clearScenario();
            parsedData.getAndUpdate(map -> new HashMap<>());
            state.reset(this);
        }
    }

    public void unbind() {
        state.unbind(this);
    }

    public boolean isEmpty2() {
        // True before the first response arrives and after reset or clearData.
        return parsedData.get().isEmpty();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
        // Always returns true once the state has been told.
        state.connectionInterrupted(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        state.connectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception {

    }

    public Map<String, LinkPair> getDataMap() {
        return parsedData.get();
    }

    @Override
    public void setState(final State state) {
        this.state = state;
    }

    @Override
    public State getState() {
        return this.state;
    }

    private void clearScenario() {
        scenario = null;
    }

    public void addListener(ModelLocator listener) {
        this.listeners.add(listener);
        // A new listener gets a ButtonState straight away, built from the presenter and the
        // autoUpdate flag.
        listener.updateButtons(new ButtonState(presenter, autoUpdate));
    }

    public void resetField(String id, FieldKey key) {
        if(isSnapshotOpening2()) {
            notifyResume();
        } else if(parsedData.get().containsKey(id)) {
            parsedData.getAndUpdate(map -> applyUpdate(id, key, map));
            fireLinkChanged(id);
        }
    }

    private Map<String, LinkPair> applyUpdate(String id, FieldKey key, Map<String, LinkPair> map) {
        // Copies on write. For example, with map {a, b}, resetting a field of a gives a new map in
        // which a becomes a.withValue(key, resetValue) and b is the same object as before.
        Map<String, LinkPair> result = new HashMap<>(map);
        result.put(id, map.get(id).withValue(key, key.getResetValue()));
        return result;
    }

    public boolean isSnapshotOpening2() {
        // Returns false when there is no snapshot manager, so the model also works without one.
        return CoreContext.getSnapshotManager() != null && CoreContext.getSnapshotManager().isSnapshotOpening();
    }

    @Override
    public void startScenario() {
        // Created once through the CoreContext scenario factory, with a request built from this
        // model. Later starts reuse the same scenario.
        if (scenario == null) {
            scenario = (MonitoringScenario) CoreContext.getScenario().create(CoreUtils.createRequest(this));
        }
        scenario.start();
    }

    @Override
    public void stopScenario() {
        // Does nothing if no scenario exists yet.
        if (scenario != null) {
            scenario.stop();
        }
    }

    @Override
    public void closeScenario() {
        if (null != scenario) {
            scenario.close();
            // Cleared so that the next start creates a new scenario.
            scenario = null;
        }
    }

    @Override
    public void clearData() {
        // Replaces the data with an empty map without notifying any listener.
        parsedData.updateAndGet(map -> new HashMap<>());
    }
}
