package com.nokia.em.bts.coreasset.application;

import com.nokia.em.poseidon.util.registry.RegistryListener;

/**
 * Implementation of listener for Poseidon service.
 */
public class MyPoseidonListener implements RegistryListener
{
    /**
     * Additions are deliberately ignored; registration alone is what this listener provides.
     */
    public void itemAdded(String name, Object item)
    {
        // Not needed
    }

    public void itemRemoved(String name, Object item)
    {
        // Not needed
    }
}
