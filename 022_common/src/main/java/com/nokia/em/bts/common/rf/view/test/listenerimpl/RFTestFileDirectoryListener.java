/*
 * Reacts to directory events for the test tab. When the tab's latest test file is deleted or
 * modified, it disables the visualize button and resets the progress components. Creation events
 * are ignored, and modification reuses the deletion handling. Paths are matched by file name only.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.view.test.RFTestTabView;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;

import java.nio.file.Path;
import java.util.Optional;

public class RFTestFileDirectoryListener implements DirectoryListener {

    private RFTestTabView myTestTabView;

    public RFTestFileDirectoryListener(RFTestTabView testTabView) {
        myTestTabView = testTabView;
    }

    @Override
    public void entryCreated(Path path) {
        // Not implemented
    }

    @Override
    public void entryDeleted(Path path) {
        // A null path gives an empty Optional, so nothing is updated.
        Optional.ofNullable(path)
        .filter(filePath -> isPathEqualsToTestLatestFile(filePath))
        .ifPresent(filePath -> {
            myTestTabView.updateVisualizeButton(false);
            myTestTabView.resetProgressComponents();
        });
    }

    private boolean isPathEqualsToTestLatestFile(Path filePath) {
        // Only the file-name parts are compared, so a same-named file in another directory also
        // matches. With no latest file, the name is compared with null and gives false; a path
        // without a file name also yields false.
        Optional<Boolean> retVal =  Optional.ofNullable(filePath.getFileName()).map(
                fileName -> fileName.equals(Optional.ofNullable(myTestTabView.getLatestTestFile())
                .map(latestTestFile -> latestTestFile.getFileName())
                .orElse(null)));
        return retVal.orElse(Boolean.FALSE);
    }

    @Override
    public void entryModified(Path path) {
        // A changed latest file invalidates it just as deletion does, so the same reset applies.
        entryDeleted(path);
    }

}
