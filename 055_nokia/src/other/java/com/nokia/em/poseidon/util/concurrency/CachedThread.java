/*
 * Hands this object, as a Runnable, to the shared ThreadPool instead of starting a thread of its
 * own, so its run executes only when the pool calls it. A synchronized start guards a flag so each
 * instance can be started only once.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A threads by this class are provided by ThreadPool.
 * Calling start() doesn't actually create a new thread, but uses a pooled thread.
 */
public class CachedThread extends Thread {
    protected static final String DEFAULT_NAME = "PoseidonCachedThread";

    /**
     * Shared across all instances, so default names are numbered across the process; the first one
     * ends in "-1".
     */
    static final AtomicInteger myThreadIndex = new AtomicInteger();

    /**
     * Set once and never cleared, so a second start throws.
     */
    protected boolean myStarted = false;

    public CachedThread() {
        super();
        setDefaultName();
    }

    public CachedThread(Runnable iTarget) {
        super(iTarget);
        setDefaultName();
    }

    public CachedThread(ThreadGroup iGroup, Runnable iTarget) {
        super(iGroup, iTarget);
        setDefaultName();
    }

    /**
     * Constructors that take a name keep it and do not draw a number from the counter.
     */
    public CachedThread(String iName) {
        super(iName);
    }

    public CachedThread(ThreadGroup iGroup, String iName) {
        super(iGroup, iName);
    }

    public CachedThread(Runnable iTarget, String iName) {
        super(iTarget, iName);
    }

    public CachedThread(ThreadGroup iGroup, Runnable iTarget, String iName) {
        super(iGroup, iTarget, iName);
    }

    public CachedThread(ThreadGroup iGroup, Runnable iTarget, String iName, long iStackSize) {
        super(iGroup, iTarget, iName, iStackSize);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#start()
     */
    @Override
    public synchronized void start() {
        if (myStarted) {
            throw new IllegalThreadStateException();
        }
        myStarted = true;
        // Thread.start is never called, so this Thread object itself stays unstarted.
        ThreadPool.getInstance().execute(this);
    }

    protected void setDefaultName() {
        setName(DEFAULT_NAME + "-" + myThreadIndex.incrementAndGet());
    }
}
