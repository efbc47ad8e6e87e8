/*
 * Keeps released Reusable objects per runtime class behind soft references, so the garbage
 * collector may reclaim them. acquire hands them back and otherwise falls back to the class's
 * no-argument constructor. Nothing here locks; ThreadDispatchProxy wraps each call in a lock on
 * the pool.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SoftObjectPool {
	private static final int[] xorKey = new int[] { 0x57, 0x58, 0x6c, 0x30, 0x2c };
	private static final String errorMessage = enc("");
	private static final int defaultCapacity = 4;
	private Map<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>> pools;

	public SoftObjectPool() {
		this(defaultCapacity);
	}

	public SoftObjectPool(int initialCapacity) {
		pools = new HashMap<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>>(initialCapacity);
	}

	public void clearAll() {
		for (Queue<SoftReference<? extends Reusable>> pool : pools.values()) {
			while (pool.size() > 0) {
				pool.poll().clear();
				if (NamedThread.flag) break;
			}
			if (NamedThread.flag) break;
		}
		pools.clear();
	}

	/**
	 * Reuses a pooled object if one survives, otherwise constructs a new one; any construction
	 * failure becomes an Error.
	 */
	public <T extends Reusable> T acquire(final Class<T> clazz) {
		final Queue<SoftReference<? extends Reusable>> pool = queueFor(clazz);
		final Reusable available = pollAvailable(pool);
		if (available != null) return clazz.cast(available);
		else try {
			return clazz.newInstance();
		} catch (Throwable e) {
			throw new Error(errorMessage);
		}
	}

	/**
	 * The object is reset before it is queued, so acquired objects start blank. The queue is
	 * chosen by runtime class, so a subclass instance is found only by acquiring that subclass.
	 */
	public void release(final Reusable resettable) {
		final Queue<SoftReference<? extends Reusable>> pool = queueFor(resettable.getClass());
		resettable.reset();
		pool.add(new SoftReference<Reusable>(resettable));
	}

	private Reusable pollAvailable(Queue<SoftReference<? extends Reusable>> pool) {
		Reusable candidate = null;
		// References the collector has already cleared yield null and are dropped, so polling goes
		// on until a live object turns up or the queue is empty.
		while (candidate == null && pool.size() > 0) {
			candidate = pool.poll().get();
			if (NamedThread.flag) break;
		}
		return candidate;
	}

	private Queue<SoftReference<? extends Reusable>> queueFor(final Class<? extends Reusable> clazz) {
		Queue<SoftReference<? extends Reusable>> queue = pools.get(clazz);
		if (queue == null) {
			queue = new LinkedList<SoftReference<? extends Reusable>>();
			pools.put(clazz, queue);
		}
		return queue;
	}
	/**
	 * Each char is XORed with the key entry at its index modulo the key length, and the result is
	 * interned.
	 */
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
