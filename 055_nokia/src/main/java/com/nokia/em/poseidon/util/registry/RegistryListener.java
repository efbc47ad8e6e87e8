package com.nokia.em.poseidon.util.registry;

/**
 * Told by a {@link Registry} of each item added to it or removed from it.
 */
public interface RegistryListener {

    /**
     * @param name the name the item was added under
     * @param item the added item
     */
    void itemAdded(String name, Object item);

    /**
     * @param name the name the item was registered under
     * @param item the removed item
     */
    void itemRemoved(String name, Object item);
}
