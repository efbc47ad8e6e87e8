package com.nokia.em.poseidon.core;

/**
 * An interface to be implemented by a configurable service.
 */
public interface PService {

    /**
     * Called by Poseidon to start the service and to provide the <code>Poseidon</code>
     * infrastructure.
     *
     * @param px is the currently running <code>ManagedPoseidon</code>.
     */
    public void start(final ManagedPoseidon px);

    /**
     * Gives the service the notification that another service has started.
     *
     * @param key is the key given during service registration and start through the
     * <code>ManagedPoseidon</code> infrastructure
     * @param service is the actual service instance
     */
    public void serviceStarted(final Class key, final Object service);

}
