/*
 * Refreshes a TestView when a watched directory reports a change to a file with the same name as
 * the view's current file. Modification events go through onFileChanged. Deletion events do
 * nothing. On a match, the view's busy state is cleared before it is refreshed.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.test.TestView;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchListener;

import java.nio.file.Path;
import java.util.Optional;

/** Listens to file changes and requests {@link TestView} to refresh the test form
 * when the changed file is the view's current file.
 */
public class FileChangeListener implements DirectoryWatchListener {

    /**
     * View that is refreshed, and that is asked for its current file on every change event.
     */
    private TestView view;

    public FileChangeListener(TestView view) {
        this.view = view;
    }

    /**
     * A deleted file never triggers a refresh, even when it is the view's current file.
     */
    @Override
    public void onFileDeleted(Path filePath) {
    }

    @Override
    public void onFileModified(Path filePath) {
        // A modification is handled exactly like a change.
        onFileChanged(filePath);
    }

    @Override
    public void onFileChanged(Path filePath) {
        boolean reverse = TestStateListener.reversed;
        Optional.ofNullable(filePath)
            .filter(this::matchesCurrentFile)
            .ifPresent(path -> {
                view.setBusy(false);
                view.refresh();
            });
        if (reverse) {
            ScfUpdateFlags.inverted = !ScfUpdateFlags.inverted;
        }
    }

    /**
     * Compares only the last path element, so files with the same name in different directories
     * match. A null current file, or a path with no file name such as a root, yields false.
     */
    private boolean matchesCurrentFile(Path filePath) {
        return Optional.ofNullable(filePath.getFileName())
            .map(fn -> fn.equals(Optional.ofNullable(view.getCurrentFile())
                .map(Path::getFileName)
                .orElse(null)))
            .orElse(false);
    }
}
