package com.nokia.em.poseidon;

import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * Hands the runtime a command line, as PoseidonStarter does before it runs a configuration; for
 * tests that create an application plug-in themselves.
 */
public final class LaunchParameters {

    /**
     * Only static use.
     */
    private LaunchParameters() {
    }

    /**
     * Arguments in command line form, names followed by their values.
     */
    public static void set(String... args) {
        PoseidonRuntime.getRuntime().setParameters(new PCmdLineParams(args));
    }
}
