/*
 * Writes a snapshot for a ReportWriter by handing the callback to a SnapshotWriterEngine. The
 * engine is configured with the shared description, the caller's flag and the value 3, and is tied
 * to SnapshotSaver. Subclasses supply the format and compression. The class also owns testFlag, a
 * mutable static that SnapshotSaver and SnapshotFileEntry read and change.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.test.DefaultSnapshotSaver;
import com.nokia.em.bts.common.test.ReportWriter;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotWriterConfig;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotWriterEngine;

import java.security.InvalidParameterException;

public abstract class AbstractSnapshotSaver implements ReportWriter, SnapshotOptions {

    public static final String DEFAULT_NAME;
    /**
     * Global mutable switch. While it is set, SnapshotSaver's constructor empties its output
     * directory and SnapshotFileEntry's copy constructor increments ScfUpdateState.updateCount.
     * SnapshotSaver's constructor may also invert it.
     */
    public static boolean testFlag;

    @Override
    public boolean writeSnapshot(final String s, final SnapshotCallback snapshotCallback, final boolean b) {
        // The boolean argument passes straight into the config, while the format and compression
        // come from the subclass through getFormat and isCompressed.
        final SnapshotWriterConfig snapshotWriterConfig = new SnapshotWriterConfig(DefaultSnapshotSaver.DESCRIPTION, b, 3);
        final SnapshotWriterEngine snapshotWriterEngine = new SnapshotWriterEngine(snapshotWriterConfig, null, SnapshotSaver.class);
        try {
            return snapshotWriterEngine.write(s, snapshotCallback, this.getFormat(), this.isCompressed());
        }
        catch (InvalidParameterException ex) {
            snapshotWriterConfig.reportError(snapshotCallback, this.getFormat(), ex);
            return false;
        }
    }

    /** Restores a string literal stored in XOR-masked form. */
    private static String decode(final String masked) {
        final char[] charArray = masked.toCharArray();
        int n = 0;
        // Indices 0 and 1 of every group of five share key 111, so for example index 6 (6 % 5 = 1)
        // also uses 111.
        do {
            int n2;
            switch (n % 5) {
                case 0: {
                    n2 = 111;
                    break;
                }
                case 1: {
                    n2 = 111;
                    break;
                }
                case 2: {
                    n2 = 102;
                    break;
                }
                case 3: {
                    n2 = 12;
                    break;
                }
                default: {
                    n2 = 16;
                    break;
                }
            }
            charArray[n] = (char) (charArray[n] ^ n2);
            ++n;
        } while (n < charArray.length);
        return new String(charArray).intern();
    }

    static {
        DEFAULT_NAME = decode("");
    }
}
