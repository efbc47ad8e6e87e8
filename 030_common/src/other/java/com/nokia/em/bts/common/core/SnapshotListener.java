/*
 * Passes snapshot progress callbacks (task started, updated, renamed, save completed or cancelled)
 * on to the SnapshotManager singleton. Each callback is dropped while the manager reports its
 * connection as interrupted.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;

/**
 * This class is listener or "receiver" of snapshot tasks.
 */
public class SnapshotListener
    implements SnapshotProgressListener {

    /** {@inheritDoc}
     *
     */
    @Override
    public void taskUpdated(String label, int status,
            boolean isLocalisationRequired) {
        // The interrupted flag is read again on every call, so forwarding resumes as soon as the
        // manager clears it. Callbacks dropped in the meantime are not buffered.
        if (!SnapshotManager.getInstance().isConnectionInterrupted()) {
            SnapshotManager.getInstance().taskUpdated(label, status, isLocalisationRequired);
        }
    }
    
    /** {@inheritDoc}
     *
     */
    @Override
    public void taskStarted(String label, int status, int timeout,
            boolean isLocalisationRequired) {
        if (!SnapshotManager.getInstance().isConnectionInterrupted()) {
            SnapshotManager.getInstance().taskStarted(label, status, timeout, isLocalisationRequired);
        }
    }
    
    /**
     * Updates name of UI progress task.
     * @param oldname name to change
     * @param name new name
     */
    @Override
    public void taskNameUpdated(String oldname, String name) {
        if (!SnapshotManager.getInstance().isConnectionInterrupted()) {
            // Unlike the other callbacks, a rename goes to the manager's taskNameUpdateforUI
            // method rather than to one of the same name.
            SnapshotManager.getInstance().taskNameUpdateforUI(oldname, name);
        }
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public void saveCompleted(SnapshotSavable savable) {
        if (!SnapshotManager.getInstance().isConnectionInterrupted()) {
            SnapshotManager.getInstance().saveCompleted(savable);
        }
    }
    
    /** {@inheritDoc}
     *
     */
    @Override
    public void saveCancelled(SnapshotSavable savable) {
        if (!SnapshotManager.getInstance().isConnectionInterrupted()) {
            // A cancellation is also dropped while the connection is interrupted, so the manager
            // hears neither completion nor cancellation for that savable.
            SnapshotManager.getInstance().saveCancelled(savable);
        }
    }
}
