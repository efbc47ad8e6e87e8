package com.nokia.em.poseidon.trs.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of model object IDs to identify model objects.
 */
public class ObjectIdCollection implements Cloneable {
    /**
     * The first ID is the primary one; it alone determines hashCode and collection-to-collection
     * equality.
     */
    protected List myObjectIds = new ArrayList( 5 );


    public ObjectIdCollection() {
    }


    public ObjectIdCollection( Object id ) {
        myObjectIds.add( id );
    }


    public ObjectIdCollection( List ids ) {
        // Throws NullPointerException if ids is null.
        myObjectIds.addAll( ids );
    }


    public void add( Object id ) {
        myObjectIds.add( id );
    }


    public void remove( Object id ) {
        myObjectIds.remove( id );
    }


    public List getObjectIds() {
        // Returns the live list; changing it, especially its first element, changes the hash code
        // and breaks use as a map key.
        return myObjectIds;
    }


    public Object getPrimaryObjectId() {
        Iterator it = myObjectIds.iterator();
        if( it.hasNext() ) {
            return it.next();
        }

        return null;
    }


    public void setObjectIds( List newIds ) {
        myObjectIds.clear();
        myObjectIds.addAll( newIds );
    }


    public int hashCode() {
        // Empty collections or a null primary ID hash to zero
        Object id = getPrimaryObjectId();
        // Matches equals(ObjectIdCollection), which also uses only the primary ID, so equal
        // collections hash alike. Equality with a plain ID that is only a secondary entry does not
        // share the hash, which is why ModelRootImpl.getObject scans keys.
        return null == id ? 0 : id.hashCode();
    }


    /**
     *  An ObjectIdCollection equals another one if their primary IDs are
     *  the same. Any other object is equal if it is contained in the ID list.
     */
    public boolean equals( Object o ) {
        if( o instanceof ObjectIdCollection ) {
            // Routes to the overload; without the cast, Object overload resolution would recurse.
            return equals( (ObjectIdCollection) o );
        } else {
            // Assume we have an object ID -> look for it from list
            return myObjectIds.contains( o );
        }
    }

    /**
     *  Two ObjectIdCollections are the same only if the primary
     *  objectIds are the same.
     */
    public boolean equals( ObjectIdCollection another ) {
        // Compare only the primary key if one exists
        Object id1 = getPrimaryObjectId();
        // Throws NullPointerException when another is null.
        Object id2 = another.getPrimaryObjectId();
        if( null != id1 &&
            null != id2 ) {
            return id1.equals( id2 );
        } else {
            // If one of them is null, they are the same only if
            // both of them are null
            return id1 == id2;
        }
    }


    /**
     * Compares two ObjectdIdCollections for equality. This method compares
     * all IDs in ID lists included in this ObjectIdCollection instance.
     * Note that equals-method only compares primary keys of these two
     * Collection which is just is misleading.
     */
    public boolean compare( ObjectIdCollection another ) {
        // Same instance always equals itself
        if( another == this ) {
            // Unlike equals, this requires every ID in the same order: [A, B] vs [A, C] is false
            // here but equal by equals.
            return true;
        }

        // Compare all IDs
        if( myObjectIds.size() != another.myObjectIds.size() ) {
            return false;
        }

        Iterator it = myObjectIds.iterator();
        Iterator anotherIt = another.myObjectIds.iterator();
        for( ; it.hasNext(); ) {
            // A null ID in this list throws NullPointerException here.
            if( !it.next().equals( anotherIt.next() ) ) {
                return false;
            }
        }

        return true;
    }


    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append( "[" );
        for( int i=0; i < myObjectIds.size(); i++ ) {
            b.append( myObjectIds.get( i ) );
            if( i < myObjectIds.size() - 1 ) {
                b.append( ", " );
            }
        }
        b.append( "]" );

        return b.toString();
    }


    public ObjectIdCollection getCopy() {
        // Shallow copy: a new list holding the same ID objects.
        return new ObjectIdCollection( myObjectIds );
    }
}
