/*
 * Holds the latest parsed optical-interface data and links the diagnostic-data scenario, the
 * connection status service and the UI listeners. Every scenario and connection callback is
 * forwarded to the current RxTxMonitoringState, which decides what to do and calls back through
 * the RxTxMonitoringContext methods to load data, swap state or fire notifications. Parsed data
 * lives in an AtomicReference holding a map keyed by distinguished name, and every writer replaces
 * the whole map rather than editing it in place. Listeners added through addRxTxMonitoringListener
 * get onSubscribe at once and then each fire notification in order of registration.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitoringPropertiesParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitoringPropertiesResolver;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.SFPRamlFileParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.RxTxMonitoringState;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringScenario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.Node;

public class RxTxMonitoringModel
implements SFPDiagnosticDataMonitoringListener, ConnectionStatusListener,
    RxTxMonitoringContext {
    
    /**
     * Current interfaces keyed by distinguished name; it starts as an empty map and every update
     * installs a new non-null map.
     */
    private AtomicReference<Map<String, OpticalInterface>> myAtomicOpticalInterfaceMap;
    /**
     * Created lazily by executeScenario and set back to null by startMonitoring and
     * cleanUpScenario, so the next execute gets a fresh scenario.
     */
    private SFPDiagnosticDataMonitoringScenario mySFPDiagnosticDataMonitoringScenario;
    private RxTxMonitoringState myState;
    /**
     * Parser for diagnostic nodes; it is replaced by a properties-based parser when data arrives
     * while a snapshot is opening.
     */
    private SFPRamlFileParser myParserResolver;
    private List<RxTxMonitoringModelEventListener> myListeners;
    private RxTxMonitoringModelConfiguration myModelConfiguration;
    private boolean myShouldGetPortNameInSiteConf;

    /**
     * Values for the constructor's shouldGetPortNameInSiteConf flag, which is passed unchanged to
     * each subscriber.
     */
    public static final boolean GET_PORT_NAME_IN_SITE_CONF = true;

    public static final boolean GET_PORT_NAME_WITH_PHYSICAL_PORT = false;
    
    /**
     * Registers this instance as a permanent connection status listener, so interruption and
     * resume callbacks reach the state from construction on.
     */
    public RxTxMonitoringModel(RxTxMonitoringModelConfiguration modelConfiguration,
            boolean shouldGetPortNameInSiteConf, RxTxMonitoringState state, SFPRamlFileParser parser) {
        this.myListeners = new ArrayList<>();
        this.myModelConfiguration = modelConfiguration;
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        this.myState = state;
        this.myParserResolver = parser;
        this.myShouldGetPortNameInSiteConf = shouldGetPortNameInSiteConf;
        this.myAtomicOpticalInterfaceMap = new AtomicReference<>(new HashMap<>());
    }
    
    /**
     * The five scenario callbacks below do no work themselves; each passes this model, plus any
     * failure code or data, to the current state.
     */
    public void sfpDiagnosticDataStarted() {
        myState.triggerSfpDiagnosticDataStartedEvent(this);
    }
    
    public void sfpDiagnosticDataStartFailed(int failureReason) {
        myState.triggerSfpDiagnosticDataStartFailedEvent(this, failureReason);
    }
    
    public void sfpDiagnosticDataStopped() {
        myState.triggerSfpDiagnosticDataStoppedEvent(this);
    }
    
    public void sfpDiagnosticDataStopFailed(int failureReason) {
        myState.triggerSfpDiagnosticDataStopFailedEvent(this, failureReason);
    }
    
    public void sfpDiagnosticDataReceived(SFPDiagnosticData diagnosticData) {
        myState.triggerSfpDiagnosticDataReceivedEvent(this, diagnosticData);
    }
    
    /**
     * Called by a state when data arrives: it parses the node into a new map and then notifies
     * every listener with it.
     */
    @Override
    public void setOpticalInterfaceMap(SFPDiagnosticData diagnosticData) {
        Node node = diagnosticData.getDataNode();
        // While a snapshot is opening, the injected parser is swapped for a properties-based one
        // before parsing, and the swap stays in place for later calls.
        if (isSnapshotOpening()) {
            myParserResolver = new RxTxMonitoringPropertiesParser(new RxTxMonitoringPropertiesResolver());
        }
        myAtomicOpticalInterfaceMap
            .getAndUpdate(map -> reInitializeMap(map, node));
        fireDataUpdateEvent();
    }

    /**
     * The new map comes from the parser output; the interfaces currently in the reference are
     * passed to parseAndResolve together with the node.
     */
    private Map<String, OpticalInterface> reInitializeMap(Map<String, OpticalInterface> map, Node node) {
        return createMap(myParserResolver.parseAndResolve(node,
                new ArrayList<>(myAtomicOpticalInterfaceMap.get().values())));
    }

    /**
     * Returns a copy of the current values in no fixed order, wrapped so callers cannot add or
     * remove entries; later map replacements do not affect it.
     */
    public List<OpticalInterface> getOpticalInterfaceList() {
        List<OpticalInterface> list = new ArrayList<>(myAtomicOpticalInterfaceMap.get().values());
        return Collections.unmodifiableList(list);
    }

    /**
     * Each listener gets its own event wrapping the map current at that moment, so a map replaced
     * during the loop is seen by the later listeners.
     */
    @Override
    public void fireDataUpdateEvent() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onDataUpdate(new DataUpdateEvent(myAtomicOpticalInterfaceMap.get()));
        }
    }

    /**
     * If linkName is not in the map, the event carries a null interface.
     */
    public void fireOnSpecificDataUpdateEvent(String linkName) {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onSpecificDataUpdate(new SpecificDataUpdateEvent(linkName,
                    myAtomicOpticalInterfaceMap.get().get(linkName)));
        }
    }
    
    /**
     * Each fire method calls the matching hook on every registered listener in order; an exception
     * from one listener stops the loop for the rest.
     */
    @Override
    public void fireMonitoringStartPending() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStartPending();
        }
    }
    
    @Override
    public void fireMonitoringStartFailure() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStartFailure();
        }
    }
    
    @Override
    public void fireMonitoringStartSuccess() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStartSuccess();
        }
    }
    
    @Override
    public void fireMonitoringStopPending() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStopPending();
        }
    }
    
    @Override
    public void fireMonitoringStopSuccess() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStopSuccess();
        }
    }
    
    @Override
    public void fireMonitoringStopFailure() {
        for (final RxTxMonitoringModelEventListener listener: myListeners) {
            listener.onMonitoringStopFailure();
        }
    }
    
    @Override
    public void fireConnectionInterruption() {
        for (final RxTxMonitoringModelEventListener listener : myListeners) {
            listener.onConnectionInterruption();
        }
    }
    
    @Override
    public void fireMonitoringStartTimeout() {
        for (final RxTxMonitoringModelEventListener listener : myListeners) {
            listener.onMonitoringStartTimeout();
        }
    }
    
    @Override
    public void fireMonitoringStopTimeout() {
        for (final RxTxMonitoringModelEventListener listener : myListeners) {
            listener.onMonitoringStopTimeout();
        }
    }

    public void fireSnapshotModeError() {
        for (final RxTxMonitoringModelEventListener listener : myListeners) {
            listener.onSnapshotModeError();
        }
    }

    /**
     * Keys entries by distinguished name, and the later entry wins on a clash: entries A, B, A2,
     * where A and A2 share a name, give two keys holding A2 and B.
     */
    private Map<String, OpticalInterface> createMap(List<OpticalInterface> opticalInterfaceList) {
        Map<String, OpticalInterface> map = new HashMap<>(); 
        for (final OpticalInterface opticalInterface : opticalInterfaceList) {
            map.put(opticalInterface.getDistName(), opticalInterface);
        }
        return map;
    }

    /**
     * While a snapshot is opening, the start is refused with a snapshot-mode error and nothing
     * changes. Otherwise the scenario reference is dropped so executeScenario obtains a new one,
     * and the map is emptied before the state handles the start.
     */
    public void startMonitoring() {
        if(isSnapshotOpening()) {
            fireSnapshotModeError();
            return;
        }
        clearSfpDataMonitoringScenario();
        myAtomicOpticalInterfaceMap.getAndUpdate(map -> new HashMap<>());
        myState.triggerStartMonitoringEvent(this);
    }
    
    /**
     * Leaves the data in place; only the state reacts.
     */
    public void stopMonitoring() {
        myState.triggerStopMonitoringEvent(this);
    }
    
    /**
     * True before the first data arrives, after a start, or when the last parse yielded no
     * interfaces.
     */
    public boolean isEmpty() {
        return myAtomicOpticalInterfaceMap.get().isEmpty();
    }
    
    /**
     * Passes the interruption to the state and then returns true to the connection status handler.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        myState.triggerConnectionInterruptedEvent(this);
        return true;
    }
    
    @Override
    public void connectionResumed() throws Exception {
        myState.triggerConnectionResumedEvent(this);
    }
    
    /**
     * Abort is ignored; only interruption and resume reach the state.
     */
    @Override
    public void connectionAborted() throws Exception {}
  
    /**
     * Returns the live current map, not a copy, unlike getOpticalInterfaceList.
     */
    public Map<String, OpticalInterface> getOpticalIntefaceMap() {
        return myAtomicOpticalInterfaceMap.get();
    }
    
    @Override
    public void setState(RxTxMonitoringState state) {
        this.myState = state;
    }
    
    @Override
    public RxTxMonitoringState getState() {
        return myState;
    }
    
    private void clearSfpDataMonitoringScenario() {
        this.mySFPDiagnosticDataMonitoringScenario = null;
    }
    
    /**
     * Subscription is confirmed right away with the configuration and the port-name flag, before
     * any other event reaches the listener. There is no duplicate check, so adding the same
     * listener twice doubles its notifications.
     */
    public void addRxTxMonitoringListener(RxTxMonitoringModelEventListener listener) {
        myListeners.add(listener);
        listener.onSubscribe(new ModelSubscriptionEvent(myModelConfiguration,
                myShouldGetPortNameInSiteConf));
    }
    
    /**
     * Refused with a snapshot-mode error while a snapshot is opening. An unknown name is ignored
     * with no event; for a known one, that parameter is set to its reset value and every listener
     * gets a single-link update.
     */
    public void resetOptIfParameter(String optIfDistName, OpticalInterfaceParameter param) {
        if (isSnapshotOpening()) {
            fireSnapshotModeError();
            return;
        }

        if (myAtomicOpticalInterfaceMap.get().containsKey(optIfDistName)) {
            myAtomicOpticalInterfaceMap.getAndUpdate(map -> update(optIfDistName, param, map));
            fireOnSpecificDataUpdateEvent(optIfDistName);
        }
    }

    /**
     * Copies the map and puts in a new interface built by withOpticalInterfaceParameter, leaving
     * the passed map unchanged; it relies on the caller's containsKey check for the name being
     * present.
     */
    private Map<String, OpticalInterface> update(String optIfDistName, OpticalInterfaceParameter param,
            Map<String, OpticalInterface> map) {
        Map<String, OpticalInterface> updatedMap = new HashMap<>(map);
        updatedMap.put(optIfDistName, map.get(optIfDistName)
                .withOpticalInterfaceParameter(param, param.getResetValue()));
        return updatedMap;
    }
    
    /**
     * Returns false when no snapshot manager is registered.
     */
    public boolean isSnapshotOpening() {
        return ManagerBundle.getSnapshotManager() != null && ManagerBundle.getSnapshotManager().isSnapshotOpening();
    }
    
    @Override
    public void executeScenario() {
        // The scenario is obtained once from the scenario manager, with this model passed through
        // CoreUtils.spinOver, and is reused across executes until startMonitoring or
        // cleanUpScenario clears it.
        if (mySFPDiagnosticDataMonitoringScenario == null) {
            mySFPDiagnosticDataMonitoringScenario = (SFPDiagnosticDataMonitoringScenario) ManagerBundle
                    .getScenarioManager().getSFPDiagnosticDataMonitoringScenario(CoreUtils.spinOver(this));
        }
        
        mySFPDiagnosticDataMonitoringScenario.execute();
    }
    
    @Override
    public void abortScenario() {
        // Does nothing when no scenario exists; unlike cleanUpScenario, it keeps the reference.
        if (mySFPDiagnosticDataMonitoringScenario != null) {
            mySFPDiagnosticDataMonitoringScenario.abort();
        }
    }
    
    @Override
    public void cleanUpScenario() {
        // Cleans up and then drops the scenario, so the next executeScenario asks the manager for
        // a new one.
        if (null != mySFPDiagnosticDataMonitoringScenario) {
            mySFPDiagnosticDataMonitoringScenario.cleanup();
            mySFPDiagnosticDataMonitoringScenario = null;
        }
    }
    
    @Override
    public void updateAndGetOpticalInterfaceMap() {
        // Empties the data by installing a new map; the value updateAndGet returns is not used.
        myAtomicOpticalInterfaceMap.updateAndGet(map -> new HashMap<>());
    }
    
}
