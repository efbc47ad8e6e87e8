package com.nokia.widgets.util;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * A job that computes a value off the event dispatch thread (loading the items of a filter list,
 * ...) and then finishes on it: {@link #compute()} runs in the background, {@link #onDone()} on
 * the event thread, where {@link #get()} gives the value.
 */
public abstract class BackgroundTask<T> {

    /**
     * A SwingWorker runs doInBackground only once, so each task is computed once, however often
     * start is called.
     */
    private final SwingWorker<T, Void> worker = new SwingWorker<T, Void>() {
        protected T doInBackground() throws Exception {
            return compute();
        }

        // done runs on the event dispatch thread after completion or cancellation; after a cancel,
        // get throws CancellationException.
        protected void done() {
            onDone();
        }
    };

    /** Computes the value; runs in the background. */
    protected abstract T compute() throws Exception;

    /** Called on the event dispatch thread once the computation ended (or was cancelled). */
    protected void onDone() {
    }

    public void start() {
        worker.execute();
    }

    /** The computed value; waits for it when it is not there yet. */
    public T get() throws InterruptedException, ExecutionException {
        // Called before the computation ends, this blocks the calling thread, including the event
        // dispatch thread.
        return worker.get();
    }

    public boolean cancel(boolean mayInterrupt) {
        // Cancelling before start means compute never runs.
        return worker.cancel(mayInterrupt);
    }

    public boolean isDone() {
        return worker.isDone();
    }
}
