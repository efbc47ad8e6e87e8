package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * PmCounter represents a model object containing measurement data inside.
 *
 */
public interface PmCounter {

    /**
     * Returns name of corresponding Performance Indicator group that contains this PM counter.
     * 
     * @return name of corresponding Performance Indicator group that contains this PM counter.
     */
    public String getPIGroupName();
    
    /**
     * Returns the corresponding ModelObject.
     */
    public ModelObject getAssociatedModelObject();
}
