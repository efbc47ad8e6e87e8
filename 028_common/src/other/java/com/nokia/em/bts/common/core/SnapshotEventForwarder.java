/*
 * Passes snapshot listener events to the snapshot manager obtained from CoreContext and logs each
 * one at debug level. Every handler first asks the manager whether the connection is interrupted.
 * If it is, the event is dropped without being forwarded or logged. CancelForwardingListener
 * overrides the cancel handler so that cancellations skip this check.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import org.apache.log4j.Logger;

/**
 * Listener for snapshot events, forwards them to the snapshot manager.
 */
public class SnapshotEventForwarder implements SnapshotListener {

    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Index use: 0 by onSaveCompleted, 3 by onSaveCancelled, 1 and 2 by onTaskNameUpdated, 4 and 5
     * by onTaskUpdated, and 6 to 8 by onTaskStarted. Each fragment is joined with the event values
     * in its log line.
     */
    private static final String[] LOG_TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the log texts.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void onTaskUpdated(final String taskName, final int progress, final boolean localisationRequired) {
        // The manager is fetched from CoreContext on each call rather than kept in a field. The
        // check and the forwarding therefore use whatever CoreContext returns at that moment.
        if (!CoreContext.getSnapshotManager().isConnectionInterrupted()) {
            CoreContext.getSnapshotManager().taskUpdated(taskName, progress, localisationRequired);
            log.debug(LOG_TEXTS[5] + taskName + LOG_TEXTS[4] + progress);
        }
    }

    @Override
    public void onTaskStarted(final String taskName, final int progress, final int total, final boolean localisationRequired) {
        if (!CoreContext.getSnapshotManager().isConnectionInterrupted()) {
            CoreContext.getSnapshotManager().taskStarted(taskName, progress, total, localisationRequired);
            // The log line puts total first and then the task name and progress, which differs
            // from the parameter order.
            log.debug(LOG_TEXTS[6] + total + LOG_TEXTS[7] + taskName + LOG_TEXTS[8] + progress);
        }
    }

    @Override
    public void onTaskNameUpdated(final String oldName, final String newName) {
        if (!CoreContext.getSnapshotManager().isConnectionInterrupted()) {
            CoreContext.getSnapshotManager().taskNameUpdateforUI(oldName, newName);
            log.debug(LOG_TEXTS[2] + oldName + LOG_TEXTS[1] + newName);
        }
    }

    @Override
    public void onSaveCompleted(final SnapshotSavable savable) {
        if (!CoreContext.getSnapshotManager().isConnectionInterrupted()) {
            CoreContext.getSnapshotManager().saveCompleted(savable);
            // Only the savable's class is logged. savable must be non-null here, because getClass
            // is called on it after the event is forwarded.
            log.debug(LOG_TEXTS[0] + savable.getClass());
        }
    }

    @Override
    public void onSaveCancelled(final SnapshotSavable savable) {
        if (!CoreContext.getSnapshotManager().isConnectionInterrupted()) {
            CoreContext.getSnapshotManager().saveCancelled(savable);
            log.debug(LOG_TEXTS[3] + savable.getClass());
        }
    }
}
