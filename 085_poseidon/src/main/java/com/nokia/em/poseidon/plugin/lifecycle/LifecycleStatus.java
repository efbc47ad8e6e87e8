package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Status of the Poseidon lifecycle, in the order it is passed through.
 */
public enum LifecycleStatus {
    /**
     * Declaration order is the passing order, so ordinal() and compareTo follow it.
     */
    NOT_STARTED, RUNNING, CLOSING, CLOSED
}
