package com.nokia.em.poseidon.util.file;

/**
 * Listens to the progress of {@link PFileUtils#copyFile(java.io.File, java.io.File, CopyFileProgressListener, int)}
 * and tells it when to abort.
 */
public interface CopyFileProgressListener {

    /** Called periodically with the number of bytes copied so far. */
    void copyFileUpdated(long copiedSize);

    /** Called once when the copy has completed. */
    void copyFileCompleted(long copiedSize);

    /** Called once when the copy has failed. */
    void copyFileFailed(long copiedSize, Exception ex);

    /** @return true if the copy is to be aborted (the destination is then deleted) */
    boolean isAbortCopyFile();
}
