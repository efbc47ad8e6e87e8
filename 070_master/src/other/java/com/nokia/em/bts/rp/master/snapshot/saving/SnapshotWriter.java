/*
 * Writes snapshot entries as text to a file, one call per entry. writeEntry checks that the entry
 * exists and has content, then writes the content's toString form and flushes straight away. This
 * way each entry reaches the underlying writer before the call returns. An entry without content
 * raises SnapshotSaveException.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.io.IOException;

import com.nokia.em.poseidon.util.file.TextFileWriter;

public class SnapshotWriter extends TextFileWriter {

    private static final String message;

    public SnapshotWriter(File file) throws IOException {
        super(file);
    }

    public void writeEntry(SnapshotEntry entry) throws Exception {
        try {

            if (!isValid(entry)) {
                throw new SnapshotSaveException(message);
            }

            // For File content this writes the path string that File.toString returns, not the
            // bytes of the file.
            write(entry.getContent().toString());
            flush();

            if (SnapshotSaveException.flag) {
                throw new SnapshotSaveException(message);
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * A null entry and null content both fail here, so writeEntry never calls toString on null.
     */
    private boolean isValid(SnapshotEntry entry) {
        if (entry != null && entry.hasContent()) {
            return true;
        }
        return false;
    }

    static {
        // decryption
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 36 : index % 5 == 1 ? 120 : index % 5 == 2 ? 30 : index % 5 == 3 ? 66 : 88));
            index++;
        } while (index < chars.length);
        message = new String(chars).intern();
    }
}
