/*
 * Times every AWT event dispatched through this queue and reports the slow ones. dispatchEvent
 * stamps each event's start and end in the Watchdog, a background thread started when the single
 * instance is built. The Watchdog also rechecks unfinished dispatches every 200 ms. Any dispatch
 * lasting 500 ms or more becomes a SlowEvent, with a ThreadInfo snapshot and a deadlock printout.
 * Secondary listeners are told on each new or grown record. The Watchdog's monitor guards the
 * start-time map and the slow-event set, which the dispatch thread and the Watchdog thread share.
 */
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

public final class EventQueueMonitor extends EventQueue {
    /**
     * Notified by firePrimaryChanged; being a HashSet, adding the same listener twice keeps one
     * entry and add returns false.
     */
    private Set<ChangeListener> primaryListeners;

    /**
     * Notified by fireSecondaryChanged, which the Watchdog calls whenever a slow event is recorded
     * or its duration grows.
     */
    private Set<ChangeListener> secondaryListeners;

    /**
     * Lazily builds the single monitor; since the constructor starts the Watchdog, the first call
     * also launches that thread.
     */
    public static EventQueueMonitor getInstance() {
        if (instance == null) {
            instance = new EventQueueMonitor();
        }

        return instance;
    }

    private EventQueueMonitor() {
        primaryListeners = new HashSet<ChangeListener>();
        secondaryListeners = new HashSet<ChangeListener>();

        // 500 ms is the threshold at or above which a dispatch counts as slow.
        watchdog = new Watchdog(500);
        watchdog.start();
    }

    @Override
    protected void dispatchEvent(AWTEvent newEvent) {
        watchdog.eventStarted(newEvent);

        // The two timestamps bracket the whole dispatch, so the measured time includes all
        // listener code run for the event.
        super.dispatchEvent(newEvent);

        watchdog.eventFinished(newEvent);
    }

    public boolean addPrimaryListener(ChangeListener listener) {
        return primaryListeners.add(listener);
    }

    public boolean addSecondaryListener(ChangeListener listener) {
        return secondaryListeners.add(listener);
    }

    public boolean removePrimaryListener(ChangeListener listener) {
        return primaryListeners.remove(listener);
    }

    public boolean removeSecondaryListener(ChangeListener listener) {
        return secondaryListeners.remove(listener);
    }

    public void fireSecondaryChanged() {
        ChangeEvent event = new ChangeEvent(this);

        // Listeners run on the calling thread; from recordIfSlow that is the dispatch or Watchdog
        // thread, while it holds the Watchdog's lock.
        for (Iterator<ChangeListener> listeners = secondaryListeners.iterator(); listeners.hasNext();) {
            listeners.next().stateChanged(event);
        }
    }

    public void firePrimaryChanged() {
        ChangeEvent event = new ChangeEvent(this);

        for (Iterator<ChangeListener> listeners = primaryListeners.iterator(); listeners.hasNext();) {
            listeners.next().stateChanged(event);
        }
    }

    public Thread getWatchdog() {
        return watchdog;
    }

    /**
     * Returns the Watchdog's own insertion-ordered set rather than a copy; it changes under the
     * Watchdog's lock.
     */
    public Set<SlowEvent> getSlowEvents() {
        return watchdog.slowEvents;
    }

    /**
     * One entry per live thread id, with full stack depth; getThreadInfo yields null for a thread
     * that ended between the two calls, and that null is added as is.
     */
    public List<ThreadInfo> getThreadInfos() {
        List<ThreadInfo> infos = new LinkedList<ThreadInfo>();

        for (long id : watchdog.threadBean.getAllThreadIds()) {
            infos.add(watchdog.threadBean.getThreadInfo(id, Integer.MAX_VALUE));
        }

        return infos;
    }

    protected class Watchdog extends Thread {
        protected long thresholdMillis;
        /**
         * Maps each event to its dispatch start in ms; an entry exists only while the event is
         * being dispatched.
         */
        protected Map<AWTEvent, Long> dispatchStarts;
        protected Set<SlowEvent> slowEvents;
        protected Set<SlowEvent> reportedEvents;
        protected ThreadMXBean threadBean;

        public Watchdog(long thresholdMillis) {
            setName(strings[5]);

            this.thresholdMillis = thresholdMillis;

            dispatchStarts = new HashMap<AWTEvent, Long>();
            slowEvents = new LinkedHashSet<SlowEvent>();
            reportedEvents = new LinkedHashSet<SlowEvent>();

            // Finds thread MXBeans by an ObjectName pattern; each match is enabled and the last is
            // kept. With no match or a failed lookup threadBean stays null, and snapshots and
            // deadlock checks are skipped.
            try {
                MBeanServer platformMBeanServer = ManagementFactory.getPlatformMBeanServer();

                Set<ObjectName> names = platformMBeanServer.queryNames(new ObjectName(strings[4]), null);

                for (Iterator<ObjectName> namesIt = names.iterator(); namesIt.hasNext();) {
                    ObjectName name = namesIt.next();
                    threadBean = ManagementFactory.newPlatformMXBeanProxy(
                            platformMBeanServer, name.toString(), ThreadMXBean.class);

                    threadBean.setThreadContentionMonitoringEnabled(true);
                    threadBean.setThreadCpuTimeEnabled(true);
                }
            } catch (Exception exn) {
                exn.printStackTrace();
            }
        }

        public synchronized void eventStarted(AWTEvent event) {
            dispatchStarts.put(event, System.currentTimeMillis());
        }

        public synchronized void eventFinished(AWTEvent event) {
            // Example: start 1000, end 1620 gives 620, which is at least 500, so it is recorded.
            recordIfSlow(event, System.currentTimeMillis(), dispatchStarts.get(event));

            // Removing the entry stops the polling loop from measuring an event that has finished.
            dispatchStarts.remove(event);
        }

        /**
         * Called only from eventFinished and the locked block in run, so slowEvents changes under
         * the lock. Example: start 1000; a poll at 1500 creates a record of 500, a poll at 1700
         * raises it to 700, and the finish at 1800 sets 800.
         */
        private void recordIfSlow(AWTEvent event, long currentTime, long startTime) {
            long duration = currentTime - startTime;
            if (duration >= thresholdMillis) {
                // An event already recorded keeps its one record; only its duration grows, and listeners are told.
                for (SlowEvent recorded : slowEvents) {
                    if (recorded.event == event) {
                        recorded.durationMillis = duration;
                        fireSecondaryChanged();
                        return;
                    }
                }
                SlowEvent slow = new SlowEvent();
                slowEvents.add(slow);
                slow.event = event;
                slow.durationMillis = duration;

                // Each thread whose name starts with strings[3] overwrites threadInfo, so the last
                // match is kept, and listeners are told once per match.
                if (threadBean != null) {
                    for (long id : threadBean.getAllThreadIds()) {
                        ThreadInfo threadInfo = threadBean.getThreadInfo(id, Integer.MAX_VALUE);
                        if ((threadInfo != null) && threadInfo.getThreadName().startsWith(strings[3])) {
                            slow.threadInfo = threadInfo;
                            fireSecondaryChanged();
                        }
                    }

                    // Runs only when a record is first created, not when its duration grows.
                    findDeadlocks();
                }
            }
        }

        private void findDeadlocks() {
            // Returns null when no thread is deadlocked on a monitor; otherwise prints a header,
            // then each thread's name, state and stack frames.
            long[] ids = threadBean.findMonitorDeadlockedThreads();
            if ((ids != null) && (ids.length > 0)) {
                System.out.println(strings[1]);

                for (long id : ids) {
                   ThreadInfo threadInfo = threadBean.getThreadInfo(id, Integer.MAX_VALUE);
                   System.out.println(threadInfo.getThreadName() + strings[0] + threadInfo.getThreadState());
                   for (StackTraceElement ste : threadInfo.getStackTrace()) {
                       System.out.println("\t" + ste.getClassName() + "" + ste.getMethodName() + strings[2] + ste.getLineNumber() + "");
                   }
                }
            }
        }

        @Override
        public void run() {
            // Never exits. Polling lets a dispatch that is still stuck be recorded within about
            // 200 ms of reaching the threshold, not only after it ends.
            for (;;) {
                long currentTime = System.currentTimeMillis();

                synchronized (this) {
                    for (Iterator<Map.Entry<AWTEvent, Long>> entries = dispatchStarts.entrySet().iterator(); entries.hasNext();) {
                        Map.Entry<AWTEvent, Long> entry = entries.next();
                        AWTEvent event = entry.getKey();
                        // events whose dispatch already finished are skipped
                        if (entry.getValue() == null) {
                            continue;
                        }

                        recordIfSlow(event, currentTime, entry.getValue());
                    }
                }

                try {
                    // An interrupt is ignored and the loop goes on.
                    Thread.sleep(200);
                } catch (InterruptedException exn) {
                }
            }
        }

static {
  // Each character is XORed with one of five keys picked by index mod 5, then interned. strings[5]
  // names the thread, [4] is the MBean pattern, [3] the thread-name prefix, [1] the deadlock
  // header, and [0] and [2] separators.
  String[] encoded = new String[6];
  encoded[0] = "";
  encoded[1] = "";
  encoded[2] = "";
  encoded[3] = "";
  encoded[4] = "";
  encoded[5] = "";
  String[] decoded = new String[encoded.length];
  for (int n=0; n<encoded.length; ++n) {
{
    char[] chars = encoded[n].toCharArray();
    for (int index=0; index<chars.length; index++) {
        switch (index % 5) {
        case 0: chars[index] ^= 0x2e; break;
        case 1: chars[index] ^= 0x6f; break;
        case 2: chars[index] ^= 0x38; break;
        case 3: chars[index] ^= 0x48; break;
        default: chars[index] ^= 0x04;
        }
    }
    decoded[n] = new String(chars).intern();
}
  }
  strings = decoded;
}
        private static final String[] strings;
    }

    /**
     * Mutable record; threadInfo stays null when no thread bean exists or no thread name matched.
     */
    public static class SlowEvent {
        public AWTEvent event;
        public long durationMillis;
        public ThreadInfo threadInfo;
    }

    /**
     * Static, so set anew by each constructor call; getInstance makes that happen once.
     */
    private static Watchdog watchdog;
    private static EventQueueMonitor instance;
}
