package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;

/**
 * Listener for snapshot events. Only onSaveCancelled is overridden, so that cancellations are
 * forwarded even when the connection is interrupted.
 */
public class CancelForwardingListener extends SnapshotEventForwarder {
    @Override
    public void onSaveCancelled(final SnapshotSavable savable) {
        CoreContext.getSnapshotManager().saveCancelled(savable);
    }
}
