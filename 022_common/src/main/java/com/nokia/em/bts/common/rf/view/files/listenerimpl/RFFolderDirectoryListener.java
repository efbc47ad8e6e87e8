/*
 * Keeps the files tab view in step with a watched folder. Deleted entries are removed from the
 * drill-down, and created entries are added only when their extension is hdf or zip, ignoring
 * case.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;

import java.nio.file.Path;

/**
 * Listener used for files add and deletions to and from selected folder.
 *
 */
public class RFFolderDirectoryListener implements DirectoryListener {

    private RFFilesTabView myFilesTabView;

    public RFFolderDirectoryListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
    }

    public void entryDeleted(final Path path) {
        myFilesTabView.removeDrilldownElementFromPath(path);
    }

    public void entryCreated(final Path path) {
        final String extension = PFileUtils.getFileExtension(path.toFile());
        // Other files, such as report.txt, are ignored; DATA.HDF passes because the comparison
        // ignores case.
        if ("hdf".equalsIgnoreCase(extension) || "zip".equalsIgnoreCase(extension)) {
            myFilesTabView.addDrilldownElementFromPath(path);
        }
    }

    public void entryModified(final Path path) {
        // A modification is handled as a removal followed by a re-add, so the element is rebuilt.
        // A modified file that is not hdf or zip is only removed.
        entryDeleted(path);
        entryCreated(path);
    }
}
