package com.nokia.em.bts.trs.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a collection to hold identifying objects. The internal implementation
 * uses an <code>List</code> cluster object for storing different objects 
 * types (not restricted to Strings), that uniquely identifies a ModelObject.<br>
 * <p>The primary identifier object is the first object in the list.
 * Two collections are equal when their primary identifier objects are equal;
 * any other object is equal to the collection when it is contained in it.<br>
 * <p>NOTE! Never change the identification objects in the collection when the 
 * collection belongs to an object in the Model. The change will not be reflected
 * in the object storage in the model root and the object will continue to be 
 * indexed on the old identifier(s).
 *
 */

public class ObjectIdCollection
	implements Cloneable {
    
    // Stores the objects implementing the object identification.
    protected List<Object> myObjectIds = new ArrayList<Object>(5);

    /** 
     * Creates a new <code>ObjectIdCollection</code> instance. 
     */
    public ObjectIdCollection() {
    	
    }

    /** 
     * Creates a new <code>ObjectIdCollection</code> instance. 
     */
    public ObjectIdCollection(Object aObjId) {
        myObjectIds.add(aObjId);
    }
    
    /** 
     * Creates a new <code>ObjectIdCollection</code> instance. 
     */
    public ObjectIdCollection(List<Object> aObjIdList) {
        // The list is copied, so later changes to the caller's list do not affect this collection.
        myObjectIds.addAll(aObjIdList);
    }
    
    
    /**
     * Adds an identification object to the end in the list.
     * @param anObjId the identification object to add.
     */
    public void add(Object anObjId) {
        myObjectIds.add(anObjId);
    }

    /** Removes a identification object from the list.
     * @param anObjId the identification object to remove.
     */
    public void remove(Object anObjId) {
        myObjectIds.remove(anObjId);
    }
    
    /**
     * Gets a list with all the identification objects.
     * @return List with all the identification objects.
     */
    public List<Object> getObjectIds() {
        // This returns the internal list itself. Changing it while the collection is a key in the
        // model root breaks lookups there.
        return myObjectIds;
    }
        
    /**
     * Gets the primary identification object. Null is returned if no identification
     * object exists.
     * @return Object, the primary identification object or null if no object exists.
     */
    public Object getPrimaryObjectId() {
        Iterator iter = myObjectIds.iterator();
        if (iter.hasNext()) {
            return iter.next();        
        }
        return null;
    }

    /**
     * Sets the list of identification objects.
     * @param anObjectIds the new list of identification objects.
     */
    public void setObjectIds(List<Object> anObjectIds) {
        myObjectIds.clear();
        myObjectIds.addAll(anObjectIds);
    }

    /**
     * Returns the hash code of the object in position 0 in the internal list.
     */
    public int hashCode() {
        // The hash comes only from the primary id, matching equals between collections. An empty
        // collection throws IndexOutOfBoundsException, and a null primary id throws
        // NullPointerException.
        return myObjectIds.get(0).hashCode();
    }
        
    /**
     * Checks if the two object are equals. Two collections are compared by their
     * primary identifier objects; any other object is checked to be one of the
     * identification objects.
     * @param anObject the object to compare with.
     * @return boolean true if the instance is equals to the supplied object.
     */
    public boolean equals(Object anObject) {
        if (anObject instanceof ObjectIdCollection) {
            return equals((ObjectIdCollection) anObject);
        }        
        else {
            // Non-collection objects match if they are any contained id. For example, a collection
            // holding "A" and "B" equals "B". This is not symmetric, since "B".equals(collection)
            // is false.
            return myObjectIds.contains(anObject);
        }
    }
   
    /**
     * Checks if the internal primary identification object equals the one in the
     * supplied collection.
     * @param anOidCol the collection object to compare with.
     * @return boolean true if the instance is equals to the supplied equals. 
     */
    public boolean equals(ObjectIdCollection anOidCol) {
        Object objId = getPrimaryObjectId();
        Object anOidColObjId = anOidCol.getPrimaryObjectId();
        // Two collections with a null or missing primary id are equal to each other. Secondary ids
        // are ignored here; compare checks every position.
        if (objId != null && anOidColObjId != null) {
        	return objId.equals(anOidColObjId);
        }
        else {
            return objId == anOidColObjId;
        }
    }
    
    /**
     * Compare the internal list of identification objects with the one in the
     * supplied collection.
     * @return boolean true if the content in the two lists of identification 
     *                 objects are exactly equals.
     */
    public boolean compare(ObjectIdCollection anObjectId) {

        // Objects may be identical, then both objects must match.
        if (anObjectId == this) {
            return true;
        }

        // Return false if the two collections doesn't contain equal number of ids.
        if (myObjectIds.size() != anObjectId.myObjectIds.size()) {
            return false;
        }

        // Compare all ids in the two collections, compare one by one, both must 
        // contain equals objects at the same position. In other words are the two
        // object exactly the same.
        Iterator myIter = myObjectIds.iterator();
        Iterator iter = anObjectId.myObjectIds.iterator();        
        while (myIter.hasNext()) {
            Object myId = myIter.next();
            // The sizes are already known to be equal, so iter.next() cannot run past the end. A
            // null id at some position in this collection throws NullPointerException.
            Object id = iter.next();
            if (!myId.equals(id)) {
                return false;
            }
        }
        return true;
    }
    
    /** 
     * Returns a human readable string representation of the collection.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < myObjectIds.size(); i++) {
            buffer.append(myObjectIds.get(i));
            if (i < myObjectIds.size()-1) {
            	buffer.append(", ");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
    
    /**
     * Gets a copy of this object.
     * @return object id collection
     */
    public ObjectIdCollection getCopy() {
        // This is a shallow copy: the list is new, but the id objects themselves are shared.
        ObjectIdCollection copy = new ObjectIdCollection(myObjectIds);
        return copy;
    }
}
