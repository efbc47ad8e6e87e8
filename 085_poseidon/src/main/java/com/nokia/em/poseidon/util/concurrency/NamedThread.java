package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread replacement whose start() runs it on the shared TaskExecutor.
 * Constructors without an explicit name give the thread a numbered name.
 */
public class NamedThread extends Thread {

	public NamedThread() {
		
		super();
		
		// Name the Thread
		this.nameThread();
	}

	public NamedThread(final Runnable target) {
		
		super(target);
		
		// Name the Thread
		this.nameThread();
	}

	public NamedThread(final ThreadGroup group, final Runnable target) {
		
		super(group, target);
		
		// Name the Thread
		this.nameThread();
	}

	public NamedThread(final String name) {
		
		super(name);
	}

	public NamedThread(final ThreadGroup group, final String name) {
		
		super(group, name);
	}

	public NamedThread(final Runnable target, final String name) {
		
		super(target, name);
	}

	public NamedThread(final ThreadGroup group, final Runnable target, final String name) {
		
		super(group, target, name);
	}

	public NamedThread(final ThreadGroup group, final Runnable target,
			final String name, final long stackSize) {
		
		super(group, target, name, stackSize);
	}

	protected static final String defaultName = "".intern();
	
    static final AtomicInteger threadCounter = new AtomicInteger(0);
	private static final String threadNamePrefix = "".intern();
    protected boolean started = false;
    
	public static boolean trackThreads = false;

	/** The same shared flag under the names that classes of the other versions read. */
	public static boolean flag = false;
	public static boolean debugEnabled;
	
	@Override
	public synchronized void start() {
		
		try {
			if (this.started) {
				throw new IllegalThreadStateException();
			}
		} catch (final IllegalThreadStateException e1) {
			throw e1;
		}
		
		this.started = true;
		
		TaskExecutor.getInstance().execute(this);
	}
	
    protected void nameThread() {

        this.setName(threadNamePrefix + threadCounter.incrementAndGet());
    }
}
