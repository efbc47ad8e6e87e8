package com.nokia.em.poseidon.services.state;

/**
 * Compatibility mode of a state: how far the connected element is supported.
 */
public enum Mode {
    /**
     * Ordered from full support to none, so ordinal follows that order.
     */
    FULLY_COMPATIBLE,
    REDUCED_COMPATIBLE,
    INCOMPATIBLE
}
