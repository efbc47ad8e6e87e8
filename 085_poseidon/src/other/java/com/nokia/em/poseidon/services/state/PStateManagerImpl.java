/*
 * Coordinates application state changes. requestStateChange, notifyStateChanged and
 * abortStateChange log and record the change under this object's lock, then queue a RequestTask,
 * NotifyTask or AbortTask on a single-thread executor, so handlers run one at a time, in
 * submission order, off the caller's thread. State holders are gathered from runtime objects at
 * start and from later registry item events. Blocking is counted per source, and listeners hear of
 * it only when the blocker set becomes non-empty or becomes empty again. start must run first,
 * because it creates the collections, the logger and the executor that every other method uses.
 */
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.plugin.object.ObjectPlugin;
import com.nokia.em.poseidon.plugin.registry.ItemListener2;
import com.nokia.em.poseidon.plugin.registry.RegistryEvent;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.state.StateHandler;
import com.nokia.em.poseidon.services.state.state.StateHandlers;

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

public class PStateManagerImpl implements Service, ItemListener2, StateService {

	/**
	 * Log texts, stored xor-encoded and restored when the class is loaded
	 */
	private static final String[] MESSAGES = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" }, 116, 75, 74, 81, 67);

	private List<StateHolder> stateHolders;
	private List<StateListener> stateListeners;
	/**
	 * Maps the class of an AppState to the list of StateOperation objects that RequestTask
	 * applies, in insertion order, before handing the change to changeHandler.
	 */
	private Map stateOperations;

	private Logger logger;

	/**
	 * Sources that currently block; isBlocked reports true while this set is non-empty.
	 */
	private Set<Object> blockers;

	/**
	 * Handles incoming state changes
	 */
	private StateHandler changeHandler;

	/**
	 * Notify other state holders 
	 */
	private StateHandler notifyHandler;

	/**
	 * Abort state change handler
	 */
	private StateHandler abortHandler;

	/**
	 * Previous and current state change
	 */
	private transient StateChangeEvent previousStateChange;
	/**
	 * Set as soon as a change is requested, before any handler runs; it is rolled back to
	 * previousStateChange on abort, or when the change handler rejects the request.
	 */
	private transient StateChangeEvent currentStateChange;

	private ExecutorService executor;

	/**
	 * Restores each text by xor-ing its characters with the rotating five-value mask.
	 */
	private static String[] decode(String[] texts, int k0, int k1, int k2, int k3, int k4) {
		for (int i = 0; i < texts.length; i++) {
			texts[i] = decode(texts[i], k0, k1, k2, k3, k4);
		}
		return texts;
	}

	private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = k0;
					break;
				case 1:
					mask = k1;
					break;
				case 2:
					mask = k2;
					break;
				case 3:
					mask = k3;
					break;
				default:
					mask = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void start() {
		logger = Logger.getLogger(getClass());

		// Copy-on-write lists let tasks and describeStateHolders iterate over a snapshot while
		// other threads add or remove holders and listeners.
		stateHolders = new CopyOnWriteArrayList<StateHolder>();
		stateListeners = new CopyOnWriteArrayList<StateListener>();
		stateOperations = new ConcurrentHashMap();

		//First add those that are available
		for (StateHolder stateHolder : PoseidonRuntime.getInstance().getObjects(StateHolder.class)) {
			addStateHolderIfAbsent(stateHolder);
		}

		//Then listen for state holders registered later
		PoseidonRuntime.getInstance().findActivePlugin(ObjectPlugin.class).addItemListener(this);
		blockers = new CopyOnWriteArraySet<>();

		// One worker thread means queued request, notify, abort and block tasks never overlap and
		// run in the order they were submitted.
		executor = Executors.newSingleThreadExecutor();

		changeHandler = StateHandlers.createChangeHandler(this);
		notifyHandler = StateHandlers.createNotifyHandler(this);
		abortHandler = StateHandlers.createAbortHandler(this);

		currentStateChange = new StateChangeEvent(this, new InitialState());
		// Both fields point at the initial state, so getPreviousState returns a value before any
		// change has been requested.
		previousStateChange = currentStateChange;

		logger.debug(MESSAGES[11]);
		// The initial state goes through the same notification path as any later change.
		notifyStateChanged(currentStateChange);
	}

	@Override
	public void stop() {
		executor.shutdown();
		blockers.clear();
		PoseidonRuntime.getInstance().findActivePlugin(ObjectPlugin.class).removeItemListener(this);
		stateHolders.clear();
		stateListeners.clear();
		stateOperations.clear();
	}


	@Override
	public void requestStateChange(final StateChangeEvent stateChangeEvent) {
		synchronized (this) {
			logger.debug(new StringBuilder(MESSAGES[10]).append(stateChangeEvent.getState()).append(MESSAGES[8]).append(stateChangeEvent.getSource().getClass().getSimpleName()).append(MESSAGES[7]).append(stateChangeEvent.getTarget()).toString());

			// Previous is taken from current at request time, not when the task runs: after
			// requests A then B, previous is A even if A's task has not run yet.
			previousStateChange = currentStateChange;
			currentStateChange = stateChangeEvent;

			logger.debug(new StringBuilder(MESSAGES[9]).append(describeStateHolders()).toString());
			executor.execute(new RequestTask(stateChangeEvent, true));
		}
	}


	@Override
	public void notifyStateChanged(final StateChangeEvent stateChangeEvent) {
		synchronized (this) {
			logger.debug(new StringBuilder(MESSAGES[17]).append(stateChangeEvent.getState()).append(MESSAGES[13]).append(stateChangeEvent.getSource().getClass().getSimpleName()).append(MESSAGES[7]).append(stateChangeEvent.getTarget()).toString());
			//A CURRENT state that does not match the latest change is requested again
			//when it comes from the master
			if (AppState.Status.CURRENT.equals(stateChangeEvent.getState().getStatus()) && !stateChangeEvent.matches(currentStateChange)) {
				if (getMaster() != null && getMaster().equals(stateChangeEvent.getTarget())) {
					logger.debug(MESSAGES[18]);
					requestStateChange(stateChangeEvent);
					return;
				}
			}
			logger.debug(new StringBuilder(MESSAGES[16]).append(describeStateHolders()).toString());
			executor.execute(new NotifyTask(stateChangeEvent, true));
		}
	}

	@Override
	public void abortStateChange(StateChangeEvent stateChangeEvent) {
		synchronized (this) {
			try {
				logger.debug(new StringBuilder(MESSAGES[14]).append(stateChangeEvent.getState()).append(MESSAGES[13]).append(stateChangeEvent.getSource().getClass().getSimpleName()).append(MESSAGES[7]).append(stateChangeEvent.getTarget()).toString());
				logger.debug(new StringBuilder(MESSAGES[15]).append(describeStateHolders()).toString());
				// Current is rolled back right away, before the queued AbortTask actually runs.
				executor.execute(new AbortTask(stateChangeEvent, true));
				currentStateChange = previousStateChange;
			} catch (Exception e) {
				logger.error(MESSAGES[12], e);
			}
		}
	}

	@Override
	public void block(final StateEvent blockerEvent) {
		synchronized (this) {
			logger.debug(new StringBuilder(MESSAGES[3]).append(blockerEvent.getSource()).append(MESSAGES[4]).append(blockerEvent.isBlocking()).append(MESSAGES[2]).append(blockers).toString());
			// Despite its name, firstBlock is set both when the first blocker arrives and when the
			// last one leaves. Example: with blockers {A}, B blocking triggers nothing, while A
			// and then B unblocking triggers a notification only on B's removal.
			boolean firstBlock = false;
			if (blockerEvent.isBlocking()) {
				if (blockers.isEmpty()) {
					firstBlock = true;
				}
				// A second block from the same source is ignored with a warning and sends no
				// notification.
				if (blockers.contains(blockerEvent.getSource())) {
					logger.warn(MESSAGES[5]);
					return;
				}
				blockers.add(blockerEvent.getSource());
			} else if (blockers.contains(blockerEvent.getSource())) {
				blockers.remove(blockerEvent.getSource());
				if (blockers.isEmpty()) {
					firstBlock = true;
				}
			} else {
				// An unblock from a source that is not blocking only logs a warning; the set and
				// the listeners are left untouched.
				logger.warn(new StringBuilder(MESSAGES[6]).append(blockerEvent.getSource()).toString());
			}

			if (firstBlock) {
				executor.execute(new Runnable() {
					private static final String[] NOTIFY_MESSAGES = decode(new String[] { "", "" }, 82, 57, 61, 25, 74);

					@Override
					public void run() {
						logger.debug(new StringBuilder(NOTIFY_MESSAGES[0]).append(describeStateHolders()).toString());
						for (StateListener listener : stateListeners) {
							try {
								// Each listener's failure is caught separately, so the remaining
								// listeners still receive the event.
								listener.blockChanged(blockerEvent);
							} catch (ConfigurationListener e) {
								logger.error(NOTIFY_MESSAGES[1], e);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public AppState getCurrentState() {
		return currentStateChange.getState();
	}

	@Override
	public AppState getPreviousState() {
		return previousStateChange.getState();
	}

	@Override
	public boolean isBlocked() {
		if (blockers.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public void itemAdded(RegistryEvent event) {
		addStateHolderIfAbsent(event.getItem());
	}

	@Override
	public synchronized void itemRemoved(RegistryEvent event) {
		stateHolders.remove(event.getItem());
	}

	@Override
	public void addStateHolder(StateHolder stateHolder) {
		stateHolders.add(stateHolder);
		stateListeners.add(stateHolder);
	}

	@Override
	public void removeStateHolder(StateHolder stateHolder) {
		stateHolders.remove(stateHolder);
		stateListeners.remove(stateHolder);
	}

	@Override
	public List<StateHolder> getStateHolders() {
		return stateHolders;
	}


	@Override
	public ConfigurationEvent getMaster() {
		// Returns the first ConfigurationEvent holder whose description property MESSAGES[1]
		// equals that of an application in the MASTER role, checking applications in order;
		// returns null when none matches.
		for (Application app : PoseidonRuntime.getInstance().findActivePlugin(ApplicationManager.class).getApplicationsByRole(ApplicationGrade.MASTER)) {
			for (Object stateHolder : stateHolders) {
				if (stateHolder instanceof ConfigurationEvent) {
					ConfigurationEvent ev = (ConfigurationEvent) stateHolder;
					if (ev.getDescription().getProperty(MESSAGES[1]).equals(app.getDescription().getProperty(MESSAGES[1]))) {
						return ev;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void addStateOperation(AppState stateType, StateOperation stateOperation) {
		// Keyed by the class of stateType, so any instance of the same AppState class selects the
		// same list; the list is created on first use and put back in the map.
		List stateOps = (List) stateOperations.get(stateType.getClass());
		if (stateOps == null) {
			stateOps = new ArrayList();
		}
		// Adding the same operation twice makes it apply twice; removeStateOperation drops one
		// occurrence per call.
		stateOps.add(stateOperation);
		stateOperations.put(stateType.getClass(), stateOps);
	}

	@Override
	public void removeStateOperation(AppState stateType, StateOperation stateOperation) {
		List stateOps = (List) stateOperations.get(stateType.getClass());
		if (stateOps != null) {
			stateOps.remove(stateOperation);
		}
	}

	protected String describeStateHolders() {
		StringBuilder sb = new StringBuilder();
		sb.append("");
		for (StateHolder stateHolder : stateHolders) {
			sb.append(stateHolder.getClass().getSimpleName());
			sb.append("");
		}
		sb.append("");
		return sb.toString();
	}

	protected void addStateHolderIfAbsent(Object stateHolder) {
		// The contains check runs outside the lock, so only the add itself is serialized with
		// other synchronized methods.
		if (stateHolder instanceof StateHolder && !stateHolders.contains(stateHolder)) {
			logger.debug(new StringBuilder(MESSAGES[0]).append(stateHolder).toString());
			synchronized (PStateManagerImpl.this) {
				stateHolders.add((StateHolder) stateHolder);
			}
		}
	}

	@Override
	public void addStateListener(StateListener listener) {
		stateListeners.add(listener);
	}

	@Override
	public void removeStateListener(StateListener listener) {
		stateListeners.remove(listener);
	}

	@Override
	public List<StateListener> getStateListeners() {
		return stateListeners;
	}


	protected class RequestTask extends StateChangeTask {

		private static final String OPERATION_ERROR_MESSAGE = decode("", 47, 24, 22, 92, 23);

		public RequestTask(StateChangeEvent stateChange, boolean doLog) {
			super(stateChange, doLog);
		}

		@Override
		public void perform() throws ConfigurationListener, CloneNotSupportedException {
			StateChangeEvent requested = stateChange;
			try {
				// Operations are chained: each receives the previous one's result. Only a final
				// StateChangeEvent replaces stateChange. If any operation throws, the error is
				// logged and stateChange stays as it was, before the whole chain.
				List stateOps = (List) stateOperations.get(stateChange.getState().getClass());

				if (stateOps != null) {
					Object result = stateChange;
					for (Object o : stateOps) {
						StateOperation op = (StateOperation) o;
						result = op.apply(result);
					}
					//If states have modified after operations, let's update current
					if (result instanceof StateChangeEvent) {
						stateChange = (StateChangeEvent) result;
					}
				}
			} catch (Exception e) {
				logger.error(OPERATION_ERROR_MESSAGE, e);
			}
			try {
				// A false result from the change handler counts as a rejection.
				if (!changeHandler.handle(stateChange, forced)) {
					synchronized (PStateManagerImpl.this) {
						// Rolls back only if no later request has replaced current since; the
						// identity check uses the event as first requested, before operations
						// rewrote it. Example: requests A then B are queued and A is rejected;
						// current is already B, so it is kept.
						if (currentStateChange == requested) {
							currentStateChange = previousStateChange;
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	protected class NotifyTask extends StateChangeTask {

		public NotifyTask(StateChangeEvent stateChange, boolean doLog) {
			super(stateChange, doLog);
		}

		@Override
		public void perform() throws ConfigurationListener, CloneNotSupportedException {
			notifyHandler.handle(stateChange, forced);
		}
	}

	protected class AbortTask extends StateChangeTask {

		public AbortTask(StateChangeEvent stateChange, boolean doLog) {
			super(stateChange, doLog);
		}

		@Override
		public void perform() throws ConfigurationListener, CloneNotSupportedException {
			// Abort always passes true to the handler, whatever the task's own flag holds.
			abortHandler.handle(stateChange, true);
		}
	}


	protected abstract class StateChangeTask implements Runnable {

		private static final String[] TASK_MESSAGES = decode(new String[] { "", "" }, 99, 32, 102, 52, 115);

		protected StateChangeEvent stateChange;
		protected boolean forced;

		public StateChangeTask(StateChangeEvent stateChange, boolean doLog) {
			this.stateChange = stateChange;
			// The second constructor argument is stored in forced and passed on to the handlers by
			// the request and notify tasks; every caller here passes true.
			this.forced = doLog;
		}

		@Override
		public void run() {

			try {
				try {
					perform();

				} catch (ConfigurationListener e) {
					// The abort it may trigger is queued behind any tasks that are already
					// pending, not run inline.
					logger.error(new StringBuilder(TASK_MESSAGES[1]).append(stateChange.getState().getClass().getName()).append(TASK_MESSAGES[0]).append(e).toString());
					//Only a failure of the master aborts the state change
					if (e.getOrigin() instanceof Application && ApplicationGrade.MASTER.equals(PoseidonRuntime.getInstance().findActivePlugin(ApplicationManager.class).getRole((Application) e.getOrigin()))) {
						abortStateChange(stateChange);
					}
				}
			} catch (Exception e) {
				// Any other exception, including CloneNotSupportedException and those rethrown by
				// RequestTask, is printed here and does not reach the executor.
				e.printStackTrace();
			}
		}

		protected abstract void perform() throws ConfigurationListener, CloneNotSupportedException;
	}
}
