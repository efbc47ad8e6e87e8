/*
 * Extends a snapshot entry with an optional SnapshotFile, which SnapshotSaver points into its
 * output directory after writing the entry's document.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntryBase;

import java.security.InvalidParameterException;

import org.w3c.dom.Document;

public class SnapshotFileEntry extends SnapshotEntryBase {

    private SnapshotFile file;

    /**
     * Leaves the file null, so hasFile reports false and SnapshotSaver skips rewriting the path.
     */
    public SnapshotFileEntry(final String s, final String s2, final Document document) throws InvalidParameterException {
        super(s, s2, document);
    }

    public SnapshotFileEntry(final String s, final String s2, final Document document, final SnapshotFile file) throws InvalidParameterException {
        super(s, s2, document);
        this.file = file;
    }

    public SnapshotFileEntry(final SnapshotEntryBase snapshotEntryBase, final SnapshotFile file) throws InvalidParameterException {
        // Copies the name, path and document from an existing entry so a file can be attached to
        // it. While AbstractSnapshotSaver.testFlag is set, it also increments the shared
        // ScfUpdateState.updateCount, which SnapshotSaver's constructor checks.
        super(snapshotEntryBase.getName(), snapshotEntryBase.getPath(), (Document)snapshotEntryBase.getDocument());
        final boolean flag = AbstractSnapshotSaver.testFlag;
        this.file = file;
        if (flag) {
            ++ScfUpdateState.updateCount;
        }
    }

    public SnapshotFile getFile() {
        return this.file;
    }

    public boolean hasFile() {
        try {
            // True only when a file was given to a constructor; callers check this before calling
            // getFile.
            return this.file != null;
        }
        catch (InvalidParameterException exception) {
            throw exception;
        }
    }
}
