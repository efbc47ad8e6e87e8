package com.nokia.em.poseidon.trs.model;

import java.util.Collection;
import java.util.EventObject;

public class ModelUpdateRequestEvent extends EventObject {
    private Collection myModelObjects;

    public ModelUpdateRequestEvent( Collection objects ) {
        // Uses the collection itself as the event source, since EventObject rejects
        // a null source with IllegalArgumentException.
        super( objects );
        myModelObjects = objects;
    }


    public ModelUpdateRequestEvent( ModelGroupImpl source, Collection objects ) {
        super( source );
        if( objects == null ) {
            throw new Error( "Null parameter is not allowed" );
        }

        // Stored as given, not copied, so the caller and handlers share the same collection.
        myModelObjects = objects;
    }


    /**
     * Returns modifiable collection of objects which should be updated
     */
    public Collection getModelObjects() {
        return myModelObjects;
    }
}
