package com.nokia.em.bts.common.rf.view.files.listener;

import java.nio.file.Path;

/**
 * Receives the folder path chosen by the user; implementations react to a new folder.
 */
public interface RFPathListener {

    /**
     * Update folder selection.
     *
     * @param path
     *            folder path.
     */
    void updatePath(Path path);
}
