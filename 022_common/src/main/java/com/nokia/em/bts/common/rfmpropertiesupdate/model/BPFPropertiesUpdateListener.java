package com.nokia.em.bts.common.rfmpropertiesupdate.model;

/**
 * After the operation made it will notify the listeners to refresh/etc
 * 
 */
public interface BPFPropertiesUpdateListener {

    /**
     * Called by the model after all modified products were written; the delete callbacks follow
     * the same pattern for unit removal.
     */
    void bpfPropertiesMergerSuccess();

    void bpfPropertiesMergerFailed();
    
    void bpfPropertiesDeleteSuccess();

    void bpfPropertiesDeleteFailed();
}
