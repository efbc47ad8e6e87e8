package com.nokia.em.bts.coreasset.configuration;

/**
 * BTS object listener.
 * Can be used to listen changes on the configuration object.
 */
public interface ObjectChangeListener {
	
    /**
     * What to do, when the object has been changed.
     *
     * @param aNewBtsObject The new (changed) object 
     */
    public void objectChanged(final BTSConfigObject aNewBtsObject);
    
    /** 
     * What to do, when object is being removed.
     */
    public void objectRemoveRequested();
    

    /** 
     * What to do, when new object is added.
     */
    public void childAdded(int aIntChildId, int intChildType);
    
    /** 
     * What to do, when an object is removed.
     */
    public void childRemoved(int aIntChildId, int intChildType);
    
    /** 
     * What to do, even object is definitely removed.
     */
    public void objectRemoved();
    
    /** 
     * What to do, when removal of the object fails.
     */
    public void objectRemoveFailed(int aIntNackReason);
    
    
    /**
     * No snapshot available.
     */
    public static final int NO_SNAPSHOT = 'U';
} // End of interface ObjectChangeListener
