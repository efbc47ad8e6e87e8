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

/**
 * A special event queue for monitoring "long dispatch" times. It also maintains listeners. Whenever 
 * something has changed, listeners are notified.
 */
public final class EventDispatchMonitor extends EventQueue
{
    private static WatchdogThread watchdog;

    private Set<ChangeListener> listeners = new HashSet<ChangeListener>();

    private Set<ChangeListener> idleListeners = new HashSet<ChangeListener>();
    
    /** Singleton */
    private static EventDispatchMonitor instance;

    /**
     * Singleton not ready yet? Construct!
     * @return The one and only instance of EventDispatchMonitor.
     */
    public static EventDispatchMonitor getInstance()
    {
        if (instance == null)
        {
            instance = new EventDispatchMonitor();
        }

        return instance;
    }

    private EventDispatchMonitor()
    {
        watchdog = new WatchdogThread(500);
        watchdog.start();
    }

    @Override
    protected void dispatchEvent(AWTEvent event)
    {
        watchdog.startEvent(event);
        super.dispatchEvent(event);
        watchdog.endEvent(event);
    }

    /** Add a listener. Will be notified whenever something has changed in the monitor. */
    public boolean addListener(ChangeListener newListener)
    {
        return listeners.add(newListener);
    }
    
    /** Add a listener. Will be notified when a slow event has been recorded. */
    public boolean addIdleListener(ChangeListener newListener)
    {
        return idleListeners.add(newListener);
    }

    /** Remove given listener. */
    public boolean removeListener(ChangeListener listenerToRemove)
    {
        return listeners.remove(listenerToRemove);
    }

    /** Remove given idle listener. */
    public boolean removeIdleListener(ChangeListener listenerToRemove)
    {
        return idleListeners.remove(listenerToRemove);
    }

    /** Fire an event to all idle listeners. */
    public void fireIdleChanged()
    {
        ChangeEvent evt = new ChangeEvent(this);

        for (ChangeListener currentListener : idleListeners)
        {
            currentListener.stateChanged(evt);
        }
    }
    
    /** Fire an event to all listeners. */
    public void fireChanged()
    {
        ChangeEvent evt = new ChangeEvent(this);

        for (ChangeListener currentListener : listeners)
        {
            currentListener.stateChanged(evt);
        }
    }

    /** The thread checking that things don't take too long. */
    public Thread getWatchdog()
    {
        return watchdog;
    }

    /** Records of events that took too long to dispatch. */
    public Set<EventRecord> getRecords()
    {
        return watchdog.slowEvents;
    }

    /** Thread infos for all threads of the VM. */
    public List<ThreadInfo> getAllThreadInfos()
    {
        List<ThreadInfo> threadList = new LinkedList<ThreadInfo>();

        for (long threadID : watchdog.threadMXBean.getAllThreadIds())
        {
            ThreadInfo info = watchdog.threadMXBean.getThreadInfo(threadID, Integer.MAX_VALUE);
            threadList.add(info);
        }

        return threadList;
    }

    /**
     * The watchdog thread that checks if any observed event takes too long for dispatch.
     */
    protected class WatchdogThread extends Thread
    {
        /** This many ms seems too slow for event processing. */
        protected long threshold;
        
        /** These events have started. An event is removed once it has ended. */
        protected Map<AWTEvent, Long> eventStartTimes;
        
        /** Events that took too long to dispatch. */
        protected Set<EventRecord> slowEvents;
        
        protected Set<EventRecord> reportedEvents;
        
        /** MXBean for getting thread infos. */
        protected ThreadMXBean threadMXBean;

        /** Text table, decoded when the class is loaded. */
        private static final String[] strings = decodeStrings("", "", "", "", "", "");

        /** Decodes the given texts in place. */
        private static String[] decodeStrings(String... encoded)
        {
            for (int index = 0; index < encoded.length; index++)
            {
                char[] chars = encoded[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++)
                {
                    int mask;
                    switch (pos % 5)
                    {
                        case 0:
                            mask = 53;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 101;
                            break;
                        case 3:
                            mask = 107;
                            break;
                        default:
                            mask = 110;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ mask);
                }
                encoded[index] = new String(chars).intern();
            }
            return encoded;
        }

        public WatchdogThread(long durationThreshold)
        {
            this.setName(strings[0]);

            this.threshold = durationThreshold;
            eventStartTimes = new HashMap<AWTEvent, Long>();
            slowEvents = new LinkedHashSet<EventRecord>();
            reportedEvents = new LinkedHashSet<EventRecord>();

            try
            {
                MBeanServer server = ManagementFactory.getPlatformMBeanServer();

                for (ObjectName item : server.queryNames(new ObjectName(strings[1]),
                                                         null))
                {
                    threadMXBean = ManagementFactory.newPlatformMXBeanProxy(server,
                                                                            item.toString(),
                                                                            ThreadMXBean.class);

                    threadMXBean.setThreadContentionMonitoringEnabled(true);
                    threadMXBean.setThreadCpuTimeEnabled(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Once event has started, record the time.
         * @param event The event that has started.
         */
        public synchronized void startEvent(AWTEvent event)
        {
            eventStartTimes.put(event, System.currentTimeMillis());
        }

        /** Once event has ended, record it if it was slow and clear its start time. */
        public synchronized void endEvent(AWTEvent event)
        {
            recordSlowEvent(event, System.currentTimeMillis(), eventStartTimes.get(event));
            eventStartTimes.remove(event);
        }

        /** Record the event with a matching thread info if its duration reached the threshold. */
        private void recordSlowEvent(AWTEvent event, long endTime, long startTime)
        {
            long duration = endTime - startTime;

            // Record only long durations!
            if (duration < threshold)
            {
                return;
            }

            // An event already recorded keeps its one record; only its duration grows, and listeners are told.
            for (EventRecord oldRecord : slowEvents)
            {
                if (oldRecord.event == event)
                {
                    oldRecord.duration = duration;
                    fireIdleChanged();
                    return;
                }
            }

            EventRecord newRecord = new EventRecord();
            slowEvents.add(newRecord);
            newRecord.event = event;
            newRecord.duration = duration;
            
            if (threadMXBean != null)
            {
                for (long threadID : threadMXBean.getAllThreadIds())
                {
                    ThreadInfo info = threadMXBean.getThreadInfo(threadID, Integer.MAX_VALUE);
                    if (info == null)
                    {
                        continue;
                    }
                    if (info.getThreadName().startsWith(strings[5]))
                    {
                        newRecord.threadInfo = info;
                        
                        // Notify listeners of the new record
                        fireIdleChanged();
                    }
                }

                // Report monitor deadlocks
                long[] bothThreads = threadMXBean.findMonitorDeadlockedThreads();

                if (bothThreads != null && bothThreads.length > 0)
                {
                    System.out.println(strings[3]);

                    for (long threadID : bothThreads)
                    {
                        ThreadInfo info = threadMXBean.getThreadInfo(threadID, Integer.MAX_VALUE);
                        System.out.println(info.getThreadName() + strings[2] + info.getThreadState());
                        for (StackTraceElement item : info.getStackTrace())
                        {
                            System.out.println("\t" + item.getClassName() + "" + item.getMethodName() + strings[4] + item.getLineNumber() + "");
                        }
                    }
                }
            }
        }

        @Override
        public void run()
        {
            // Manual watchdog...
            while (true)
            {
                long currentTime = System.currentTimeMillis();

                synchronized (this)
                {
                    // For each watched event...
                    for (Map.Entry<AWTEvent, Long> currentEntry : eventStartTimes.entrySet())
                    {
                        AWTEvent event = currentEntry.getKey();

                        if (currentEntry.getValue() == null)
                        {
                            continue;
                        }

                        recordSlowEvent(event, currentTime, currentEntry.getValue());
                    }
                }

                try
                {
                    sleep(200);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }
    }
    
    public static class EventRecord
    {
        public AWTEvent event;

        public long duration;

        public ThreadInfo threadInfo;
    }
}
