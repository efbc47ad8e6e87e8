/*
 * Runs construct on an executor (ThreadPool by default) through a FutureTask, then queues finished
 * on the AWT event queue once the task completes. Completion can be a result, an exception or a
 * cancel. The Future methods delegate to that task, so get returns construct's value or wraps its
 * exception in ExecutionException.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SwingWorker<V> implements Future<V>, Runnable {

    private static final Executor EXECUTOR = ThreadPool.getInstance();
    private Executor executor;
    private boolean started;
    private final FutureTask<V> task = new FutureTask<V>(new Callable<V>() {

        @Override
        public V call() throws Exception {
            return construct();
        }
    }) {

        // done runs on whichever thread completed the task, including a thread calling cancel, so
        // finished is queued with invokeLater rather than called directly.
        @Override
        protected void done() {
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    finished();
                }
            });
        }
    };

    public SwingWorker() {
        this(EXECUTOR);
    }

    protected SwingWorker(Executor executor) {
        setExecutor(executor);
    }

    public synchronized void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized Executor getExecutor() {
        return executor;
    }

    /**
     * Only the first call submits; later calls do nothing. The executor is read here, so
     * setExecutor has effect only before start.
     */
    public synchronized void start() {
        if (!started) {
            executor.execute(this);
            started = true;
        }
    }

    protected abstract V construct() throws Exception;

    protected void finished() {
    }

    /**
     * Delegates to the FutureTask, which runs construct at most once even if run is called again.
     */
    public void run() {
        task.run();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    public boolean isDone() {
        return task.isDone();
    }

    public V get() throws InterruptedException, ExecutionException {
        return task.get();
    }

    public V get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return task.get(timeout, unit);
    }
}
