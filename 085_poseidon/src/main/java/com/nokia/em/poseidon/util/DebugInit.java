package com.nokia.em.poseidon.util;

/**
 * Shared debug flag that the text utilities read and flip.
 */
public final class DebugInit {

    public static boolean DEBUG;

    private DebugInit() {
    }
}
