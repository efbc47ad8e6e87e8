package com.nokia.em.poseidon.util.debugging;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An EventQueue that observes the EDT and can notify listeners of potential long running tasks.
 *
 */
public class TracingEventQueue extends EventQueue {

	/** Inner class to help store data of the problem. */
	public class ProblemEvent {
		/** Time spent on event, given in milliseconds*/
		public long timeOnEDT;
		/** The thread info of a thread that is causing the problem. */
		public ThreadInfo threadInfo;
		/** The event that is causing this problem.*/
		public AWTEvent event;
	}

	/** An protected inner class for the thread monitoring.*/
	protected class TracingEventQueueThreadJMX extends Thread {
		/** The minimum amount of the delay (in milliseconds) that when exceeded, 
		 * the event is recorded as a problem event. */
		protected long thresholdDelay;
		/** The data structure to hold the event and its start time*/
		protected Map<AWTEvent, Long> eventTimeMap;
		/** The problem events found*/
		protected Set<ProblemEvent> problemEvents;

		/** The thread set to contain the thread infos set into event.*/
		protected Set<ProblemEvent> threadSet;
		/** The thread bean to monitor threads.*/
		protected ThreadMXBean threadBean;

		/** Creates an instance of the thread.
		 * @param thresholdDelay minimum delay before starting the monitoring of the thread
		 */
		public TracingEventQueueThreadJMX(final long thresholdDelay) {
			this.setName("Event Queue Trace");
			this.thresholdDelay = thresholdDelay;
			eventTimeMap = new HashMap<AWTEvent, Long>();
			// Insertion-ordered sets keep problem events in the order they were found.
			problemEvents = new java.util.LinkedHashSet<ProblemEvent>();
			threadSet = new java.util.LinkedHashSet<ProblemEvent>();
			// start detection
			try {
				final MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
				// Looks up the Threading MBean and enables contention monitoring and CPU timing on
				// it. If this fails, the trace is printed and threadBean stays null, so
				// checkEventTime records events without thread details.
				final Iterator<ObjectName> it = mbeanServer.queryNames(new ObjectName("java.lang:type=Threading"), null).iterator();
				while (it.hasNext()) {
					final String temp = it.next().toString();

					threadBean = ManagementFactory.newPlatformMXBeanProxy(mbeanServer,
							temp,
							ThreadMXBean.class);
					threadBean.setThreadContentionMonitoringEnabled(true);
					threadBean.setThreadCpuTimeEnabled(true);

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Needs to be called before an event is dispatched on EDT.
		 * @param event
		 */
		public synchronized void eventDispatched(final AWTEvent event) {
			eventTimeMap.put(event, System.currentTimeMillis());
		}

		/**
		 * Needs to be called after an event has been processed on EDT.
		 * @param event
		 */
		public synchronized void eventProcessed(final AWTEvent event) {
			final long time = System.currentTimeMillis();
			final Long startTime = eventTimeMap.get(event);
			// Precondition: eventDispatched was called for the same event. Otherwise startTime is
			// null and unboxing it throws NullPointerException.
			checkEventTime(event, time, startTime.longValue());

			// delete event time for successfully delivered event
			eventTimeMap.remove(event);
		}

		/**
		 * Checks event has happened on EDT and should it be recorded.
		 * @param event The event.
		 * @param time The finish time of the event.
		 * @param startTime The start time of the event.
		 */
		private void checkEventTime(AWTEvent event, final long time, final long startTime) {
			// For example, with a threshold of 500, a start of 1000 and an end of 1600, diff is
			// 600 and is recorded. While an event is still on the EDT, each 200 ms poll past the
			// threshold updates the ProblemEvent recorded for it.
			final long diff = time - startTime;
			if (diff >= thresholdDelay) {
				ProblemEvent problemEvent = null;
				for (final ProblemEvent existing : problemEvents) {
					if (existing.event == event) {
						problemEvent = existing;
						break;
					}
				}
				if (problemEvent == null) {
					problemEvent = new ProblemEvent();
					problemEvents.add(problemEvent);
				}
				problemEvent.event = event;
				problemEvent.timeOnEDT = diff;

				if (threadBean != null) {
					for (final long id : threadBean.getAllThreadIds()) {
						// Integer.MAX_VALUE asks for the full stack depth.
						final ThreadInfo threadInfo = threadBean.getThreadInfo(id, Integer.MAX_VALUE);
						// EDT threads are recognised by name prefix. Problem listeners are
						// notified once for each matching thread.
						if (threadInfo != null && threadInfo.getThreadName().startsWith("AWT-EventQueue")) {
							problemEvent.threadInfo = threadInfo;
							fireProblemsChanged();
						}
					}
					final long[] deadlocked = threadBean.findMonitorDeadlockedThreads();
					if (deadlocked != null && deadlocked.length > 0) {
						System.out.println("Deadlocked threads:");
						for (final long element : deadlocked) {
							final ThreadInfo threadInfo = threadBean.getThreadInfo(element, Integer.MAX_VALUE);
							System.out.println(threadInfo.getThreadName() + " / " + threadInfo.getThreadState());
							for (final StackTraceElement trace : threadInfo.getStackTrace()) {
								System.out.println("\t" + trace.getClassName() + "." + trace.getMethodName() + " [" + trace.getLineNumber() + "]");
							}
						}
					}
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			while (true) {

				final long time = System.currentTimeMillis();
				// Holds the same lock as eventDispatched and eventProcessed, so the map cannot
				// change while it is being iterated.
				synchronized (this) {
					Iterator<Map.Entry<AWTEvent, Long>> iterator = eventTimeMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<AWTEvent, Long> entry = iterator.next();
						final AWTEvent event = entry.getKey();
						
						// check the start time of each event, if it has exceeded the threshold
						// then record it as a problem event
						checkEventTime(event, time, entry.getValue().longValue());

					}
				}
				try {
					// Polls every 200 ms. Interrupts are swallowed, so the loop never ends.
					sleep(200);
				}
				catch (final InterruptedException ignore) {
				}
			}
		}
	}

	/** Singleton reference.*/
	private static TracingEventQueue instance;

	/** The thread registered listeners*/
	private HashSet<ChangeListener> threadListeners = new HashSet<ChangeListener>();
	/** The problem registered listeners*/
	private HashSet<ChangeListener> problemListeners = new HashSet<ChangeListener>();

	//globally stored thread for tracing
	private static TracingEventQueueThreadJMX tracingThread;

	/**
	 * TracingEventQueue is a singleton so the current instance of TracingEventQueue can be retrieved by this method.
	 * TracingEventQueue is a singleton because some data structures are globals and must therefore be unique.
	 * @return the current instance of the singleton TracingEventQueue
	 */
	public static TracingEventQueue getInstance() {
		// The first call creates the queue, and its constructor starts the tracing thread.
		if (instance == null) {
			instance = new TracingEventQueue();
		}
		return instance;
	}

	@Override
	protected void dispatchEvent(final AWTEvent event) {
		// Start time, dispatch, end time, in that order. The end time is taken even if
		// super.dispatchEvent throws, so run() does not keep reporting the event.
		tracingThread.eventDispatched(event);
		try {
			super.dispatchEvent(event);
		}
		finally {
			tracingThread.eventProcessed(event);
		}
	}

	/**
	 * Prevent instantiation of TracingEventQueue class.
	 */
	private TracingEventQueue() {
		// Events taking 500 ms or more are recorded.
		tracingThread = new TracingEventQueueThreadJMX(500);
		tracingThread.setDaemon(true);
		tracingThread.start();
	}

	/**
	 *
	 * @param listener
	 * @return true/false to indicate the success of the operation.
	 */
	public boolean addThreadListener(final ChangeListener listener) {
		return threadListeners.add(listener);
	}

	public boolean addProblemListener(final ChangeListener listener) {
		return problemListeners.add(listener);
	}

	public boolean removeThreadListener(final ChangeListener listener) {
		return threadListeners.remove(listener);
	}

	public boolean removeProblemListener(final ChangeListener listener) {
		return problemListeners.remove(listener);
	}

	/**
	 * Listeners run on whichever thread called this: the EDT via eventProcessed, or the tracing
	 * thread via run().
	 */
	public void fireProblemsChanged() {
		final ChangeEvent changeEvent = new ChangeEvent(this);
		for (final Iterator<ChangeListener> it = problemListeners.iterator(); it.hasNext();) {
			it.next().stateChanged(changeEvent);
		}
	}

	public void fireThreadsChanged() {
		final ChangeEvent changeEvent = new ChangeEvent(this);
		for (final Iterator<ChangeListener> it = threadListeners.iterator(); it.hasNext();) {
			it.next().stateChanged(changeEvent);
		}
	}

	public Thread getTracingThread() {
		return tracingThread;
	}

	/** Returns a set of recorded problem events.
	 * @return the found problem events
	 */
	public Set<ProblemEvent> getProblemEvents() {
		// Returns the live set, which the tracing thread keeps adding to under its own lock.
		return tracingThread.problemEvents;
	}

	/** Returns a list of currently active thread info.
	 * @return the threads that are running at the moment
	 */
	public List<ThreadInfo> getThreadInfo() {
		final LinkedList<ThreadInfo> threadList = new LinkedList<ThreadInfo>();
		// Entries are null for threads that ended between getAllThreadIds and getThreadInfo.
		for (long id : tracingThread.threadBean.getAllThreadIds()) {
			threadList.add(tracingThread.threadBean.getThreadInfo(id, Integer.MAX_VALUE));
		}
		return threadList;
	}

}
