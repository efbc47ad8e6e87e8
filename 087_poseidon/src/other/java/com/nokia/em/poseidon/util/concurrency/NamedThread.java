/*
 * A Thread whose start does not launch its own thread but hands this object, as a Runnable, to the
 * shared TaskExecutor pool, so run executes on a pooled worker. Constructors without a name assign
 * a sequential one; the others keep the given name.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

public class NamedThread extends Thread {
    /**
     * Set by the synchronized start; the Thread itself is never started, so this flag is the only
     * record that start was called.
     */
    protected boolean started = false;

    public static boolean debugEnabled;

    public NamedThread() {
        super();
        assignName();
    }

    public NamedThread(Runnable target) {
        super(target);

        assignName();
    }

    public NamedThread(ThreadGroup group, Runnable target) {
        super(group, target);

        assignName();
    }

    public NamedThread(String name) {
        super(name);
    }

    public NamedThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public NamedThread(Runnable target, String name) {
        super(target, name);
    }

    public NamedThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public NamedThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

@Override
    public synchronized void start() {

        // A second start throws, as Thread.start does.
        if (started)
            throw new IllegalThreadStateException();

        started = true;

        TaskExecutor.getInstance().execute(this);
    }

    protected void assignName() {
        // The counter is shared by all instances and incremented atomically, so the first
        // generated name ends in 1.
        setName(strings + threadCount.incrementAndGet());
    }

static {
  // Each character is XORed with a key picked by index mod 5; decoded[0] feeds generated names and
  // decoded[1] becomes namePrefix.
  String[] encoded = { "", "" };
  String[] decoded = new String[encoded.length];
  for (int n=0; n<encoded.length; n++) {
    char[] chars = encoded[n].toCharArray();
    for (int index=0; index<chars.length; index++) {
        switch (index % 5) {
        case 0: chars[index] ^= 0x73; break;
        case 1: chars[index] ^= 0x37; break;
        case 2: chars[index] ^= 0x6e; break;
        case 3: chars[index] ^= 0x7d; break;
        default: chars[index] ^= 0x7d;
        }
    }
    decoded[n] = new String(chars).intern();
  }
  strings = decoded[0];
  namePrefix = decoded[1];
  threadCount = new AtomicInteger(0);
}
    protected static final String namePrefix;
    static final AtomicInteger threadCount;
    private static final String strings;
}
