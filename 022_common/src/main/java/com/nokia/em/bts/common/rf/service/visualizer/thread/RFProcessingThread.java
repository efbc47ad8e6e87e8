/*
 * Runs a computation on a CachedThread and reports completion in the manner of a SwingWorker.
 * run() moves the status from PENDING through STARTED to DONE, stores the value from process() or
 * the exception it threw, and then calls done(). get() is valid only after DONE.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import org.apache.log4j.Logger;

/**
 * Implementation of CachedThread that computes a result and reports
 * completion in the manner of a SwingWorker.
 */
public abstract class RFProcessingThread<T> extends CachedThread {

    private Logger myLogger = Logger.getLogger(getClass());
    private Status myStatus;
    private T myValue;
    private Throwable myThrowable;

    /**
     * PENDING is set at construction, STARTED is set when run() begins, and DONE is set after
     * process() ends, whether it returned or threw.
     */
    public static enum Status {
        PENDING, STARTED, DONE
    }

    public RFProcessingThread() {
        setState(Status.PENDING);
    }

    @Override
    public final void run() {
        try {
            setState(Status.STARTED);
            myValue = process();
        } catch (Exception e) {
            myLogger.error("Error in processing: ", e);
            myThrowable = e;
        }
        try {
            // DONE is set before done() so that get() called inside done() passes the isDone()
            // check.
            setState(Status.DONE);
            done();
        } catch (Exception e) {
            myLogger.error("Error in done: ", e);
        }
    }

    /**
     * Synchronized so a status change made on the worker thread is seen by threads calling
     * getStatus() or isDone().
     */
    private synchronized void setState(Status status) {
        myStatus = status;
    }

    public synchronized Status getStatus() {
        return myStatus;
    }

    public synchronized boolean isDone() {
        return myStatus == Status.DONE;
    }

    protected abstract T process() throws Exception;

    public final T get() throws Exception {
        if (!isDone()) {
            throw new IllegalStateException("Calling get() when state is " + getStatus() + " is invalid.");
        }
        // A null value counts as failure even without an exception; the wrapped cause is then
        // null.
        if (myValue == null) {
            throw new Exception(myThrowable);
        }
        return myValue;
    }

    protected void done() {
    }

}
