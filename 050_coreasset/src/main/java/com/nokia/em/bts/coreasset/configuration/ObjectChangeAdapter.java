package com.nokia.em.bts.coreasset.configuration;

/**
 * An adapter class for ObjectChangeListener.
 * Can be used instead of implementing the interface ObjectChangeListener.
 */
public abstract class ObjectChangeAdapter implements ObjectChangeListener {

    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */
    public void objectRemoved() {
        // nothing here
    }

    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */
    public void objectRemoveFailed(int aIntNackReason) {
        // nothing here
    }

    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */
    public void childAdded(int aIntChildId, int aIntChildType) {
        // nothing here
    }
    
    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */
    public void childRemoved(int aIntChildId, int aIntChildType) {
        // nothing here
    }
    
    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */    
    public void objectChanged(final BTSConfigObject aNewBtsObject) {
        // nothing here
    }
    
    /**
     * No-implementation.
     * Implementing subclasses should provide implementation for this.
     */    
    public void objectRemoveRequested() {
        // nothing here
    }    
} // End of class ObjectChangeAdapter
