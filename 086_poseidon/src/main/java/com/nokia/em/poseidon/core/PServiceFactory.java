package com.nokia.em.poseidon.core;

/**
 * This interface represents a factory, to create a new instance of a
 * known service type within the given <code>Poseidon</code>.
 */
public interface PServiceFactory {

    /**
     * The method producing the service instance itself.
     *
     * @param parent is the instance of <code>Poseidon</code>
     * the service is created for.
     *
     * @return an object instance of the service to be registered.
     */
    public Object createNew(final ManagedPoseidon parent);

}
