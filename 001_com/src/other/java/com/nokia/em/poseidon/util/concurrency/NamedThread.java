/*
 * A Thread subclass that never starts a thread of its own: start hands the object as a Runnable to
 * TaskExecutor, so its run body executes on a pooled thread. Constructors that take no name give
 * each instance namePrefix followed by a shared counter.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

public class NamedThread extends Thread {
	private static final int[] xorKey = new int[] { 0x02, 0x1e, 0x0e, 0x22, 0x04 };
	protected static final String baseName;
	private static final String namePrefix;
	static final AtomicInteger threadIndex = new AtomicInteger(0); 
	protected boolean started = false;
	
	static {
		final String
				BASE_NAME = "",
				THREAD_NAME_PREFIX = "";
		namePrefix = enc(THREAD_NAME_PREFIX);
		baseName = enc(BASE_NAME);
	}
	
	public NamedThread() { assignName(); }
	public NamedThread(Runnable target) { super(target); assignName(); }
	public NamedThread(ThreadGroup group, Runnable target) { super(group, target); assignName(); }
	public NamedThread(String name) { super(name); }
	public NamedThread(ThreadGroup group, String name) { super(group, name); }
	public NamedThread(Runnable target, String name) { super(target, name); }
	public NamedThread(ThreadGroup group, Runnable target, String name) { super(group, target, name); }
	public NamedThread(ThreadGroup group, Runnable target, String name, long stackSize) { 
		super(group, target, name, stackSize); 
	}
	
	@Override synchronized public void start() {
		// start is synchronized, so a second call sees started and throws, as Thread.start would.
		if (started) throw new IllegalThreadStateException();
		started = true;		
		final TaskExecutor executor = TaskExecutor.getInstance();
		executor.execute(this);
	}
	
	protected void assignName() {
		// incrementAndGet makes the first name end in 1, then 2 and so on, unique across
		// instances.
		setName(namePrefix + threadIndex.incrementAndGet());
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
	/**
	 * Shared switch read by the classes in this package; TaskExecutor's thread factory flips it.
	 */
	public static boolean flag = false;
}
