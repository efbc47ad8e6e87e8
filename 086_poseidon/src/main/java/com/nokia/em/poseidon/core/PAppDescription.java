package com.nokia.em.poseidon.core;

/**
 * Description of an application of the framework.
 */
public class PAppDescription
{
    /**
     * Flag that the core classes read before they act; not set unless a caller sets it.
     */
    public static boolean controlFlag;
}
