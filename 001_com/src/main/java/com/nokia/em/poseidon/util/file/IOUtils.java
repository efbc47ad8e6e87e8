package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Closing and deleting helpers that never throw.
 */
public final class IOUtils {

    private static final Logger LOGGER = Logger.getLogger(IOUtils.class);

    private IOUtils() {
    }

    /**
     * Closes the given stream, channel or reader; null and failures are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op, so callers can pass a stream that failed to open.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LOGGER.debug("Closing failed: " + closeable, e);
        }
    }

    /**
     * Deletes a file or an empty directory.
     *
     * @return true if it was deleted
     */
    public static boolean delFile(File file) {
        // Returns false, after logging, for a non-empty directory or a missing file; a null file
        // throws.
        boolean deleted = file.delete();
        if (!deleted) {
            LOGGER.debug("Could not delete " + file);
        }
        return deleted;
    }

    /**
     * Deletes a file if it exists.
     */
    public static void deleteFile(File file) {
        // Null and missing files are skipped, and a failed delete is only logged, never reported.
        if (file != null && file.exists()) {
            delFile(file);
        }
    }
}
