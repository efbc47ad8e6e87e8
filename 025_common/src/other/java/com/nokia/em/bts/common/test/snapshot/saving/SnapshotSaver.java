/*
 * Writes each snapshot entry's XML document through the base writer opened on a file, and points
 * any attached SnapshotFile into the same directory. The constructor fixes the output directory
 * once and, depending on shared static state, may flip AbstractSnapshotSaver.testFlag.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.BaseSnapshotWriter;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntryBase;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

public class SnapshotSaver extends BaseSnapshotWriter {

    private String outputDirectory;

    public SnapshotSaver(final File file) throws IOException {
        super(file);
        // The flag is read before any change, so the later toggle inverts this original value
        // rather than the current one.
        final boolean flag = AbstractSnapshotSaver.testFlag;
        if (file.getParentFile() != null) {
            this.outputDirectory = file.getParentFile().getAbsolutePath();
            if (flag) {
                this.outputDirectory = "";
            }
        } else {
            this.outputDirectory = "";
        }
        // With updateCount at 0 the flag stays as it was; otherwise it is inverted, for example
        // false becomes true for the next saver or entry.
        if (ScfUpdateState.updateCount == 0) {
            return;
        }
        AbstractSnapshotSaver.testFlag = !flag;
    }

    public void saveSnapshot(final SnapshotEntryBase snapshotEntryBase) throws Exception {
        try {
            // Invalid entries are skipped silently, with nothing written and no path changed.
            if (!snapshotEntryBase.isValid()) {
                return;
            }
            XmlUtils2.writeToWriter((Document)snapshotEntryBase.getDocument(), this);
            // The path is rewritten only after the document write returns, so a failed write
            // leaves the file's path untouched.
            if (snapshotEntryBase instanceof SnapshotFileEntry) {
                this.setEntryPath(snapshotEntryBase);
            }
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    private void setEntryPath(final SnapshotEntryBase snapshotEntryBase) {
        final SnapshotFileEntry snapshotFileEntry = (SnapshotFileEntry)snapshotEntryBase;
        if (snapshotFileEntry.hasFile()) {
            final SnapshotFile file = snapshotFileEntry.getFile();
            // With an empty output directory the result starts with the separator, for example
            // "/name" on Unix.
            file.setPath(this.outputDirectory + File.separator + file.getName());
        }
    }
}
