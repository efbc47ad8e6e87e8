package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PServiceFactory;

/**
 * Factory implementation for PHelpImpl
 * 
 */
public interface PHelpFactory extends PServiceFactory
{
    /**
     * Creates a new PHelpImpl object.
     * @param principal The parent of the created object.
     */
    public Object createNew(ManagedPoseidon principal);
}
