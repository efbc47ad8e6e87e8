package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.test.ReportStatus;
import com.nokia.em.bts.common.test.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSavingEngine;

import java.security.InvalidParameterException;

/**
 * Base class for snapshot generating classes. The snapshots are saved with {@link XmlSnapshotSaver}.
 *
 *
 */
public abstract class SnapshotSaverBase implements SnapshotHandler, SnapshotSource {
    public static final String SNAPSHOT_ROOT = decode("");
    public static int savingCounter = 0;

    /**
     * Saves the snapshots of this source.
     *
     * @param activationPoint
     *            name of saving activation point
     * @param listener
     *            saving listener
     * @param takeAll
     *            flag passed on to the saving context
     * @return<code>true</code> if snapshot is taken successfully, <code>false</code> in case of failure.
     */
    @Override
    public boolean saveSnapshots(final String activationPoint, final SnapshotListener listener, final boolean takeAll) {
        final SnapshotSavingContext handler = new SnapshotSavingContext(ReportStatus.DEFAULT,
                takeAll, 3);
        final SnapshotSavingEngine saver = new SnapshotSavingEngine(handler, null, XmlSnapshotSaver.class);
        boolean result = false;

        try {
            result = saver.save(activationPoint, listener, getSnapshotId(), getSnapshotContents());
        } catch (final InvalidParameterException ex) {
            handler.reportFailure(listener, getSnapshotId(), ex);
            result = false;
        }

        return result;
    }

    /**
     * Deciphers an obfuscated lookup text.
     *
     * @param text
     *            ciphered text
     * @return deciphered text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 64;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 55;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
