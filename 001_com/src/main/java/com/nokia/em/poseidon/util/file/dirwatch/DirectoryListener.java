package com.nokia.em.poseidon.util.file.dirwatch;

import java.nio.file.Path;

/**
 * Told by the {@link DirectoryWatchService} of the changes in a watched directory.
 */
public interface DirectoryListener {

    /** @param path the created file or directory */
    void entryCreated(Path path);

    /** @param path the deleted file or directory */
    void entryDeleted(Path path);

    /** @param path the modified file or directory */
    void entryModified(Path path);
}
