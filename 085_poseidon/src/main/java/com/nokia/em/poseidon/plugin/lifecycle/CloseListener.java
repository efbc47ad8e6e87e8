package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Asked before Poseidon closes; any listener can refuse the close.
 */
public interface CloseListener {

    /**
     * Returns false to refuse; a single refusal is enough to keep Poseidon open.
     */
    boolean isClosePossible();
}
