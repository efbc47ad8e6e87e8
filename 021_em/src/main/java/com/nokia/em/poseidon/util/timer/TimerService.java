package com.nokia.em.poseidon.util.timer;

import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * <CODE>TimerService</CODE> allows to execute code repeatedly at a fixed rate
 * after an initial delay. Executions that were missed can be skipped by
 * specifying <code>coalesce = true</code> in function call.
 * <BR>
 * If the same listener is scheduled multiple times, only the last scheduling is active.
 * <BR>
 * By default timer actions are run through the <CODE>ThreadPool</CODE>.
 * If you want them to run on the <CODE>EventQueue</CODE>,
 * set the <code>dispatchOnEdt</code> to true in function call.
 * <BR>
 * Simple usage example:
 * <BLOCKQUOTE>
 * <pre> 
 * ...
 * rate = 30; // initial rate in seconds
 * TimerService.getInstance().startTimer(this, rate*Clock.SECOND);
 * ...
 * public void actionPerformed(ActionEvent e) {
 * ...
 *   TimerService.getInstance().stopTimer(this);
 *   TimerService.getInstance().startTimer(this, rate*Clock.SECOND);
 * ...
 * }
 * ...
 * </pre>
 * </BLOCKQUOTE>
 * 
 * 
 */
public final class TimerService {
    
    /**
     * repeat the timer until it is stopped
     */
    public static final int REPEAT_FOREVER = 0;
    
    /**
     * Minimum number of milliseconds between timer executions.
     */
    public static final long MIN_INTERVAL = 20;

    /**
     * action command of the ActionEvent passed to listeners
     */
    public static final String ACTION_COMMAND = "TIMER_SERVICE";
    
    /**
     * idle time for the timer thread. if the thread has nothing to do, it dies after this time has passed.
     */
    static final long THREAD_IDLE_TIME = 2000L;
    
    /**
     * unique id generator for each of the instances.
     */
    private static int myIdGenerator = 1; // the first one has 1 after that...
    
    /**
     * A shared instance of TimerService to use if the service is not changed for any reason.
     */
    private static final TimerService theInstance = new TimerService(myIdGenerator); 

    /**
     * Whether the timer thread is a daemon thread.
     */
    protected boolean myDaemon;

    /**
     * Unique id. Used for constructing useful name for myTimerThread.
     */
	protected final int myId;
    
    /**
     * if set, TimerService will terminate.
     */
    protected boolean myShutdown;
    
    /**
     * unique-id generator for threads (per TimerService instance).
     */
    protected int myThreadIdGenerator = 0;
    
    /**
     * An ArrayList in which all Timers are.
     */
    protected final List<Timer> myTimers = new ArrayList<Timer>(10);
    
    /**
     * The thread being used for timer execution.
     */
    protected TimerThread myTimerThread;
    
    /**
     * initialized ActionEvent instance for re-use in actionPerformed
     */
    protected final ActionEvent theActionEvent;
    
	
    /**
     * The gateway for getting access to the TimerService.
     * @return TimerService
     */
    public static TimerService getInstance() {
        // Shared instance with id 1, whose thread name has no id suffix.
        return theInstance;
    }
    
    /**
     * Creates a new, separate instance.
     * @return TimerService
     */
    static TimerService getNewInstance() {
        // Not synchronized; ids stay unique only if new instances are created from one thread.
        return new TimerService(++myIdGenerator);
    }
    
    /**
     * Private constructor enforcing the use of the getInstance() method.
     * 
     * @param id the internal id of this instance.
     */
    private TimerService(int id) {
        myId = id;

        // initialize the reused ActionEvent instance.
        theActionEvent = new ActionEvent(TimerService.class, ActionEvent.ACTION_PERFORMED, ACTION_COMMAND);
    }
    
    /**
     * Checks if the given listener is currently scheduled.
     * 
     * @param listener ActionListener to be searched
     * @see #isScheduled(Runnable)
     * @return boolean - true if a timer exists with listener of listener
     */
    public boolean isScheduled(ActionListener listener) {
        // Dispatcher compares the wrapped listener by identity, so a fresh wrapper finds the
        // stored one.
        return isScheduled(new Dispatcher(listener));
    }
    
    /**
     * Checks if the given listener is currently scheduled.
     * 
     * @param listener Runnable to be searched
     * @see #isScheduled(ActionListener)
     * @return boolean true if a timer is found with listener
     */
    public boolean isScheduled(Runnable listener) {
        synchronized (myTimers) {
            return LOCK_findTimerIndex(listener) >= 0;
        }
    }
    
    /**
     * Set whether the timer service thread is a daemon thread or not.
     * <p>
     * If the flag differs from the running timer thread, that thread is
     * terminated and, if timers are scheduled, a new one is started.
     * 
     * @param daemon a flag specifying if the timer service thread should be a daemon thread 
     * @see java.lang.Thread#setDaemon(boolean)
     *
     */
    public void setDaemon(boolean daemon) {
        synchronized (myTimers) {
            myDaemon = daemon;
            if (myTimerThread != null) {
                boolean isDaemon = myTimerThread.isDaemon();
                // A running thread cannot change its daemon flag, so it is replaced instead.
                if (isDaemon != myDaemon) {
                    // the flag was changed, terminate the timer thread
                    myTimerThread.LOCK_wakeUp(false);
                    // if this instance has scheduled actions, start a new timer thread
                    if (!myTimers.isEmpty()) {
                        LOCK_createNewThread();
                    }
                }
            }
        }
    }
    
    /**
     * Shutdown the underlying daemon thread. Shutdown clears all timed actions, does
     * nothing (<code>ActionListener.actionPerformed</code> is not invoked) for 
     * already scheduled timers, and terminates the underlying thread. This method
     * should have limited or no use at all in most real cases.
     */
    public void shutdown() {
        synchronized (myTimers) {
            myShutdown = true;
            myTimers.clear();
            // Switching to daemon lets the JVM exit; the running thread also exits on its next
            // round because myShutdown is set.
            setDaemon(true);
        }
    }
    
   // ///////////////////////////////////////////////////////////////////////////
   //  timer start utility methods
   // ///////////////////////////////////////////////////////////////////////////    

    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param listener ActionListener to be executed
     * @param initialDelay time in milliseconds until this timer is called
     */
    public void startTimer(ActionListener listener, long initialDelay) {
        startTimer(System.currentTimeMillis(), listener, initialDelay, false, REPEAT_FOREVER);
    }


    /**
     * Starts a new timer.
     * 
     * @param listener ActionListener to be executed
     * @param initialDelay time in milliseconds until this timer is called
     * @param dispatchOnEdt A flag to indicate if listener's <code>actionPerformed()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     */
    public void startTimer(ActionListener listener, long initialDelay, boolean dispatchOnEdt) {
        startTimer(System.currentTimeMillis(), listener, initialDelay, dispatchOnEdt, REPEAT_FOREVER);
    }

    /**
     * Starts a new timer.
     * 
     * @param listener ActionListener to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>actionPerformed()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited
     */
    public void startTimer(ActionListener listener, long interval, boolean dispatchOnEdt, int repeats) {
        startTimer(System.currentTimeMillis(), listener, interval, dispatchOnEdt, repeats);
    }

    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param listener ActionListener to be executed
     * @param interval time in milliseconds between timer executions
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited
     */
    public void startTimer(ActionListener listener, long interval, int repeats) {
        startTimer(System.currentTimeMillis(), listener, interval, false, repeats);
    }

    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener ActionListener to be executed
     * @param initialDelay time in milliseconds until this timer is called
     */
    public void startTimer(long start, ActionListener listener, long initialDelay) {
        startTimer(start, listener, initialDelay, false, REPEAT_FOREVER);
    }

    /**
     * Starts a new timer.
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener ActionListener to be executed
     * @param initialDelay time in milliseconds until this timer is called
     * @param dispatchOnEdt A flag to indicate if listener's <code>actionPerformed()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     */
    public void startTimer(long start, ActionListener listener, long initialDelay, boolean dispatchOnEdt) {
        startTimer(start, listener, initialDelay, dispatchOnEdt, REPEAT_FOREVER);
    }

    /**
     * Starts a new timer.
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener ActionListener to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>actionPerformed()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     */
    public void startTimer(long start, ActionListener listener, long interval, boolean dispatchOnEdt, int repeats) {
        startTimer(start, listener, interval, dispatchOnEdt, repeats, false);
    }

    /**
     * Starts a new timer.
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener ActionListener to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>actionPerformed()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited
     * @param coalesce if true, limit the number of repeated timer execution, else execute the action repeatedly such that the first execution started at 
     * timer start time + init delay. For example, if the action lasts longer than init delay and coalesce false, the next execution of the action will happen
     * immediately. end result being that the action is actually executed more often than required by timer delay. 
     */
    public void startTimer(long start, ActionListener listener, long interval, boolean dispatchOnEdt, int repeats, boolean coalesce) {
        // Wrapped in a Dispatcher so ActionListeners and Runnables share one queue and the same
        // replace and stop rules.
        startTimer(start, new Dispatcher(listener), interval, dispatchOnEdt, repeats, coalesce);
    }

    /**
     * Starts a new timer; does not call listener on EventQueue
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener ActionListener to be executed
     * @param interval time in milliseconds between timer executions
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     */
    public void startTimer(long start, ActionListener listener, long interval, int repeats) {
        startTimer(start, listener, interval, false, repeats);
    }    
    
   // ///////////////////////////////////////////////////////////////////////////
   //  timer start utility methods using Runnable
   // ///////////////////////////////////////////////////////////////////////////    

    /**
     * Starts a new timer.
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener Runnable to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>run()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     */
    public void startTimer(long start, Runnable listener, long interval, boolean dispatchOnEdt, int repeats) {
        startTimer(start, listener, interval, dispatchOnEdt, repeats, false);
    }
    
    /**
     * Starts a new timer.
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener Runnable to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>run()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     * @param coalesce if true, limit the number of repeated timer execution, else execute the action repeatedly such that the first execution started at 
     * timer start time + init delay. For example, if the action lasts longer than init delay and coalesce false, the next execution of the action will happen
     * immediately. end result being that the action is actually executed more often than required by timer delay. 
     */
    public void startTimer(long start, Runnable listener, long interval, boolean dispatchOnEdt, int repeats, boolean coalesce) {
        synchronized (myTimers) {
            // Only one timer per listener; rescheduling replaces the old one.
            LOCK_removeTimer(listener);
            myTimers.add(new Timer(listener, start, interval, repeats, dispatchOnEdt, coalesce));
            
            if (myTimerThread == null) {
                LOCK_createNewThread();
            } else {
                // Wakes the waiting thread so it recomputes its sleep for the new timer.
                myTimerThread.LOCK_wakeUp(true);
            }
        }
    }

    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param start the start time for the timer (e.g., system time + 60 * 1000 = trigger in a minute)
     * @param listener Runnable to be executed
     * @param interval time in milliseconds between timer executions
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     */
    public void startTimer(long start, Runnable listener, long interval, int repeats) {
        startTimer(start, listener, interval, false, repeats);
    }
    
    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param listener Runnable to be executed
     * @param initialDelay time in milliseconds until this timer is called
     */
    public void startTimer(Runnable listener, long initialDelay) {
        startTimer(System.currentTimeMillis(), listener, initialDelay, false, REPEAT_FOREVER);
    }


    /**
     * Starts a new timer.
     * 
     * @param listener Runnable to be executed
     * @param initialDelay time in milliseconds until this timer is called
     * @param dispatchOnEdt A flag to indicate if listener's <code>run()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     */
    public void startTimer(Runnable listener, long initialDelay, boolean dispatchOnEdt) {
        startTimer(System.currentTimeMillis(), listener, initialDelay, dispatchOnEdt, REPEAT_FOREVER);
    }

    /**
     * Starts a new timer.
     * 
     * @param listener Runnable to be executed
     * @param interval time in milliseconds between timer executions
     * @param dispatchOnEdt A flag to indicate if listener's <code>run()</code> method
     *   should be called on EventQueue or through the ThreadPool.
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited
     */
    public void startTimer(Runnable listener, long interval, boolean dispatchOnEdt, int repeats) {
        startTimer(System.currentTimeMillis(), listener, interval, dispatchOnEdt, repeats);
    }

    /**
     * Starts a new timer; calls listener through the ThreadPool
     * 
     * @param listener Runnable to be executed
     * @param interval time in milliseconds between timer executions
     * @param repeats total number of executions, REPEAT_FOREVER for unlimited 
     */
    public void startTimer(Runnable listener, long interval, int repeats) {
        startTimer(System.currentTimeMillis(), listener, interval, false, repeats);
    }
 
   // ///////////////////////////////////////////////////////////////////////////
   //  timer stop methods
   // ///////////////////////////////////////////////////////////////////////////    
    

    /**
     * Stop and remove the ActionListener from execution queue.
     * 
     * @param listener ActionListener to remove
     * @see #stopTimer(Runnable listener)
     */
    public void stopTimer(ActionListener listener) {
        stopTimer(new Dispatcher(listener));
    } 

    /**
     * Stop and remove the Runnable from execution queue.
     * 
     * @param listener Runnable to remove
     * @see #stopTimer(ActionListener listener)
     */
    public void stopTimer(Runnable listener) {
        synchronized (myTimers) {
            LOCK_removeTimer(listener);
            if (myTimerThread != null && myTimers.isEmpty()) {
                // Idle wakeup lets the thread run one more round and then exit with an empty
                // queue.
                myTimerThread.LOCK_wakeUp(true);
            }
        }
    }
    
    
    // ///////////////////////////////////////////////////////////////////////////
    //  private utility methods
    // ///////////////////////////////////////////////////////////////////////////

    
    /**
     * Creates and starts the timer thread for this Timer Service instance.
     * Must be called while holding the lock on myTimers.
     */
    private void LOCK_createNewThread() {
        // a thread is created lazily; new threads are created always when existing threads expire
        
        final StringBuilder name = new StringBuilder(20);
        name.append("TimerService");
        if (myId > 1) {
            // Only extra instances get their id in the name, e.g. TimerService-2-Thread-1.
            name.append('-').append(myId); // we can introduce the instance id
        }
        // Numbers count every thread this instance ever made, so replacements get new names.
        name.append("-Thread-").append(++myThreadIdGenerator);

        // Instantiate new TimerThread. Constructor will automatically start it. 
        myTimerThread = new TimerThread(name.toString());

    }


    /**
     * Searches myTimers of the current instance for an instance of given listener.
     * Must be called while holding the lock on myTimers.
     * @param listener listener to search
     * @return int - index of found timer, or (-1) if not found
     */
    private int LOCK_findTimerIndex(Runnable listener) {
        if (listener != null) {
            int i = myTimers.size();
            // Searches from the end; at most one entry per listener exists because startTimer
            // removes before adding.
            while (--i >= 0) {
                Runnable target = myTimers.get(i).getListener();
                if (listener.equals(target)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Searches myTimers of the current instance for an instance of given listener
     * and removes it if found.
     * Must be called while holding the lock on myTimers.
     * @param listener Runnable to be removed
     */
    private void LOCK_removeTimer(Runnable listener) {
        int index = LOCK_findTimerIndex(listener);
        if (index >= 0) {
           myTimers.remove(index);
        }
    }


    /**
     * Active TimerService thread implementation 
     */
    
    private final class TimerThread extends Thread {
        /**
         * Set when the thread is woken up, so that it runs one more round
         * even if the queue is empty.
         */
        private boolean myIdle; 

        /**
         * constructor
         * @param name for the TimerThread
         */
        TimerThread(String name) {
            super(name);
            setPriority(Thread.NORM_PRIORITY);
            // Reads the owning service's flag at creation; later changes go through setDaemon.
            setDaemon(myDaemon);
            // Starts inside the constructor, while the caller still holds the lock on myTimers, so
            // run waits until that lock is free.
            start();
        }
        
        
        /**
         * wakes up the thread to check if something to do.
         * Must be called while holding the lock on myTimers.
         * @param idle - if true, the thread runs another round even when the queue is empty
         */
        public void LOCK_wakeUp(boolean idle) {
            myIdle = idle;
            // notify is enough as only this one thread waits on myTimers.
            myTimers.notify();
        }


        /**
         * The timer-queue clock and dispatch machine.
         */
        public void run() {
            List<Timer> tempList = new ArrayList<Timer>(10);
            
            // Half the minimum interval: timers due within 10 ms are run early instead of sleeping
            // for that short time.
            final long controlValue = MIN_INTERVAL / 2;
            
            while (true) {
                long minInterval = Long.MAX_VALUE;
                
                synchronized (myTimers) {
                    
                    // before servicing the queue we check if this is the thread stored in instance
                    if (myTimerThread != this) {
                        // A replaced thread, after setDaemon or a restart, exits without touching
                        // the queue.
                        break;
                    }
                    
                    // Code to determine if the Thread should continue to live. 
                    if (myShutdown || !(myIdle || !myTimers.isEmpty())) { // kill thread
                        // unregister this thread. we are inside synchronized block.
                        myTimerThread = null;
                        break;
                    }
                    
                    myIdle = false;
                    
                    // we clone the list of timers...
                    tempList.addAll(myTimers);
                    
                    // timers due within controlValue milliseconds are dispatched now
                    long now = System.currentTimeMillis() + controlValue;
                    for (Timer t : tempList) {
                        boolean ok = true;
                        long next = t.getNext(); // firsTime                
                        // there is a couple of cases that we know there is nothing to do here. checking for that first
                        while (ok && next <= now && myTimers.contains(t)) {
                            ok = t.dispatch(now);
                            next = t.getNext();
                        }
                        if (!ok) {
                            // Timer has used its last repeat.
                            myTimers.remove(t); // no repeats, not interested in this anymore
                        } else { // we got successful...
                            if (next < minInterval) {
                                minInterval = next;
                            }
                        }
                    }
                    
                    // we have used this list, we don't need it any more.
                    tempList.clear();
                    
                    long timeToSleep = THREAD_IDLE_TIME; // should be "long enough" and there should be no chance for myTimers empty (race condition)
                    if (minInterval != Long.MAX_VALUE && !myTimers.isEmpty()) {
                        // May be zero or negative if a timer is already due; then no wait happens
                        // and the loop runs again.
                        timeToSleep = minInterval - System.currentTimeMillis();
                    } else {
                        // reset the idle status in the case that somebody managed to add
                        // one timer during processing and forgot to set it to false.
                        myIdle = false;
                    }

                    if (timeToSleep > 0) {
                        try {
                            // Waits the extra controlValue, matching the early-dispatch window
                            // above.
                            myTimers.wait(timeToSleep + controlValue);
                        } catch (InterruptedException ex) {
                        }
                    } 
                                
                } // end synchronization
                
                
            } // end while(true)
        } // end run()
       
    } // end class TimerThread
    
     
    
    /**
     * The timer implementation class
     */
    public final class Timer {
        /**
         * The listener to be called on the timer event is fired.
         */
        protected final Runnable myListener;
        
        /**
         * The time interval in millisecs this listener is called  
         */
        private final long myInterval;

        /**
         * The remaining repeats to be started
         */
        private int myRepeats;

        /**
         * The next execution time for this listener measured in millisecs from the epoch.
         */
        private long myNext;
        
        private final boolean myDispatchOnEdt;
        
        private final boolean myCoalesce;

        Timer(Runnable listener, long now, long interval, int repeats, boolean dispatchOnEdt, boolean coalesce) {
            myListener = listener;
            myCoalesce = coalesce;
            // Intervals below 20 ms, including zero or negative, are raised to 20 ms, so the first
            // run is at least 20 ms after start.
            myInterval = Math.max(interval, MIN_INTERVAL);
            myNext = now + myInterval;
            myRepeats = repeats;
            myDispatchOnEdt = dispatchOnEdt;
        }
        
        /**
         * calls the listener of this Timer on the EventQueue or
         * through the ThreadPool. On the EventQueue this
         * action is queued with invokeLater - otherwise it is
         * dispatched through ThreadPool.
         * @return boolean - false if this is the last running of timer. true otherwise. 
         */
        boolean dispatch(long now) {
            do {
                // Advances before dispatching, so getNext always gives the following run time.
                myNext += myInterval;
            } while (myCoalesce && myNext <= now); // when coalescing, skip execution times that have already passed
            
            // TimerService dispatches over the EventQueue or the ThreadPool
            
            if (myDispatchOnEdt) {
                // Dispatch only queues the listener; it can run after the timer has been removed
                // or replaced.
                EventQueue.invokeLater(myListener);
            } else {
                TaskExecutor.getInstance().execute(myListener);
            }
            
            boolean proceed;
            // Repeats counts total runs: with 3 the listener runs three times, the last returning
            // false.
            if (myRepeats > 1) {
                // there are repeats left
                --myRepeats;
                proceed = true;
            } else if (myRepeats == REPEAT_FOREVER) {
                // repeat is forever
                proceed = true;
            } else {
                // the timer ran out of repeats.
                proceed = false;
            }
                
            return proceed;
        }
        
        Runnable getListener() {
            return myListener;
        }
        
        long getNext() {
            return myNext;
        }
        
        void setNext(long next) {
            myNext = next;
        }
        
    }
    
    /**
     * The proxy class to relay the ActionEvent forward to listener's
     * actionPerformed method. 
     */
    private final class Dispatcher implements Runnable {
        
        /**
         * The ActionListener to be run whenever the timer goes off
         */
        private final ActionListener myListener;
        
        public Dispatcher(ActionListener listener) {
            myListener = listener;
        }

        public boolean equals(Object other) {
            // Identity comparison, so two distinct but equal listeners are scheduled separately.
            return other instanceof Dispatcher && myListener == ((Dispatcher)other).myListener;
        }
        
        public int hashCode() {
            // Consistent with equals: identical listeners give identical hash codes.
            return myListener.hashCode();
        }
        
        public void run() {
            // All runs share one ActionEvent whose source is the TimerService class, not an
            // instance.
            myListener.actionPerformed(theActionEvent);
        }
        
    }
    
}
