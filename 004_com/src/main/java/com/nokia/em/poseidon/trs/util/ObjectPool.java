package com.nokia.em.poseidon.trs.util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pools instances per exact runtime class and is not synchronized, so access must stay on one
 * thread or be guarded by the caller.
 */
public class ObjectPool {
	private HashMap myClassToListMap = new HashMap();
	
	public ObjectPool() {
	}
	
	public Object get(Class c) {
		List list = null;
		
		if (!myClassToListMap.containsKey(c)) {
			// if the list does not exist, we create it
			// and then do not check contents (because they can not
			// exist in the first place)
			list = new ArrayList();
			myClassToListMap.put(c, list);
		} else {
			// the list exists, we need to read
			// it out from the map in order for later code to read data from
			// that list.
			list = (List)myClassToListMap.get(c);
		}
			
		if (list.size() > 0) {
			// Hands out the oldest returned instance first; each instance is removed from the pool
			// on checkout.
			return list.remove(0);
		}
		
		// no pooled instance available, so a new one is created
		try {
			// Requires an accessible no-argument constructor; any failure is turned into an Error
			// carrying its own message, and the cause is dropped.
			return c.newInstance();
		} catch (Throwable t) {
			throw new Error(
					"ObjectPool can only contain classes that have empty constructor defined");
		}
	}
	
	public void put(Object obj) {
		Class c = obj.getClass();
		List list = null;
		
		if (!myClassToListMap.containsKey(c)) {
			list = new ArrayList();
			myClassToListMap.put(c, list);
		} else {
			list = (List)myClassToListMap.get(c);
		}
		// The object is reset before it is pooled, so get() never returns state left over from an
		// earlier use; an exception thrown by reset is ignored and the object is still pooled.
		tryReset(obj);
		// Nothing stops the same object from being put twice, and the pool has no size limit.
		list.add(obj);
	}
	
	private void tryReset(Object o) {
		// if the class has the method reset defined,
		// we call it
		try {
			// getMethod finds only public methods, so a non-public reset is skipped.
			o.getClass().getMethod("reset", (Class[])null).invoke(o, (Object[])null);
		} catch (InvocationTargetException ite) {
			// There was an exception thrown from the called method, so we do
			// nothing.
		} catch (IllegalAccessException iae) {
			// the method was not accessible, so we do nothing
		} catch (NoSuchMethodException e) {
			// the method was not defined, so we do nothing
		} catch (SecurityException se) {
			// JVM does not allow us to do this.
		}
	}
}
