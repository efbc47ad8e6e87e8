package com.nokia.em.poseidon.util.concurrency;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * ObjectPool is a pool of Reusable instances which the objects can be fetched
 * with their type.
 *
 */
public class ObjectPool {

    private static final int DEFAULT_OBJECT_TYPE_COUNT = 4;

    private HashMap<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>> myClassToListMap;

    /**
     * Constructor with the default object type count
     */
    public ObjectPool() {
        this(DEFAULT_OBJECT_TYPE_COUNT);
    }

    /**
     * Constructor from the object type count
     *
     * @param objectTypeCount Initial capacity for the object types
     */
    public ObjectPool(int objectTypeCount) {
        myClassToListMap = new HashMap<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>>(objectTypeCount);
    }

    /**
     * Releases all the objects from this pool to be garbage collected
     */
    public void clear() {
        for (Queue<SoftReference<? extends Reusable>> objectQueue : myClassToListMap.values()) {
            while (objectQueue.size() > 0) {
                objectQueue.poll().clear();
            }
        }
        myClassToListMap.clear();
    }

    /**
     * Fetches an instance of an Object from the pool.
     *
     * This returns either an unused instance of a Reusable,
     * or if none existed, or all of them had been already used, an instance
     * of the class will be created with its empty constructor.
     *
     * WARNING! Only use classes in the pool that have a constructor that doesn't
     * require any parameters
     *
     * @param <T> Type of the object
     * @param cls
     * @return returns a new instance of the Reusable
     */
    public <T extends Reusable> T get(Class<T> cls) {
        Reusable res = findLiveOne(getObjectList(cls));
        if (res != null) {
            return cls.cast(res);
        } else {
            try {
                // A missing pooled object is created with the no-argument constructor; any failure
                // turns into an Error.
                return cls.newInstance();
            } catch (Throwable error) {
                throw new Error("ObjectPool can only contain classes that have empty constructor defined");
            }
        }
    }

    /**
     * Returns a instance of reusable object
     * @param object
     */
    public void put(Reusable object) {
        // Keyed by the object's runtime class, so it is fetched only with that exact class.
        Queue<SoftReference<? extends Reusable>> queue = getObjectList(object.getClass());

        // Objects are reset on return, so a fetched object is always in its reset state.
        object.reset();

        // Soft references let pooled objects be collected under memory pressure; cleared ones are
        // skipped on fetch.
        queue.add(new SoftReference(object));
    }

    private Reusable findLiveOne(Queue<SoftReference<? extends Reusable>> objectList) {
        Reusable res = null;
        // skips references that have already been cleared
        while (res == null && objectList.size() > 0) {
            res = objectList.poll().get();
        }
        return res;
    }

    private Queue<SoftReference<? extends Reusable>> getObjectList(Class<? extends Reusable> cls) {
        Queue<SoftReference<? extends Reusable>> objectList = myClassToListMap.get(cls);
        if (objectList == null) {
            objectList = new LinkedList<SoftReference<? extends Reusable>>();
            myClassToListMap.put(cls, objectList);
        }
        return objectList;
    }
}
