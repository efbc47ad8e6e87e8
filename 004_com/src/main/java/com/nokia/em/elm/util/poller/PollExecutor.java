package com.nokia.em.elm.util.poller;

import com.nokia.em.poseidon.trs.gui.main.EmMainControl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * The poll execution service can be used for polling (checking by asking) for
 * new information related to some services (or anything else).
 * 
 */
public final class PollExecutor implements Runnable, PollingService,
		PropertyChangeListener {
	private ExecutorService executorService;
	private ExecutorCompletionService<PollingTask> completionService;
	private final Map<String, PollingTask> taskMap;
	private final Map<Future<PollingTask>, PollingTask> futureMap;
	private boolean active;
	private boolean isRunning;
	private Thread pollRunner;

	/**
	 * Single shared instance; start must be called before addTask, since the completion service is
	 * created there.
	 */
	private static final PollExecutor THE_INSTANCE = new PollExecutor();

	public static PollingService getInstance() {
		return THE_INSTANCE;
	}

	@SuppressWarnings("boxing")
	private PollExecutor() {
		taskMap = Collections.synchronizedMap(new HashMap<String, PollingTask>());
		futureMap = new HashMap<Future<PollingTask>, PollingTask>();

		{
			active = false;
			isRunning = false;
			pollRunner = null;
		}
	}

	@Override
	public void addTask(final PollingTask pollingTask) {
		// The task is submitted before it is recorded, so it may already be running when it is
		// stored under its name.
		synchronized (futureMap) {
			futureMap.put(completionService.submit(pollingTask), pollingTask);
		}
		// A second task with the same name replaces the earlier map entry, but both stay
		// scheduled.
		taskMap.put(pollingTask.getTaskName(), pollingTask);
	}

	@Override
	public PollingTask getTask(final String taskName) {
		return taskMap.get(taskName);
	}

	@Override
	public void run() {
		// This guard has no synchronisation, so it only stops a second run on the same thread
		// sequence, not concurrent ones.
		if (isRunning) { return; }
		
		isRunning = true;
		while (active) {
			PollingTask submitted = null;
			try {
				// Blocks until some task finishes its sleep; each finished task is resubmitted
				// unless it was marked removed, which makes the polling repeat.
				Future<PollingTask> task = completionService.take();
				synchronized (futureMap) {
					submitted = futureMap.remove(task);
				}
				// Once stop has cleared the flag, a finished task is dropped instead of being
				// resubmitted.
				if (active) {
					reschedule(task.get());
				}
			} catch (InterruptedException e) {
			} catch (ExecutionException e) {
				Logger.getLogger(getClass()).error("Polling task failed", e.getCause());
				if (active && submitted != null) {
					reschedule(submitted);
				}
			} catch (CancellationException e) {
			}
		}
		isRunning = false;
	}

	/**
	 * Drops a finished task that was marked removed, otherwise submits it again.
	 */
	private void reschedule(final PollingTask pollingTask) {
		if (pollingTask.isRemoved()) {
			taskMap.remove(pollingTask.getTaskName());
		}
		else { addTask(pollingTask); }
	}

	/**
	 * Attempts to stop all executing tasks and wait until thread dies with timeout.
	 * 
	 * {@inheritDoc}
	 * @param timeout Timeout to wait to thread to die, this is useful in unexpected failure situations.
	 */
	@Override
	public synchronized void stop(long timeout) {
		// With no runner ever started there is nothing to shut down, but the task map is still
		// cleared.
		if (pollRunner != null) {
			active = false;
			
			for (PollingTask task : taskMap.values()) {
				if(task != null) {
					task.setActive(false);
				}
			}
			
			// A positive timeout lets tasks finish their current sleep; zero or a negative value
			// interrupts them at once.
			if (timeout > 0) {
				executorService.shutdown();

				// Try to gracefully shutdown all threads.
				try {
					pollRunner.join(timeout);
					// If pollrunner doesn't end after this time,
					// something is going really wrong.
					if (pollRunner.isAlive()) {
						// don't care about the return value.
						executorService.shutdownNow();
					}
				} catch (InterruptedException e) {
				}
			}
			else {
				executorService.shutdownNow();
			}
		}
		
		taskMap.clear();
		synchronized (futureMap) {
			futureMap.clear();
		}
	}

	@Override
	public void start() {
		// A restart interrupts the old pool at once before new executor objects replace it.
		if (isRunning) { stop(0); }
		isRunning = false;

		active = true;
		executorService = Executors.newCachedThreadPool();
		completionService = new ExecutorCompletionService<PollingTask>(
				executorService);
		pollRunner = new Thread(this, "Poll Runner");
		pollRunner.start();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		if (null == event) { return; }

		if ("state".equals(event.getPropertyName())) {
			// The state values are expected to be Integer; any other type throws
			// ClassCastException here.
			final int newValue = ((Integer) event.getNewValue()).intValue();
			final int oldValue = ((Integer) event.getOldValue()).intValue();

			// The state numbers index the lookup table directly, so an out-of-range value throws.
			Logger.getLogger(getClass()).debug(
					"State transfer: " + EmMainControl.STATE_TO_NAME_LUT[oldValue] + "->"
							+ EmMainControl.STATE_TO_NAME_LUT[newValue]);

			if (oldValue == EmMainControl.STATE_DISCONNECTING
					&& newValue == EmMainControl.STATE_CONNECTED) {
				Logger.getLogger(getClass()).error("Tää on se syyppää:", new Exception());
			}
			
			// Tasks pause when disconnected, disconnecting, blocked or saving; they resume on leaving the last two.
			switch (newValue) {
			// States where we will be doing nothing:
			case EmMainControl.STATE_DISCONNECTED:
			case EmMainControl.STATE_DISCONNECTING:
			case EmMainControl.STATE_BLOCKED:
			case EmMainControl.STATE_SAVING_CHANGES:
				setAllTasksActive(false);
				break;
				
			default:
				switch (oldValue) {
				case EmMainControl.STATE_BLOCKED:
				case EmMainControl.STATE_SAVING_CHANGES:
					setAllTasksActive(true);
					break;

				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public void setAllTasksActive(final boolean active) {
		// Iterating a synchronized map's values without holding its lock can fail if tasks are
		// added or removed meanwhile.
		for (PollingTask task : taskMap.values()) {
			Logger.getLogger(getClass()).debug("Setting task " + task.getTaskName() + " to " + active);
			task.setActive(active);
		}
	}
	
	public void setAllTasksEnabledDebug(final boolean enabled) {
		for (PollingTask task : taskMap.values()) {
			if(task instanceof AbstractDelayedPollingTask) {
				((AbstractDelayedPollingTask) task).setEnabledDebug(enabled);
			}
		}
	}
}
