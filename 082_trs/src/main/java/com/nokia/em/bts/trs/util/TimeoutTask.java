/*
 * Runs a Runnable on a given TaskExecutor, or else on a new named thread, and blocks the caller
 * until it finishes or a timeout in seconds elapses, reporting a timeout as PException and a
 * cancel as PCancelledException. Each run call makes a fresh lock object; the worker built by
 * createRunnable captures that lock, sets myIsCompleted only if the lock is still current, and
 * notifies the waiter. cancel sets a flag, interrupts the thread this class started, and wakes the
 * waiter, so it must follow a run call that has created the lock.
 */
package com.nokia.em.bts.trs.util;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import org.apache.log4j.Logger;

public final class TimeoutTask
{

    protected Runnable myTask;
    private int myTimeout;
    private String myTaskName;
    private Thread myThread;
    private boolean myIsCancelRequested = false;
    private TaskExecutor myThreadPool;
    protected Object myLockObject;
    /**
     * Guarded by the TimeoutTask monitor both when reset in run and when set by the worker.
     */
    protected boolean myIsCompleted = false;

    protected Logger myLogger;
    private final String TIMEOUT_ERROR = I18n.getI18n().getBundle( getClass() ).getString( "TimeoutTask.TaskTimedOut_Text" );

    /**
     *  Create timeout task
     *  
     * @param task
     *      task to be executed
     * @param timeout
     *      timeout in seconds
     */
    public TimeoutTask( Runnable task, int timeout )
    {
        // Name is made unique per millisecond of construction; it is applied only when a new
        // thread is created.
        this( task, timeout, "TimeoutTask" + System.currentTimeMillis() );
    }

    public TimeoutTask( Runnable task, int timeout, TaskExecutor threadPool )
    {
        this( task, timeout, "TimeoutTask" + System.currentTimeMillis() );
        myThreadPool = threadPool;
    }

    public TimeoutTask( Runnable task, int timeout, String taskName )
    {
        myTask = task;
        myTimeout = timeout;
        myTaskName = taskName;
        myLogger = Logger.getLogger( getClass() );
    }

    public void run()
        throws PException , PCancelledException
    {
        // Reset so a cancel from an earlier run does not end this one.
        myIsCancelRequested = false;
        synchronized( this )
        {
            myIsCompleted = false;
            // A new lock per run lets the worker of an earlier, timed-out run recognise that it is
            // stale and not mark this run completed.
            myLockObject = new Object();
        }
        // The worker is started while this monitor is held, and it must take the same monitor
        // before notifying, so its notify cannot happen before wait releases the lock.
        synchronized( myLockObject )
        {
            if ( null != myThreadPool )
            {
                myThreadPool.execute( createRunnable() );
            }
            else
            {
                myThread = new Thread( createRunnable() );
                if( null != myTaskName )
                {
                    myThread.setName( myTaskName );
                }
                myThread.start();
            }
            try
            {
                // Wait takes input time in millis; convert seconds to millis
                myLockObject.wait( myTimeout * 1000 );
            }
            catch( Throwable t )
            {
                throw new PException( TIMEOUT_ERROR , 2 );
            }
            // Woken without completion means either cancel or an elapsed timeout; cancel is
            // checked first so it is reported distinctly.
            if ( !myIsCompleted )
            {
                if( myIsCancelRequested )
                {
                    throw new PCancelledException();
                }
                throw new PException( TIMEOUT_ERROR , 2 );
            }
        }
    }

    /**
     * Always returns true, because the flag is true after any call; repeated calls do nothing
     * further.
     */
    public boolean cancel()
    {
        if ( !myIsCancelRequested )
        {
            myIsCancelRequested = true;
            // Only a thread this class started is interrupted; tasks handed to the pool are not.
            if ( null != myThread && myThread.isAlive() )
            {
                myThread.interrupt();
            }
            synchronized( myLockObject )
            {
                myLockObject.notifyAll();
            }
        }
        return myIsCancelRequested;
    }

    public void setTask( Runnable task )
    {
        myTask = task;
    }

    public void setTimeout( int timeout )
    {
        myTimeout = timeout;
    }

    public void setTaskName( String taskName )
    {
        myTaskName = taskName;
    }

    public void setThreadPool( TaskExecutor threadPool )
    {
        myThreadPool = threadPool;
    }

    private Runnable createRunnable()
    {
        // Captured locally so the worker notifies the lock of the run that launched it, even after
        // a later run replaces myLockObject.
        final Object lock = myLockObject;
        Runnable taskRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A task that throws is logged and still counts as completed, so run returns
                // normally instead of timing out.
                try
                {
                    myTask.run();
                }
                catch( Throwable t )
                {
                    myLogger.error( "Timeout task execution failed" , t );
                }
                synchronized ( lock )
                {
                    synchronized ( TimeoutTask.this )
                    {
                        // Identity check against the current lock ignores completion of a stale
                        // run.
                        if ( lock == myLockObject )
                        {
                            myIsCompleted = true;
                        }
                    }
                    lock.notifyAll();
                }
            }
        };
        return taskRunnable;
    }
}
