package com.nokia.em.poseidon.util.file.dirwatch;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Service telling listeners of the files created, deleted and modified in watched directories.
 */
public interface DirectoryWatchService extends Service {

    /**
     * Starts telling the listener of the changes in the directory.
     *
     * @param listener the listener
     * @param dir the directory to watch
     * @param recursive true to watch the sub-directories too
     * @throws IOException if the directory cannot be watched
     */
    void addDirectoryListener(DirectoryListener listener, Path dir, boolean recursive) throws IOException;

    /**
     * Stops telling the listener of changes, in every directory it was added for.
     */
    void removeDirectoryListener(DirectoryListener listener);
}
