/*
 * Runs small tasks on one lazily created, shared thread pool; `NamedThread.start` hands itself
 * here instead of starting its own thread. Tasks go straight to a worker thread without queueing.
 * Workers come from the nested factory, which names them and resets their daemon flag and
 * priority. When `NamedThread.trackThreads` is on, the factory also counts the threads it creates
 * in `createdThreads`.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executor for small tasks.
 */
public final class TaskExecutor implements Executor {

    private static TaskExecutor instance = null;
    private ExecutorService executor;
    public static int createdThreads;
    
    /**
     * Set executor to pool with no limit in threads.
     */
    private TaskExecutor()
    {
        // With a core size of 0 and a SynchronousQueue, each task goes to an idle worker or to a
        // new thread. Workers idle for 60 seconds end, so the pool can shrink to no threads.
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new NamedThreadFactory());
    }
    
    /**
     * @return the shared instance
     */
    public static synchronized TaskExecutor getInstance()
    {
        // Because the method is synchronized on the class, concurrent first calls still create
        // only one instance.
        if (instance == null)
        {
            instance = new TaskExecutor();
        }
        
        return instance;
    }

    @Override
    public synchronized void execute(Runnable command)
    {
        this.executor.execute(command);
    }

    /** Factory of named, non-daemon threads with normal priority */
    static class NamedThreadFactory implements ThreadFactory {
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        private static final String prefix = "".intern();
        
        NamedThreadFactory() {
            final SecurityManager securityManager = System.getSecurityManager();
            // Without a security manager, the group is that of the thread building the factory,
            // which is the first caller of getInstance.
            this.group = (securityManager != null) ? securityManager.getThreadGroup() : Thread
                    .currentThread().getThreadGroup();
            this.namePrefix = prefix;
        }

        /**
         * Creates a numbered, non-daemon thread with normal priority.
         *
         * @param r the runnable to run
         * @return the new thread.
         */
        @Override
        public Thread newThread(Runnable r) {
            int count = createdThreads;
            
            // The counter starts at 1, so the first thread is named prefix + "1". A stack size of
            // 0 requests no particular size.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            
            // A new thread inherits daemon status and priority from the thread creating it, so
            // both are reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            
            if (NamedThread.trackThreads)
            {
                count += 1;
                createdThreads = count;
            }
            
            return t;
        }
    }
}
