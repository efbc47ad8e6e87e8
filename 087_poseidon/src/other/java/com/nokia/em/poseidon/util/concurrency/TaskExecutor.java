/*
 * Provides one process-wide Executor backed by a ThreadPoolExecutor with no core threads, an
 * unbounded maximum and a 60 s keep-alive. A SynchronousQueue hands each task straight to an idle
 * worker or, failing that, to a new thread. Idle workers end after 60 s. Workers come from
 * NamedThreadFactory as non-daemon, normal-priority threads with sequential names. getInstance and
 * execute are synchronized on the class and the instance respectively.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor implements Executor {
    private static TaskExecutor instance;

    private ExecutorService executor;

    public static boolean verbose;

    private TaskExecutor() {

        // This is basically an
        // Executors.newCachedThreadPool(final ThreadFactory threadFactory)
        // with set corePoolSize to 0

        executor = new ThreadPoolExecutor(
                                          0,
                                          Integer.MAX_VALUE,
                                          60L,
                                          TimeUnit.SECONDS,
                                          new SynchronousQueue<Runnable>(),
                                          new NamedThreadFactory());
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one pool.
     */
    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    @Override
    public synchronized void execute(Runnable command) {
        // The SynchronousQueue holds nothing, so without an idle worker the pool starts a new
        // thread; with an Integer.MAX_VALUE maximum, the thread count never causes a rejection.
        executor.execute(command);
    }

    static class NamedThreadFactory implements ThreadFactory {
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Workers join the security manager's thread group when one is installed, else the
            // creating thread's group.
            group = (s != null)? s.getThreadGroup() :
                                 Thread.currentThread().getThreadGroup();
            namePrefix = strings;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run prefix plus 1, 2, 3; a stack size of 0 means the default.
            Thread t = new Thread(group, r,
                                  namePrefix + threadNumber.getAndIncrement(),
                                  0);
            // A new thread inherits daemon status and priority from its creator, so both are
            // reset; non-daemon workers keep the JVM alive until they idle out.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            if (NamedThread.debugEnabled) {
                verbose = !verbose;
            }
            return t;
        }

static {
  // Each character is XORed with a key picked by index mod 5; the interned result is the
  // worker-name prefix.
  String encoded;
  encoded = "";
{
    char[] chars = encoded.toCharArray();
    for (int index=0; index<chars.length; index++) {
        switch (index % 5) {
        case 0: chars[index] ^= 0x48; break;
        case 1: chars[index] ^= 0x64; break;
        case 2: chars[index] ^= 0x67; break;
        case 3: chars[index] ^= 0x36; break;
        default: chars[index] ^= 0x71;
        }
    }
    strings = new String(chars).intern();
}
}
        private static final String strings;
    }
}
