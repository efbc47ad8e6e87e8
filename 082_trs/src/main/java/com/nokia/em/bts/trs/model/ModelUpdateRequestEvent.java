package com.nokia.em.bts.trs.model;

import java.util.Collection;
import java.util.EventObject;

/**
 * Represents the <code>ModelUpdateRequestEvent</code> object.
 */
public class ModelUpdateRequestEvent
    extends EventObject {

    // Stores a list with objects that should be updated.
    private Collection<? extends ModelObject> myModelObjects;

    /**
     * Creates a new <code>ModelUpdateRequestEvent</code> object.
     * @param aModelObjects a collection with objects that should be updated.
     */
    public ModelUpdateRequestEvent(Collection<? extends ModelObject> aModelObjects) {
        // Uses the collection itself as the event source, since EventObject rejects
        // a null source with IllegalArgumentException.
        super(aModelObjects);
        myModelObjects = aModelObjects;
    }

    /**
     * Creates a new <code>ModelUpdateRequestEvent</code> object.
     * @param aSource the source of the event.
     * @param aModelObjects a collection with objects that should be updated.
     */
    public ModelUpdateRequestEvent(ModelGroupImpl aSource,
                                   Collection<? extends ModelObject> aModelObjects) {
        super(aSource);
        // The null check runs after super, so a null source fails with IllegalArgumentException
        // before the collection is ever checked.
        if (aModelObjects == null) {
            throw new Error("Null parameter is not allowed");
        }
        myModelObjects = aModelObjects;
    }

    /**
     * Gets a list with objects that should be updated.
     * @return Collection - a collection with objects that should be updated.
     */
    public Collection<? extends ModelObject> getModelObjects() {
        return myModelObjects;
    }

}
