/*
 * Runs the state service: it tracks an ongoing and a previous state event, and it hands change,
 * notify and abort work to StateCall objects. All of that work runs in order on one background
 * thread. Public entry points update the ongoing and previous events under the instance lock and
 * then queue a task, so callers return before holders or listeners see anything. Before a change
 * runs, the operations registered for the target state class may replace the event. A failed
 * change, or an abort, puts the previous event back. start must run before any other method
 * because it creates every collection, the executor and the calls.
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
 * Implementation of state service.
 */
public class PStateManagerImpl implements Service, PluginRegistryListener, PStateManager {
    private List<PStateHolder> myStateHolders;
    private List<PStateListener> myStateListeners;
    /**
     * Keys are state classes and values are lists of StateOperation, applied in insertion order by
     * ChangeTask.
     */
    private Map myStateOperations;
    private Logger myLogger;

    /**
     * Sources that currently hold a block; the service counts as blocked while this set is
     * non-empty.
     */
    private Set<Object> myCurrentBlockers;

    private StateCall myChangeStateCall;
    private StateCall myNotifyStateCall;
    private StateCall myAbortStateCall;

    private transient PStateEvent myPreviousEvent;
    /**
     * The event last requested, which getCurrentState reads even before the change has been
     * carried out.
     */
    private transient PStateEvent myOngoingEvent;
    /**
     * A single thread runs queued tasks one at a time in submission order, so a notify queued
     * after a change is handled after it.
     */
    private ExecutorService myExecutorService;

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        myLogger = Logger.getLogger(getClass());
        myStateHolders = new CopyOnWriteArrayList<PStateHolder>();
        myStateListeners = new CopyOnWriteArrayList<PStateListener>();
        myStateOperations = new ConcurrentHashMap();

        // Objects already present at startup are picked up here; later ones arrive through
        // itemAdded once this service is registered as a listener.
        for (PStateHolder stateHolder : PoseidonRuntime.getRuntime().getObjects(PStateHolder.class)) {
            addPossibleStateHolder(stateHolder);
        }

        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);

        myCurrentBlockers = new CopyOnWriteArraySet<Object>();
        myExecutorService = Executors.newSingleThreadExecutor();

        myChangeStateCall = StateCallFactory.createCarryChangeStateCall(this);
        myNotifyStateCall = StateCallFactory.createNotifyStateCall(this);
        myAbortStateCall = StateCallFactory.createAbortStateCall(this);

        myOngoingEvent = new PStateEvent(this, new DefaultState());
        myPreviousEvent = myOngoingEvent;

        myLogger.debug("State service started");
        // The initial event is also the ongoing one and is a response for itself (same class,
        // equal status), so it is broadcast as a plain notification rather than turned into a
        // request.
        notifyStateChanged(myOngoingEvent);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
        myExecutorService.shutdown();
        myCurrentBlockers.clear();
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);
        myStateHolders.clear();
        myStateListeners.clear();
        myStateOperations.clear();
    }

    public void requestStateChange(final PStateEvent event) {
        synchronized (this) {
            myLogger.debug(new StringBuilder("State change request. Target = ").append(event.getDesiredState()).append(", Source = ").append(event.getSource().getClass().getSimpleName()).append("Plugin: ").append(event.getPPlugin()).toString());
            // The previous event is what a failed change or an abort falls back to; a second
            // request before the first completes overwrites it.
            myPreviousEvent = myOngoingEvent;
            myOngoingEvent = event;

            myLogger.debug(new StringBuilder("Notifying listeners about state change request. Listeners: ").append(getListenerNames()).toString());

            // excludeSource is true, which is passed on to the change call together with the
            // event.
            myExecutorService.execute(new ChangeTask(event, true));
        }
    }

    public void notifyStateChanged(final PStateEvent event) {
        synchronized (this) {
            myLogger.debug(new StringBuilder("State change notify. Target: ").append(event.getDesiredState()).append(", Source: ").append(event.getSource().getClass().getSimpleName()).append("Plugin: ").append(event.getPPlugin()).toString());
            // A CURRENT report that does not answer the ongoing change is a new state coming from
            // outside; only when it comes from the master plugin is it treated as a request. Java
            // monitors are reentrant, so requestStateChange can take the same lock again.
            if (PState.Status.CURRENT.equals(event.getDesiredState().getStatus()) && !event.isResponseFor(myOngoingEvent)) {
                if (getMaster() != null && getMaster().equals(event.getPPlugin())) {
                    myLogger.debug("State notify changed to request");
                    requestStateChange(event);
                    return;
                }
            }

            myLogger.debug(new StringBuilder("Notifying listeners about state change notify. Listener list = ").append(getListenerNames()).toString());

            myExecutorService.execute(new NotifyTask(event, true));
        }
    }

    public void abortStateChange(PStateEvent event) {
        synchronized (this) {
            try {
                myLogger.debug(new StringBuilder("State change aborted. Target: ").append(event.getDesiredState()).append(", Source: ").append(event.getSource().getClass().getSimpleName()).append("Plugin: ").append(event.getPPlugin()).toString());


                myLogger.debug(new StringBuilder("Notifying listeners about abort. Listeners: ").append(getListenerNames()).toString());

                AbortTask task = new AbortTask(event, true);

                // The ongoing event is restored at once while the abort broadcast is still queued,
                // so getCurrentState already reports the previous state.
                myExecutorService.execute(task);

                myOngoingEvent = myPreviousEvent;
            } catch (Exception ex) {
                myLogger.error("Could not abort state change", ex);
            }
        }
    }

    public void block(final PBlockEvent event) {
        synchronized (this) {
            myLogger.debug(new StringBuilder("Block called. Source: ").append(event.getSource()).append(", block flag: ").append(event.shouldBlock()).append(", myCurrentBlockers:").append(myCurrentBlockers).toString());
            boolean notify = false;
            // Listeners hear only about transitions: the first block when the set was empty, or
            // the last unblock that empties it. With two sources blocking, the first unblock stays
            // silent.
            if (event.shouldBlock()) {
                if (myCurrentBlockers.isEmpty()) {
                    notify = true;
                }

                // A repeated block from the same source returns before anything is added or
                // queued, even when it was about to notify.
                if (myCurrentBlockers.contains(event.getSource())) {
                    myLogger.warn("Same source tried to block twice. Block rejected");
                    return;
                }

                myCurrentBlockers.add(event.getSource());
            } else {
                if (myCurrentBlockers.contains(event.getSource())) {
                    myCurrentBlockers.remove(event.getSource());
                    if (myCurrentBlockers.isEmpty()) {
                        notify = true;
                    }
                } else {
                    myLogger.warn(new StringBuilder("Redundant unblock from ").append(event.getSource()).toString());
                }
            }

            if (notify) {
                myExecutorService.execute(new Runnable() {
                    public void run() {
                        myLogger.debug(new StringBuilder("Notifying listeners about the block. Listeners: ").append(getListenerNames()).toString());
                        // A PStateException from one listener is logged and the loop continues
                        // with the rest.
                        for (PStateListener listener : myStateListeners) {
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

    public PState getCurrentState() {
        return myOngoingEvent.getDesiredState();
    }


    public PState getPreviousState() {
        return myPreviousEvent.getDesiredState();
    }


    /**
     * Returns true while at least one source holds a block.
     */
    public boolean isBlocked() {
        if (myCurrentBlockers.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Registry events go through the PStateHolder check, so non-holder plugins are ignored.
     */
    public void itemAdded(PluginRegistryEvent event) {
        addPossibleStateHolder(event.getPlugin());
    }

    public synchronized void itemRemoved(PluginRegistryEvent event) {
        // Removes the plugin from the holder list only; a holder that was also added as a listener
        // stays a listener.
        myStateHolders.remove(event.getPlugin());

    }

    /**
     * Unlike objects found in the registry, holders added here also receive listener callbacks.
     */
    public void addStateHolder(PStateHolder holder) {
        myStateHolders.add(holder);
        myStateListeners.add(holder);
    }

    public void removeStateHolder(PStateHolder holder) {
        myStateHolders.remove(holder);
        myStateListeners.remove(holder);
    }

    public List<PStateHolder> getStateHolders() {
        return myStateHolders;
    }

    public PPlugin getMaster() {
        // Looks at masters in registry order and, for each one, at every holder that is a PPlugin,
        // matching on the "internalName" property; the first match wins and null means no master
        // holder is present.
        List<Application> masters = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getApplications(ApplicationGrade.MASTER);
        for (Application master : masters) {
            for (Object obj : myStateHolders) {
                if (obj instanceof PPlugin) {
                    PPlugin plugin = (PPlugin) obj;
                    if (plugin.getAppDescription().getStringProperty("internalName").equals(master.getDescription().getStringProperty("internalName"))) {
                        return plugin;
                    }
                }
            }
        }
        return null;
    }

    public void addStateOperation(PState state, StateOperation operation) {
        // Operations are grouped by the state's class, so any instance of the same class shares
        // the list.
        List operations = (List) myStateOperations.get(state.getClass());
        if (operations == null) {
            operations = new ArrayList();
        }
        operations.add(operation);
        myStateOperations.put(state.getClass(), operations);
    }

    public void removeStateOperation(PState state, StateOperation operation) {
        List operations = (List) myStateOperations.get(state.getClass());
        if (operations != null) {
            // Removing from an unknown class or a missing operation does nothing.
            operations.remove(operation);
        }
    }

    /**
     * Lists holders, not listeners, by simple class name with a trailing comma, for example
     * "[A,B,]".
     */
    protected String getListenerNames() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (PStateHolder holder : myStateHolders) {
            sb.append(holder.getClass().getSimpleName());
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    protected void addPossibleStateHolder(Object possibleStateHolder) {
        if (possibleStateHolder instanceof PStateHolder) {
            // The contains check and the add are separate steps, so the lock on the add is what
            // serialises concurrent additions.
            if (!myStateHolders.contains(possibleStateHolder)) {
                myLogger.debug(new StringBuilder("Adding stateholder: ").append(possibleStateHolder).toString());
                synchronized (this) {
                    myStateHolders.add((PStateHolder) possibleStateHolder);
                }
            }
        }
    }

    public void addStateListener(PStateListener listener) {
        myStateListeners.add(listener);
    }

    public void removeStateListener(PStateListener listener) {
        myStateListeners.remove(listener);
    }

    public List<PStateListener> getStateListeners() {
        return myStateListeners;
    }

    protected abstract class StateTask implements Runnable {
        protected PStateEvent myEvent;
        protected boolean myExcludeSource;

        public StateTask(PStateEvent event, boolean excludeSource) {
            myEvent = event;
            myExcludeSource = excludeSource;
        }

        /**
         * When a PStateException names a master Application as the guilty party, the whole change
         * is aborted; failures blamed on other parties are only logged.
         */
        public void run() {
            try {
                execute();
            } catch (PStateException pex) {
                myLogger.error(new StringBuilder("Could not change state to ").append(myEvent.getDesiredState().getClass().getName()).append(": ").append(pex).toString());
                if (pex.getGuilty() instanceof Application && ApplicationGrade.MASTER.equals(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getApplicationGrade((Application) pex.getGuilty()))) {
                    abortStateChange(myEvent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                //FIXME log4j
            }
        }

        /**
         * Subclasses decide which StateCall carries the event.
         */
        protected abstract void execute() throws PStateException, CloneNotSupportedException;
    }

    protected class NotifyTask extends StateTask {
        public NotifyTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            myNotifyStateCall.handleCall(myEvent, myExcludeSource);
        }

    }

    protected class ChangeTask extends StateTask {
        public ChangeTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            // Keeps the event as it was requested, because requestStateChange stored that instance
            // as ongoing, and the rollback below compares against it.
            PStateEvent requested = myEvent;
            try {
                Iterator iter;
                List operations = (List) myStateOperations.get(myEvent.getDesiredState().getClass());
                if (operations != null) {
                    Object arg = myEvent;
                    iter = operations.iterator();
                    while (iter.hasNext()) {
                        StateOperation operation = (StateOperation) iter.next();
                        // Each operation receives the previous operation's result, starting with
                        // the event; the event is replaced only if the last result is a
                        // PStateEvent. An exception skips the replacement and the change goes
                        // ahead with the original event.
                        arg = operation.invoke(arg);
                    }
                    if (arg instanceof PStateEvent) {
                        myEvent = (PStateEvent) arg;
                    }
                }
            } catch (Exception ex) {
                myLogger.error("Error in notification process", ex);
            }
            if (!myChangeStateCall.handleCall(myEvent, myExcludeSource)) {
                //If state change fails and no later request replaced it, restore the previous event
                synchronized (PStateManagerImpl.this) {
                    // Rolls back only if no newer request has become ongoing meanwhile; otherwise
                    // the newer request would be lost.
                    if (myOngoingEvent == requested) {
                        myOngoingEvent = myPreviousEvent;
                    }
                }
            }
        }
    }

    protected class AbortTask extends StateTask {
        public AbortTask(PStateEvent event, boolean excludeSource) {
            super(event, excludeSource);
        }

        public void execute() throws PStateException, CloneNotSupportedException {
            // The source is always excluded here, whatever flag the task was built with.
            myAbortStateCall.handleCall(myEvent, true);
        }

    }
}
