package com.nokia.em.poseidon.util.concurrency;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * A pool of instances by Poolable class.
 */
public class ObjectPool
{
    private Map<Class<? extends Poolable>, Queue<SoftReference<? extends Poolable>>> pools;
    
    private static final String errorMessage = 
        "".intern();
    
    public ObjectPool()
    {
        this(4);
    }

    public ObjectPool(final int initialCapacity)
    {
        this.pools = new HashMap<Class<? extends Poolable>, Queue<SoftReference<? extends Poolable>>>(
                initialCapacity);
    }
    
    /**
     * Clears all pooled references and removes all queues.
     */
    public void clear()
    {
        Iterator<Queue<SoftReference<? extends Poolable>>> iterator = this.pools.values().iterator();
        while (iterator.hasNext())
        {
            Queue<SoftReference<? extends Poolable>> queue = iterator.next();
            while (queue.size() > 0)
            {
                SoftReference<? extends Poolable> reference = queue.poll();
                
                reference.clear();
            }
        }
        this.pools.clear();
    }
    
    /**
     * Allocate an object from current pools or create it.
     * 
     * @param type of object to be returned
     * @return a pooled instance, or a new one if none is available.
     */
	@SuppressWarnings("unchecked")
    public <T extends Poolable> T acquire(Class<T> type)
    {
		Queue<SoftReference<? extends Poolable>> queue = this.queueFor(type);
		 
		Poolable object = pollAvailable(queue);
		
		if (object != null)
        {
			return (T) type.cast(object);
        }
		
		try
        {
		    return type.newInstance();
        }
        catch (Throwable e)
        {
            throw new Error(errorMessage);
        }
    }

    /**
     * Resets the object and returns it to the pool of its class.
     *
     * @param poolable object to be released.
     */
    public void release(Poolable poolable)
    {
        Queue<SoftReference<? extends Poolable>> queue = this.queueFor(poolable.getClass());
        
        poolable.reset();
        
        queue.add(new SoftReference<Poolable>(poolable));
    }

    private Poolable pollAvailable(Queue<SoftReference<? extends Poolable>> queue)
    {
        Poolable candidate = null;

        while (candidate == null & queue.size() > 0)
        {
            candidate = queue.poll().get();
        }
            
        return candidate;
    }

    private Queue<SoftReference<? extends Poolable>> queueFor(
            Class<? extends Poolable> class1)
    {
        Queue<SoftReference<? extends Poolable>> queue = this.pools.get(class1);

        if (queue == null)
        {
            Queue<SoftReference<? extends Poolable>> newQueue;
            queue = newQueue = new LinkedList<SoftReference<? extends Poolable>>();
            this.pools.put(class1, newQueue);
        }
        
        return queue;
    }

}
