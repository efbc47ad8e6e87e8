package com.nokia.em.poseidon.util.file;

/**
 * Shared state value that the file descriptors read.
 */
public final class FileFlags {

    /**
     * One value for the whole JVM, read by every file descriptor.
     */
    public static int state;

    /**
     * Holds only static state, so no instances.
     */
    private FileFlags() {
    }
}
