/*
 * Times every event that passes through dispatchEvent. The start time goes to a background tracing
 * thread, the event runs, and completion is reported even if the event throws. The daemon tracing
 * thread rescans unfinished events every 200 ms, so a slow event is caught while it still runs. An
 * event taking 500 ms or more becomes a ProblemEvent holding its time on the dispatch thread and a
 * ThreadInfo for that thread, and monitor deadlocks are printed to standard output. A lazily
 * created singleton owns the thread, whose ThreadMXBean also serves getThreadInfo.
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

public final class TracingEventQueue extends EventQueue {
    
    //
    // Classes
    //
    protected class TracingEventQueueThreadJMX extends Thread {

        /**
         * Milliseconds an event may run before it is recorded; the singleton passes 500.
         */
        protected long thresholdDelay;

        /**
         * Start time of each event still being dispatched, keyed by the event object.
         */
        protected Map<AWTEvent, Long> eventTimeMap;

        /**
         * One ProblemEvent per slow event, in first-seen order; this class never removes entries.
         */
        protected Set<ProblemEvent> problemEvents;
        protected Set<ProblemEvent> threadSet;
        
        /**
         * Stays null if the constructor's lookup fails, and checkEventTime then skips the thread
         * and deadlock reports.
         */
        protected ThreadMXBean threadBean;

        public TracingEventQueueThreadJMX(long delay) {
            setName("Event Queue Trace");

            thresholdDelay = delay;
            eventTimeMap = new HashMap<AWTEvent, Long>();
            problemEvents = new LinkedHashSet<ProblemEvent>();
            threadSet = new LinkedHashSet<ProblemEvent>();
            
            try {
                // Looks up the thread MXBean by its standard name on the platform MBean server and
                // makes a proxy for it. Enabling contention monitoring and CPU timing adds blocked
                // and waited times to each ThreadInfo.
                MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
                ObjectName objName = new ObjectName(ManagementFactory.THREAD_MXBEAN_NAME);
                
                Set<ObjectName> mbeans = mbeanServer.queryNames(objName, null);
                
                for(ObjectName name : mbeans) {
                    threadBean = ManagementFactory.newPlatformMXBeanProxy(mbeanServer, name.toString(), ThreadMXBean.class);
                    threadBean.setThreadContentionMonitoringEnabled(true);
                    threadBean.setThreadCpuTimeEnabled(true);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void eventDispatched(AWTEvent event) {
            // Synchronized with the scan in run, so the map never changes while run iterates over
            // it.
            eventTimeMap.put(event, System.currentTimeMillis());
        }

        public synchronized void eventProcessed(AWTEvent event) {
            // Measures the final duration, so an event that finishes between two scans is still
            // recorded if it passed the threshold.
            checkEventTime(event, System.currentTimeMillis(), (long) eventTimeMap.get(event));
            // The finished event is removed, so the scan loop does not check it again.
            eventTimeMap.remove(event);
        }
        
        /**
         * Every caller holds this thread's monitor, which guards eventTimeMap and problemEvents.
         */
        private void checkEventTime(final AWTEvent event, long currTime, long startTime) {
            long currProcessingTime = currTime - startTime;
            
            // For example, an event dispatched at t=1000 and scanned at t=1600 gives 600 ≥ 500 and
            // is recorded. One slow event keeps one record, updated on each scan while it runs
            // and on completion.
            if(currProcessingTime >= thresholdDelay) {
                ProblemEvent problemEvent = null;
                for (ProblemEvent existing : problemEvents) {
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
                problemEvent.timeOnEDT = currProcessingTime;
                
                if(threadBean != null) {
                    // Walks all live threads at full stack depth. Each thread whose name starts
                    // with AWT-EventQueue replaces threadInfo and fires the problem listeners, so
                    // the last such thread wins and listeners may fire more than once per check.
                    long threadIds[] = threadBean.getAllThreadIds();
                    
                    for(long id : threadIds) {
                        ThreadInfo info = threadBean.getThreadInfo(id, Integer.MAX_VALUE);
                        
                        if(info != null) {
                            if(info.getThreadName().startsWith("AWT-EventQueue")) {
                                problemEvent.threadInfo = info;
                                
                                // Listeners run on the calling thread, either the tracing thread
                                // during a scan or the dispatching thread on completion, while
                                // this monitor is held.
                                fireProblemsChanged();
                            }
                        }
                    }
                    
                    // This runs on every threshold hit, so a lasting deadlock that stalls an event
                    // is printed again on each 200 ms scan.
                    long deadlockedThreads[] = threadBean.findMonitorDeadlockedThreads();
                    
                    if(deadlockedThreads != null && deadlockedThreads.length > 0) {
                        System.out.println("Deadlocked threads:");
                        
                        for(long threadId : deadlockedThreads) {
                            ThreadInfo info = threadBean.getThreadInfo(threadId, Integer.MAX_VALUE);
                            
                            System.out.println(info.getThreadName() + " / " + info.getThreadState());
                
                            for(StackTraceElement e : info.getStackTrace()) {
                                System.out.println("\t" + e.getClassName() + "." + e.getMethodName() + " [" + e.getLineNumber() + "]");
                            }
                        }
                    }
                }
            }
        }

        public void run() {
            // Loops forever and ignores interruption, so only JVM exit ends it, which the daemon
            // flag permits.
            while(true) {
                long currTime = System.currentTimeMillis();

                // Scan existing marks
                synchronized(this) {
                    for(final Map.Entry<AWTEvent, Long> entry : eventTimeMap.entrySet()) {
                        AWTEvent event = entry.getKey();

                        // Entries without a start time are skipped, since unboxing null would
                        // throw.
                        if(entry.getValue() == null) {
                            continue;
                        }

                        long startTime = entry.getValue();

                        checkEventTime(event, currTime, startTime);
                    }
                }

                // Wait
                try {
                    sleep(200); // ms
                } catch(InterruptedException ie) {
                    // ignore
                }
            }
        }
    }

    /**
     * Mutable record of one slow event: the latest measured time in ms that it spent on the
     * dispatch thread, the event itself, and a snapshot of the dispatch thread.
     */
    public static class ProblemEvent {
        
        public long timeOnEDT;
        public ThreadInfo threadInfo;
        public AWTEvent event;
        
    }
    
    //
    // Members
    //
    private static TracingEventQueueThreadJMX tracingThread;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TracingEventQueue instance;
    
    /**
     * Plain HashSets, so adding the same listener twice keeps one copy and add returns false.
     */
    private Set<ChangeListener> threadListeners = new HashSet<ChangeListener>();
    private Set<ChangeListener> problemListeners = new HashSet<ChangeListener>();

    public static TracingEventQueue getInstance() {
        if(instance == null) {
            instance = new TracingEventQueue();
        }
        
        return instance;
    }

    /**
     * Each construction starts a new daemon tracing thread with a 500 ms threshold and stores it
     * in the static field.
     */
    private TracingEventQueue() {
        tracingThread = new TracingEventQueueThreadJMX(500);
        tracingThread.setDaemon(true);
        tracingThread.start();
    }

    protected void dispatchEvent(AWTEvent event) {
        // The start time is recorded before dispatch, and the finally block reports completion
        // even when the event throws, so the event leaves the map either way.
        tracingThread.eventDispatched(event);
        try {
            super.dispatchEvent(event);
        } finally {
            tracingThread.eventProcessed(event);
        }
    }
    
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
     * Called from checkEventTime while the tracing thread's monitor is held, not necessarily on
     * the event-dispatch thread.
     */
    public void fireProblemsChanged() {
        final ChangeEvent event = new ChangeEvent(this);
        
        for(final ChangeListener listener : problemListeners) {
            listener.stateChanged(event);
        }
    }
    
    public void fireThreadsChanged() {
        final ChangeEvent event = new ChangeEvent(this);
        
        for(final ChangeListener listener : threadListeners) {
            listener.stateChanged(event);
        }
    }
    
    /**
     * Returns a reference to the tracing thread instance.
     * 
     * @return the tracing thread instance.
     */
    public Thread getTracingThread() {
        return tracingThread;
    }
    
    /**
     * Returns the {@link Set} of {@link ProblemEvent}s.
     * 
     * @return the {@link Set} of {@link ProblemEvent}s.
     */ 
    public Set<ProblemEvent> getProblemEvents() {
        // Returns the live set, not a copy; the tracing thread changes it while holding its own
        // monitor, and getTracingThread returns that thread.
        return tracingThread.problemEvents;
    }

    /**
     * Returns a {@link List} of {@link ThreadInfo}s for all known threads.
     * 
     * The results are not cached.
     * 
     * @return a {@link List} of {@link ThreadInfo}s for all known threads.
     */
    public List<ThreadInfo> getThreadInfo() {
        ThreadInfo info = null;
        List<ThreadInfo> threads = new LinkedList<ThreadInfo>();
        
        // Each call queries the MXBean again at full stack depth; the MXBean returns null for a
        // thread that ended between the two calls, and that null is added to the list unchanged.
        for(final long id : tracingThread.threadBean.getAllThreadIds()) {
            info = tracingThread.threadBean.getThreadInfo(id, Integer.MAX_VALUE);
            
            threads.add(info);
        }
        
        return threads;
    }
    
}
