/*
 * Times every AWT event this queue dispatches and records the slow ones. dispatchEvent brackets
 * each dispatch with calls to a background watchdog thread, which keeps the start times. The
 * watchdog also checks the events still running every 200 ms, so an event lasting at least 500 ms
 * is recorded as a SlowEvent while it runs, and its duration keeps growing until it finishes. When
 * a new slow event is recorded, the watchdog takes thread snapshots and prints any monitor
 * deadlock. Secondary listeners of the single monitor instance are told of each change.
 */
package com.nokia.em.poseidon.util.debugging;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class EventDispatchMonitor extends EventQueue {
	/**
	 * One record per slow event: its duration is the latest one measured, in ms, and blockedThread
	 * stays null when no thread bean exists or no thread name matches.
	 */
	public static class SlowEvent {
		public AWTEvent event;
		public long duration;
		public ThreadInfo blockedThread;
	}

	/**
	 * Inner (non-static) class, so fireSecondaryChange reaches the enclosing monitor's listeners;
	 * eventStarts and slowEvents are touched only while synchronized on the watchdog.
	 */
	protected class EventWatchdog extends Thread {
		protected long threshold;
		protected Map<AWTEvent, Long> eventStarts;
		protected Set<SlowEvent> slowEvents;
		protected Set<SlowEvent> history;
		protected ThreadMXBean threadBean;
		private static final String[] STRINGS;

		static {
			// String table, XOR-decoded when the class is loaded
			final String[] encoded = { "", "", "", "", "", "" };
			final int[] key = { 48, 62, 58, 28, 73 };
			STRINGS = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				final char[] chars = encoded[i].toCharArray();
				for (int k = 0; k < chars.length; k++) {
					chars[k] = (char) (chars[k] ^ key[k % 5]);
				}
				STRINGS[i] = new String(chars).intern();
			}
		}

		public EventWatchdog(long threshold) {
			super();
			setName(STRINGS[0]);
			this.threshold = threshold;
			eventStarts = new HashMap<AWTEvent, Long>();
			slowEvents = new LinkedHashSet<SlowEvent>();
			history = new LinkedHashSet<SlowEvent>();

			// Each matching bean name replaces threadBean, so the last one wins; on any exception
			// threadBean stays null, which turns off thread capture in reportSlowEvent.
			try {
				final MBeanServer platformMBeanServer = ManagementFactory.getPlatformMBeanServer();

				for (final ObjectName objectName : platformMBeanServer.queryNames(new ObjectName(STRINGS[1]), null)) {
					threadBean = ManagementFactory.newPlatformMXBeanProxy(platformMBeanServer, objectName.toString(),
							ThreadMXBean.class);
					threadBean.setThreadContentionMonitoringEnabled(true);
					threadBean.setThreadCpuTimeEnabled(true);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		public synchronized void eventStarted(AWTEvent event) {
			eventStarts.put(event, System.currentTimeMillis());
		}

		/**
		 * eventStarted must have run first for the same event object, otherwise get returns null
		 * and unboxing throws; this call reports the total duration.
		 */
		public synchronized void eventFinished(AWTEvent event) {
			reportSlowEvent(event, System.currentTimeMillis(), eventStarts.get(event).longValue());
			eventStarts.remove(event);
		}

		private void reportSlowEvent(AWTEvent event, long endTimeMillis, long startTimeMillis) {
			final long duration = endTimeMillis - startTimeMillis;

			// Example: started at 1000, polled at 1600, so 600 ≥ 500 and a record is created; a
			// poll at 1800 updates it to 800, and finishing at 1900 sets 900.
			if (duration >= threshold) {
				// An event already reported keeps its one record; only its duration grows, and listeners are told.
				for (final SlowEvent oldEvent : slowEvents) {
					if (oldEvent.event == event) {
						oldEvent.duration = duration;
						fireSecondaryChange();
						return;
					}
				}

				final SlowEvent slowEvent = new SlowEvent();
				slowEvents.add(slowEvent);
				slowEvent.event = event;
				slowEvent.duration = duration;

				// blockedThread is overwritten for each thread whose name matches, so the last
				// match is kept; listeners fire once per match, on the watchdog or dispatch
				// thread, while the watchdog lock is held.
				if (threadBean != null) {
					for (final long id : threadBean.getAllThreadIds()) {
						final ThreadInfo threadInfo = threadBean.getThreadInfo(id, Integer.MAX_VALUE);

						if (threadInfo != null && threadInfo.getThreadName().startsWith(STRINGS[2])) {
							slowEvent.blockedThread = threadInfo;

							fireSecondaryChange();
						}
					}

					// Check if detected deadlock
					long[] deadlockedThreads = threadBean.findMonitorDeadlockedThreads();

					// Prints each deadlocked thread's name, state and full stack to standard
					// output.
					if (deadlockedThreads != null && deadlockedThreads.length > 0) {
						System.out.println(STRINGS[5]);
						ThreadInfo ti;
						StackTraceElement[] stes;
						for (long tid : deadlockedThreads) {
							ti = threadBean.getThreadInfo(tid, Integer.MAX_VALUE);
							System.out.println(ti.getThreadName() + STRINGS[3] + ti.getThreadState());
							stes = ti.getStackTrace();
							for (StackTraceElement ste : stes) {
								System.out.println("\t" + ste.getClassName() + "" + ste.getMethodName() + STRINGS[4]
										+ ste.getLineNumber() + "");
							}
						}
					}
				}
			}
		}

		@Override
		public void run() {
			while (true) {
				final long currentTimeMillis = System.currentTimeMillis();

				// The lock keeps the dispatch thread from adding or removing entries during
				// iteration; without it the HashMap iterator could throw
				// ConcurrentModificationException.
				synchronized (this) {
					for (final Map.Entry<AWTEvent, Long> entry : eventStarts.entrySet()) {
						final AWTEvent event = entry.getKey();
						final Long startTimeMillis = entry.getValue();

						if (startTimeMillis == null) {
							continue;
						}

						reportSlowEvent(event, currentTimeMillis, startTimeMillis.longValue());
					}
				}

				// The 200 ms sleep sets how often running events are checked; interrupts are
				// swallowed, so the loop never ends.
				try {
					Thread.sleep(200L);
				} catch (final InterruptedException exc) {
				}
			}
		}

	}

	/**
	 * Static, so getWatchdog, getSlowEvents and getThreadInfos always see the watchdog made by the
	 * most recent constructor call.
	 */
	private static EventWatchdog watchdog;
	private Set<ChangeListener> listeners;
	private Set<ChangeListener> secondaryListeners;
	private static EventDispatchMonitor instance;

	public static EventDispatchMonitor getInstance() {
		if (instance == null) {
			instance = new EventDispatchMonitor();
		}
		return instance;
	}

	private EventDispatchMonitor() {
		listeners = new HashSet<ChangeListener>();
		secondaryListeners = new HashSet<ChangeListener>();

		watchdog = new EventWatchdog(500L);
		watchdog.start();
	}

	@Override
	protected void dispatchEvent(AWTEvent event) {
		// The start is recorded before dispatch and the finish after it. A nested dispatch of a
		// different event gets its own entry.
		watchdog.eventStarted(event);
		super.dispatchEvent(event);
		watchdog.eventFinished(event);
	}

	public boolean addListener(ChangeListener listener) {
		return listeners.add(listener);
	}

	public boolean addSecondaryListener(ChangeListener listener) {
		return secondaryListeners.add(listener);
	}

	public boolean removeListener(ChangeListener listener) {
		return listeners.remove(listener);
	}

	public boolean removeSecondaryListener(ChangeListener listener) {
		return secondaryListeners.remove(listener);
	}

	public void fireSecondaryChange() {
		final ChangeEvent changeEvent = new ChangeEvent(this);
		for (final ChangeListener listener : secondaryListeners) {
			listener.stateChanged(changeEvent);
		}
	}

	public void fireChange() {
		final ChangeEvent changeEvent = new ChangeEvent(this);
		for (final ChangeListener listener : listeners) {
			listener.stateChanged(changeEvent);
		}
	}

	public Thread getWatchdog() {
		return watchdog;
	}

	/**
	 * Returns the watchdog's own set, not a copy; the watchdog changes it under its own lock.
	 */
	public Set<SlowEvent> getSlowEvents() {
		return watchdog.slowEvents;
	}

	/**
	 * getThreadInfo can return null for a thread that ended after getAllThreadIds, so the list may
	 * hold nulls.
	 */
	public List<ThreadInfo> getThreadInfos() {
		final List<ThreadInfo> threadInfos = new LinkedList<ThreadInfo>();
		for (final long id : watchdog.threadBean.getAllThreadIds()) {
			final ThreadInfo threadInfo = watchdog.threadBean.getThreadInfo(id, Integer.MAX_VALUE);
			threadInfos.add(threadInfo);
		}
		return threadInfos;
	}
}
