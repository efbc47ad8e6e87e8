package com.nokia.em.bts.trs.model.atm;

/**
 * The interface for the D-NBAP termination.
 */
public interface DNbap extends IubTermination
{
    /**
     * Set connection point ID. 
     * @param connectionPointId
     */
    void setConnectionPointId(int connectionPointId);
    
    /**
     * Defaults to 1 when the object is made by any constructor.
     */
    int getConnectionPointId();
}
