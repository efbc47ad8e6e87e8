/*
 * A process-wide executor, created lazily as a singleton, that runs each task it gets on a pooled
 * thread from a growable ThreadPoolExecutor. ThreadDispatchProxy and NamedThread both submit to
 * it.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

public final class TaskExecutor implements Executor {
	private static final int[] xorKey = new int[] { 0x42, 0x25, 0x19, 0x34, 0x54 };
	/**
	 * With no core threads, no maximum and a SynchronousQueue, each task goes straight to an idle
	 * thread or a new one, and threads idle for 60 seconds end.
	 */
	private ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 
			60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory());
	private static TaskExecutor instance = null;

	private TaskExecutor() {}

	public static TaskExecutor getInstance() {
		synchronized (TaskExecutor.class) {
			if (instance == null) instance = new TaskExecutor();
			return instance;
		}
	}
	
	public synchronized void execute(Runnable task) {
		executor.execute(task);
	}
	
	static class NamedThreadFactory implements ThreadFactory {
		private static final String threadPrefix = enc("");
		static final AtomicInteger poolCounter = new AtomicInteger(1);
		final ThreadGroup group;
		final AtomicInteger threadCounter = new AtomicInteger(1);
		final String prefix;

		NamedThreadFactory() {
			final SecurityManager s = System.getSecurityManager();
			final ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
			// Under a security manager its thread group is used, otherwise the group of the thread
			// that creates the executor.
			group = s == null? currentGroup : s.getThreadGroup();
			prefix = threadPrefix;
		}

		/**
		 * Each thread gets the factory's group, a name made of the prefix plus a counter starting
		 * at 1, non-daemon status so it keeps the JVM alive while it exists, and normal priority.
		 */
		public Thread newThread(Runnable runnable) {
			final String threadName = prefix + threadCounter.getAndIncrement();
			Thread t = new Thread(group, runnable, threadName, 0);
			if (t.isDaemon())
				t.setDaemon(false);
			if (t.getPriority() != Thread.NORM_PRIORITY)
				t.setPriority(Thread.NORM_PRIORITY);
			if (BaseController.trackingEnabled) NamedThread.flag = !NamedThread.flag;
			return t;
		}
	}	
	private static String enc(String str) {
		char[] chars = str.toCharArray();
		int k = 0;
		for (char c : chars) {
			chars[k] = (char) (c ^ xorKey[k % xorKey.length]);
			k ++;
		}
		return new String(chars).intern();
	}
}
