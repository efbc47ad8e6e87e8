/*
 * Makes a Thread subclass whose start hands the object itself, as a Runnable, to ThreadPool
 * instead of starting a native thread, so run (or the target's run) executes wherever the pool
 * runs it. A start flag allows only one start per instance.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Patches Thread class to use ThreadPool instead of native thread creation.
 * After start, thread object cannot be reused.
 */
public class CachedThread extends Thread {

    protected static final String DEFAULT_NAME = "PoseidonCachedThread";

    /**
     * Shared by every instance; incrementAndGet makes the first default name
     * "PoseidonCachedThread-1", the next "-2", and so on.
     */
    static final AtomicInteger myThreadIndex = new AtomicInteger(0);

    /**
     * Set inside the synchronized start, so a second start throws IllegalThreadStateException even
     * though no native thread exists.
     */
    protected boolean myStarted = false;

    public CachedThread() {
        super();
        setDefaultName();
    }

    public CachedThread(Runnable target) {
        super(target);
        setDefaultName();
    }

    public CachedThread(ThreadGroup group, Runnable target) {
        super(group, target);
        setDefaultName();
    }

    /**
     * Constructors that take a name keep it and use up no index.
     */
    public CachedThread(String name) {
        super(name);
    }

    public CachedThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public CachedThread(Runnable target, String name) {
        super(target, name);
    }

    public CachedThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public CachedThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    /**
     * Enqueues the task to the ThreadPool
     */
    @Override
    public synchronized void start() {
        if (myStarted) {
            throw new IllegalThreadStateException();
        }
        myStarted = true;
        ThreadPool.getInstance().execute(this);
    }

    protected void setDefaultName() {
        setName(DEFAULT_NAME + "-" + myThreadIndex.incrementAndGet());
    }
}
