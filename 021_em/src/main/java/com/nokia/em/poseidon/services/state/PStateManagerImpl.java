/*
 * Coordinates state changes across registered state holders and listeners. Change requests,
 * notifications, aborts and block notifications are queued as tasks on a single-threaded executor,
 * so they run one at a time in submission order while the caller returns at once. The public entry
 * points lock the manager while they swap the ongoing and previous events and queue the task.
 * start() must run before any other method, because it creates the collections, the executor and
 * the state calls, and it sets both events to a default state. A change task first passes its
 * event through the state operations registered for the desired state's class, then hands it to
 * the change call; if that call fails, the ongoing event rolls back.
 */
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.state.StateCall;
import com.nokia.em.poseidon.services.state.state.StateCallFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * This class is paramount in state management. Using this you can
 * change the state of the application with the requestStateChange
 * method. As more complex processes, also the process of any step
 * change is taken care of by this class.
 */
public class PStateManagerImpl implements Service, PluginRegistryListener, PStateManager {

    // Holds all the state holders in the system
    private List<PStateHolder> myStateHolders;

    /**
     * Listeners that receive block events; addStateHolder puts a holder here as well, but holders
     * found through the registry go only into myStateHolders.
     */
    private List<PStateListener> myStateListeners;

    /**
     * Maps a state's runtime class to the list of StateOperations that ChangeTask applies, in
     * insertion order, to requests for states of exactly that class.
     */
    private Map myStateOperations;

    // Logger
    private Logger myLogger;

    // Holds current blockers (listeners that have blocked the system)
    private Set<Object> myCurrentBlockers;

    /**
     * Built in start() by StateCallFactory; ChangeTask hands each request to it and treats a false
     * result as failure.
     */
    private StateCall myChangeStateCall;

    /**
     * Used by NotifyTask to deliver notifications; its result is not checked.
     */
    private StateCall myNotifyStateCall;

    /**
     * Used by AbortTask, which always passes true for source exclusion.
     */
    private StateCall myAbortStateCall;

    // State of the setup before the process of changing
    private transient PStateEvent myPreviousEvent;

    // State that the system is currently in or should be in when all participating listeners have changed their states
    private transient PStateEvent myOngoingEvent;

    /**
     * Single-threaded, so queued tasks never overlap and run in the order they were submitted.
     */
    private ExecutorService myExecutorService;


    /**
     * Start state manager service instance.
     */
    public void start() {
        myLogger = Logger.getLogger(getClass());
        // Copy-on-write lists let tasks iterate over a snapshot while other threads add or remove
        // holders and listeners.
        myStateHolders = new CopyOnWriteArrayList<PStateHolder>();
        myStateListeners = new CopyOnWriteArrayList<PStateListener>();
        myStateOperations = new ConcurrentHashMap<Object, List>();
        // Picks up holders already known to the runtime; later ones arrive through itemAdded once
        // this manager is registered below.
        Iterator it = PoseidonRuntime.getRuntime().getObjects(PStateHolder.class).iterator();
        while (it.hasNext()) {
            PStateHolder holder = (PStateHolder) it.next();
            addPossibleStateHolder(holder);
        }

        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);
        // A set, so each source can hold at most one block at a time.
        myCurrentBlockers = new CopyOnWriteArraySet<Object>();
        myExecutorService = Executors.newSingleThreadExecutor();
        myChangeStateCall = StateCallFactory.createCarryChangeStateCall(this);
        myNotifyStateCall = StateCallFactory.createNotifyStateCall(this);
        myAbortStateCall = StateCallFactory.createAbortStateCall(this);
        // Both events start on the same default CURRENT state, so getCurrentState and
        // getPreviousState return a state from here on.
        myOngoingEvent = new PStateEvent(this, new DefaultState());
        myPreviousEvent = myOngoingEvent;
        myLogger.debug("State service started");
        // The event is a response to itself (same class, equal status ordinal), so this takes the
        // NotifyTask branch and is not turned into a request.
        notifyStateChanged(myOngoingEvent);
    }

    /**
     * Stop state manager service instance.
     *
     */
    public void stop() {
        // Shuts the executor down, unregisters and empties the collections.
        myExecutorService.shutdown();
        // Tasks already queued still run after shutdown and may find the collections emptied.
        myCurrentBlockers.clear();
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);
        myStateHolders.clear();
        myStateListeners.clear();
        myStateOperations.clear();
    }

    /**
     * Requests the state change.
     *
     * @param desiredState New state.
     */
    public void requestStateChange(PStateEvent desiredState) {
        // The event swap and the task submission share one lock, so tasks are queued in the same
        // order as the swaps.
        synchronized (this) {
            myLogger.debug("State change request. Target = " + desiredState.getDesiredState() +
                           ", Source = " + desiredState.getSource().getClass().getSimpleName());
            // Only one level of history is kept. After requests A then B, previous is A and
            // ongoing is B, and an abort or a failed change rolls back to A.
            myPreviousEvent = myOngoingEvent;
            myOngoingEvent = desiredState;
            myLogger.debug("Notifying listeners about state change request. Listeners: " + getListenerNames());
            // The true flag becomes excludeSource.
            myExecutorService.execute(new ChangeTask(desiredState, true));
        }
    }


    /**
     * {@inheritDoc}
     */
    public void notifyStateChanged(PStateEvent state) {
        synchronized (this) {
            myLogger.debug("State change notify. Target: " + state.getDesiredState() +
                           ", Source: " + state.getSource().getClass().getSimpleName());
            // A CURRENT notification is a response only when the ongoing desired state has the
            // same class and is also CURRENT (ordinal 0). Example: if the ongoing state is X with
            // PENDING_STARTED and the master sends X with CURRENT, it is not a response and
            // becomes a full request. Calling requestStateChange here reenters the lock the thread
            // already holds.
            if ((PState.Status.CURRENT.equals(state.getDesiredState().getStatus())) && !state.isResponseFor(myOngoingEvent)
                && getMaster() != null && getMaster().equals(state.getPPlugin())) {
                myLogger.debug("State notify changed to request");
                requestStateChange(state);
            } else {
                myLogger.debug("Notifying listeners about state change notify. Listener list = " + getListenerNames());
                myExecutorService.execute(new NotifyTask(state, true));
            }
        }
    }

    /**
     * Aborts the state change (if possible).
     *
     * @param event Current state.
     */
    public void abortStateChange(PStateEvent event) {
        synchronized (this) {
            try {
                myLogger.debug("State change aborted. Target: " + event.getDesiredState() +
                               ", Source: " + event.getSource().getClass().getSimpleName());
                myLogger.debug("Notifying listeners about abort. Listeners: " + getListenerNames());
                // The ongoing event falls back to the previous one, which is left unchanged, so
                // repeated aborts stay on the same previous event.
                myExecutorService.execute(new AbortTask(event, true));
                myOngoingEvent = myPreviousEvent;
            } catch (Exception e) {
                myLogger.error("Could not abort state change", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void block(final PBlockEvent event) {
        synchronized (this) {
            myLogger.debug("Block called. Source: " + event.getSource().getClass().getSimpleName() +
                           ", block flag: " + event.shouldBlock());
            // Listeners hear only about transitions. If A blocks, B blocks, A unblocks and B
            // unblocks, only A's block and B's unblock notify.
            boolean shouldNotify = false;
            if (event.shouldBlock()) {
                if (myCurrentBlockers.isEmpty()) {
                    shouldNotify = true;
                }
                // When the set is non-empty, a repeated block from a source that already blocks is
                // dropped, and nothing is added or notified.
                if (myCurrentBlockers.contains(event.getSource())) {
                    myLogger.warn("Same source tried to block twice. Block rejected");
                    return;
                }
                myCurrentBlockers.add(event.getSource());
            } else {
                if (myCurrentBlockers.contains(event.getSource())) {
                    myCurrentBlockers.remove(event.getSource());
                    if (myCurrentBlockers.isEmpty()) {
                        shouldNotify = true;
                    }
                } else {
                    myLogger.warn("Redundant unblock from " + event.getSource());
                }
            }
            if (shouldNotify) {
                // Listeners are told on the executor, after earlier tasks. A PStateException from
                // one listener is logged and the loop goes on to the rest.
                myExecutorService.execute(new Runnable() {
                    public void run() {
                        myLogger.debug("Notifying listeners about the block. Listeners: " + getListenerNames());
                        Iterator it = myStateListeners.iterator();
                        while (it.hasNext()) {
                            PStateListener listener = (PStateListener) it.next();
                            try {
                                listener.block(event);
                            } catch (PStateException e) {
                                myLogger.error("Exception during blocking", e);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Provides the current state.
     *
     * @return The current state.
     */
    public PState getCurrentState() {
        // During a pending change this is the requested target, because requestStateChange swaps
        // the event before any holder has acted.
        return myOngoingEvent.getDesiredState();
    }

    /**
     * Provides the previous state.
     *
     * @return The previously used state.
     */
    public PState getPreviousState() {
        return myPreviousEvent.getDesiredState();
    }

    /**
     * Provides the status of the usage of the system: blocked or not.
     *
     * @return True if the system is blocked.
     */
    public boolean isBlocked() {
        // Blocked while at least one source holds a block.
        if (myCurrentBlockers.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The state holder is added to the list of state holders.
     *
     * @param event Registry event.
     */
    public void itemAdded(PluginRegistryEvent event) {
        // Plugins that are not PStateHolder are ignored.
        addPossibleStateHolder(event.getPlugin());
    }

    /**
     * The state holder is removed from the list of state holders.
     *
     * @param event Registry event.
     */
    public synchronized void itemRemoved(PluginRegistryEvent event) {
        // Only the holder list changes; if the plugin was also added as a listener, it stays
        // there.
        myStateHolders.remove(event.getPlugin());
    }

    /**
     * Adds the supplied state holder to the list of state holders.
     *
     * @param stateHolder New state holder.
     */
    public void addStateHolder(PStateHolder stateHolder) {
        // Unlike addPossibleStateHolder, this does not check for duplicates, so adding a holder
        // twice lists it twice.
        myStateHolders.add(stateHolder);
        myStateListeners.add(stateHolder);
    }

    /**
     * Removes the supplied state holder from the list of state
     * holders.
     *
     * @param stateHolder State holder.
     */
    public void removeStateHolder(PStateHolder stateHolder) {
        myStateHolders.remove(stateHolder);
        myStateListeners.remove(stateHolder);
    }

    /**
     * Provides the list of state holders.
     *
     * @return List of state holders.
     */
    public List<PStateHolder> getStateHolders() {
        // Returns the live list, so callers see later additions and removals; its iterators work
        // on a snapshot.
        return myStateHolders;
    }

    /**
     * Matches state holders that are plugins against MASTER-grade applications by their
     * internalName property. It returns the first match in application order, then holder order,
     * or null if nothing matches.
     */
    public PPlugin getMaster() {
        ApplicationRegistry registry =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        for (Application masterApp : registry.<Application>getApplications(ApplicationGrade.MASTER)) {
            for (PStateHolder plugin : myStateHolders) {
                if (plugin instanceof PPlugin) {
                    PPlugin aPlugin = (PPlugin) plugin;
                    if (aPlugin.getAppDescription().getStringProperty("internalName").equals(masterApp.getDescription().getStringProperty("internalName"))) {
                        return aPlugin;
                    }
                }
            }
        }
        return null;
    }

    public void addStateOperation(PState state, StateOperation operation) {
        // Keyed by exact runtime class, so a subclass of the given state does not share its
        // operations.
        List<StateOperation> operations = (List) myStateOperations.get(state.getClass());
        if (operations == null) {
            operations = new ArrayList<StateOperation>();
        }
        // Operations for one class later run in the order they were added here.
        operations.add(operation);
        myStateOperations.put(state.getClass(), operations);
    }

    /**
     * An unknown class or an absent operation changes nothing, and an emptied list stays in the
     * map.
     */
    public void removeStateOperation(PState state, StateOperation operation) {
        List operations = (List) myStateOperations.get(state.getClass());
        if (operations != null) {
            operations.remove(operation);
        }
    }

    /**
     * Builds a printable list of the state holder class names.
     *
     * @return Names of the state holders.
     */
    protected String getListenerNames() {
        // Each name is followed by a comma: holders A and B give "[A,B,]", and no holders give
        // "[]".
        StringBuilder names = new StringBuilder();
        names.append("[");
        Iterator it = myStateHolders.iterator();
        while (it.hasNext()) {
            PStateHolder holder = (PStateHolder) it.next();
            names.append(holder.getClass().getSimpleName());
            names.append(",");
        }
        names.append("]");
        return names.toString();
    }

    /**
     * Adds state holder, if applicable.
     *
     * @param object Object that might be a state holder.
     */
    protected void addPossibleStateHolder(Object object) {
        // Skips non-holders and holders already listed; holders added here do not go into
        // myStateListeners.
        if ((object instanceof PStateHolder) && (!myStateHolders.contains(object))) {
            myLogger.debug("Adding stateholder: " + object);
            synchronized (PStateManagerImpl.this) {
                myStateHolders.add((PStateHolder) object);
            }
        }
    }

    public void addStateListener(PStateListener listener) {
        myStateListeners.add(listener);
    }

    public void removeStateListener(PStateListener listener) {
        myStateListeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PStateListener> getStateListeners() {
        return myStateListeners;
    }

    /**
     * Base for queued tasks. run() catches exceptions from execute(), so they are logged or
     * printed rather than thrown out of the executor thread.
     */
    protected abstract class StateTask implements Runnable {

        protected PStateEvent myEvent;
        /**
         * Passed unchanged to StateCall.handleCall; every task in this class is created with true.
         */
        protected boolean myExcludeSource;

        public StateTask(PStateEvent event, boolean excludeSource) {
            myEvent = event;
            myExcludeSource = excludeSource;
        }

        public void run() {
            try {
                execute();
            } catch (PStateException e) {
                myLogger.error("Could not change state to " + myEvent.getDesiredState().getClass().getName() + ": " + e);
                // A PStateException aborts the change only when the guilty holder is an
                // Application of MASTER grade; failures from other holders are only logged. The
                // abort is queued behind any tasks already waiting.
                if (e.getGuilty() instanceof Application &&
                    ApplicationGrade.MASTER.equals(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getApplicationGrade((Application) e.getGuilty()))) {
                    abortStateChange(myEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected abstract void execute() throws PStateException, CloneNotSupportedException;
    }

    protected class ChangeTask extends StateTask {

        public ChangeTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            // Keeps the event as submitted, because the operations below may replace myEvent, and
            // the rollback check must compare against what requestStateChange stored.
            PStateEvent requested = myEvent;
            try {
                // Each operation receives the previous operation's result, and only a final
                // PStateEvent replaces myEvent. Example: if the second of two operations returns a
                // String, the original event goes on. If an operation throws, the error is logged
                // and myEvent is left unchanged.
                List<StateOperation> operations = (List) myStateOperations.get(myEvent.getDesiredState().getClass());
                if (operations != null) {
                    Object newEvent = myEvent;
                    for (StateOperation operation : operations) {
                        newEvent = operation.invoke(newEvent);
                    }
                    if (newEvent instanceof PStateEvent) {
                        myEvent = (PStateEvent) newEvent;
                    }
                }
            } catch (Exception e) {
                myLogger.error("Error in notification process", e);
            }
            // When the change call reports failure and no later request has replaced this one,
            // the ongoing event rolls back to the previous one.
            if (!myChangeStateCall.handleCall(myEvent, myExcludeSource)) {
                synchronized (PStateManagerImpl.this) {
                    // Identity check. If request A fails after request B has been made, the
                    // ongoing event stays B rather than rolling back.
                    if (myOngoingEvent == requested) {
                        myOngoingEvent = myPreviousEvent;
                    }
                }
            }
        }
    }

    protected class NotifyTask extends StateTask {

        public NotifyTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            // The result is ignored, so a notification never rolls back the ongoing event.
            myNotifyStateCall.handleCall(myEvent, myExcludeSource);
        }
    }

    protected class AbortTask extends StateTask {

        public AbortTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            // Always passes true for excludeSource, whatever the task was constructed with.
            myAbortStateCall.handleCall(myEvent, true);
        }
    }

}
