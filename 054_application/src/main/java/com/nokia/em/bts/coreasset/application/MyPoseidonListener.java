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
    public <T> void itemAdded(String name, T item)
    {
        // Not needed
    }

    public <T> void itemRemoved(String name, T item)
    {
        // Not needed
    }
}
