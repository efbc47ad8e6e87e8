/*
 * Keeps per-class free lists of Poolable objects behind SoftReferences, so the garbage collector
 * may reclaim idle ones under memory pressure. obtain returns the first still-reachable pooled
 * instance, or builds a new one with the no-arg constructor. release resets an object and queues
 * it for reuse. No locking is done.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ObjectPool {
    /**
     * Keyed by exact runtime class, so a released subclass instance goes to its own queue and is
     * not handed out for its superclass.
     */
    private Map<Class<? extends Poolable>, Queue<SoftReference<? extends Poolable>>> pools;

    private static final int DEFAULT_CAPACITY = 4;

    public ObjectPool() {
        this(DEFAULT_CAPACITY);
    }

    public ObjectPool(int expectedClassesCount) {
        pools = new HashMap<Class<? extends Poolable>, Queue<SoftReference<? extends Poolable>>>(expectedClassesCount);
    }

    /**
     * Clears every held reference, then drops all queues; objects still referenced elsewhere are
     * unaffected.
     */
    public void clear2() {
        for (Iterator<Queue<SoftReference<? extends Poolable>>> poolsIt = pools.values().iterator(); poolsIt.hasNext();) {
            Queue<SoftReference<? extends Poolable>> objectPool = poolsIt.next();
            for (; objectPool.size() > 0; ) {
                objectPool.poll().clear();
            }
        }

        pools.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends Poolable> T obtain(Class<T> poolableClass) {
        // queueFor creates and stores an empty queue on first use of a class.
        Poolable instance = pollReferent(queueFor(poolableClass));

        if (instance != null) {
            return poolableClass.cast(instance);
        } else {
            try {
                // Needs an accessible no-arg constructor; any failure, including one thrown by the
                // constructor, becomes an Error carrying strings as its message.
                return poolableClass.newInstance();
            } catch (Throwable exn) {
                Error exn2 = new Error(strings);
                throw exn2;
            }
        }
    }

    public void release(Poolable released) {
        Queue<SoftReference<? extends Poolable>> queue = queueFor(released.getClass());
        // Reset runs before queueing, so obtain returns objects already reset; releasing one
        // object twice queues it twice.
        released.reset();
        queue.add(new SoftReference<Poolable>(released));
    }

    private Poolable pollReferent(Queue<SoftReference<? extends Poolable>> poolQueue) {
        Poolable instance = null;
        // Skips references the collector has cleared: for a queue of [cleared, live] the first
        // poll gives null and the second returns the live object; an empty queue gives null.
        while (instance == null && poolQueue.size() > 0) {
            SoftReference<? extends Poolable> ref = poolQueue.poll();
            instance = ref.get();
        }
        return instance;
    }

    private Queue<SoftReference<? extends Poolable>> queueFor(Class<? extends Poolable> clazz) {
        Queue<SoftReference<? extends Poolable>> queue = pools.get(clazz);

        if (queue == null) {
            queue = new LinkedList<SoftReference<? extends Poolable>>();
            pools.put(clazz, queue);
        }

        return queue;
    }

static {
  // Each character is XORed with a key picked by index mod 5, and the result is interned as the
  // error message.
  String encoded;
  encoded = "";
{
    char[] chars = encoded.toCharArray();
    for (int index=0; index<chars.length; index++) {
        switch (index % 5) {
        case 0: chars[index] ^= 0x17; break;
        case 1: chars[index] ^= 0x46; break;
        case 2: chars[index] ^= 0x6b; break;
        case 3: chars[index] ^= 0x7b; break;
        default: chars[index] ^= 0x1a;
        }
    }
    strings = new String(chars).intern();
}
}
    private static final String strings;
}
