package com.nokia.em.poseidon.plugin.operation;

/**
 * An operation plug-in, invoked when its configuration is executed.
 */
public interface Operation {

    /**
     * Failure is reported through OperationException, the only checked exception allowed.
     */
    void invoke() throws OperationException;
}
