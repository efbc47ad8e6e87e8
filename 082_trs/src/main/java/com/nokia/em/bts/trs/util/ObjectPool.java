package com.nokia.em.bts.trs.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class provides object pooling by storing objects per class
 */
public class ObjectPool {

	/**
	 * Not synchronized, so an instance must not be shared between threads without outside locking.
	 */
	private HashMap<Class<?>, List<Object>> myClassToListMap = new HashMap<Class<?>, List<Object>>();

	/**
	 * Returns a pooled object of the given class, or a new instance if none
	 * is pooled
	 * 
	 * @param objectClass
	 *            object class
	 * @return object
	 */
	public Object get(Class<?> objectClass) {

		List<Object> objectList = getObjectList(objectClass);
		if (objectList.size() > 0) {

			// Reuses the oldest pooled object, first in first out.
			return objectList.remove(0);
		} else {

			try {
				// Needs an accessible no-argument constructor; any failure, including one thrown
				// inside the constructor, is turned into an Error.
				return objectClass.newInstance();
			} catch (Throwable e) {

				throw new Error(
						"ObjectPool can only contain classes that have empty constructor defined");
			}
		}
	}

	/**
	 * stores object and clears object if it have method reset
	 * 
	 * @param object
	 *            object to store
	 */
	public void put(Object object) {

		List<Object> objectList = getObjectList(object.getClass());
		// The object is reset before it is pooled, so get() hands back an object that is already
		// reset. Exceptions from reset are silently swallowed.
		tryReset(object);
		objectList.add(object);
	}

	/**
	 * Return list of all object of provided class
	 * 
	 * @param objectClass
	 *            object class
	 * @return list
	 */
	private List<Object> getObjectList(Class<?> objectClass) {

		List<Object> objectList = myClassToListMap.get(objectClass);

		if (null == objectList) {

			objectList = new ArrayList<Object>();
			myClassToListMap.put(objectClass, objectList);
		}

		return objectList;
	}

	/**
	 * Try to reset object, if method reset is not available just abort
	 * 
	 * @param object
	 */
	private void tryReset(Object object) {

		try {
			Class<?> objectClass = object.getClass();
			Method resetMethod = objectClass.getMethod("reset");
			resetMethod.invoke(object);

		} catch (Throwable e) {
			// reset method not available
		}
	}
}
