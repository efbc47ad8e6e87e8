package com.nokia.em.poseidon.util.file;

import java.io.IOException;

/**
 * Thrown when a file or directory does not exist or cannot be written to.
 */
public class FileWriteAccessException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * An IOException, so handlers of IOException also catch it.
     */
    public FileWriteAccessException(String message) {
        super(message);
    }
}
