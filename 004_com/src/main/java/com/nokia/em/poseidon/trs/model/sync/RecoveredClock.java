package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.hw.Interface;

/**
 * Timing source whose clock is recovered from a physical interface.
 */
public interface RecoveredClock extends TimingSource
{
    
    /**
     * Sets the physical interface to be used by this recovered clock source for system clock synchronization.
     * 
     * @param modelObject The physical interface. 
     * @see com.nokia.em.poseidon.trs.model.hw.Interface
     */
    public void setInterface(ModelObject modelObject);
    
    /**
     * Returns the physical interface used by this recoved clock source for system clock synchronization.
     * 
     * @return Interface returns physical interface used by this recovered clock source for system clock synchronisation.
     */
    public Interface getInterfaceObject();
}
