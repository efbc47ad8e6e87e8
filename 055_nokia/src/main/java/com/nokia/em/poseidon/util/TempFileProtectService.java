package com.nokia.em.poseidon.util;

import java.io.File;

/**
 * Service that keeps temporary files from being cleaned up while they are still in use. A file
 * is protected until it is released. Callers look the service up from the runtime and skip the
 * protection when no such service is registered.
 */
public interface TempFileProtectService {

    /**
     * Protects a temporary file, so the temporary file cleanup leaves it in place.
     * 
     * @param file
     *            the temporary file
     */
    void protect(File file);

    /**
     * Removes the protection of a temporary file that is not needed anymore.
     * 
     * @param file
     *            the temporary file
     */
    void release(File file);
}
