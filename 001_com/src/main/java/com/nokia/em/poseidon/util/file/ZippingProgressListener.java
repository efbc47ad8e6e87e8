package com.nokia.em.poseidon.util.file;

/**
 * Listens to the progress of {@link PFileUtils#zip(java.io.File, java.io.File, ZippingProgressListener, int)}.
 */
public interface ZippingProgressListener {

    /** Called periodically with the number of bytes zipped so far. */
    void zippingUpdated(long zippedSize);

    /** Called once when zipping has completed. */
    void zippingCompleted(long zippedSize);

    /** Called once when zipping has failed. */
    void zippingFailed(long zippedSize, Exception ex);
}
