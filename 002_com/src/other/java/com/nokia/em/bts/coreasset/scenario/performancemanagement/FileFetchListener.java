package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Provides information about files that have been fetched during a perf data load.
 */
public interface FileFetchListener {
    void fileFetchStarted();
    /**
     * Called when all the files from the current load have been fetched.
     */
    void fileFetchFinished();
    /**
     * Called when a file has been fetched from the base station.
     * @param path path of fetched file
     * @param file local file handle to find the fetched file
     */
    void fileFetched(String path, File file);
}
