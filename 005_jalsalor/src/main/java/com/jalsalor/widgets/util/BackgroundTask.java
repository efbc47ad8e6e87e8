package com.jalsalor.widgets.util;

import javax.swing.SwingWorker;

/**
 * A task that computes its result off the event thread and hands it to the event thread when
 * done. Subclasses compute the result in {@link #compute()} and take it with get() in
 * {@link #finished()} (or override the SwingWorker methods themselves); {@link #start()} runs
 * the task.
 *
 * @param <T> the result type
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Object> {

    /** Computes the result; runs off the event thread. */
    protected T compute() throws Exception {
        return null;
    }

    /** Called on the event thread once the task has finished or was cancelled. */
    protected void finished() {
    }

    @Override
    protected T doInBackground() throws Exception {
        return compute();
    }

    @Override
    protected void done() {
        finished();
    }

    /** Runs the task on a worker thread. */
    public void start() {
        execute();
    }
}
