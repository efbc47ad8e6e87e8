package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.saving.Snapshot;

import java.security.InvalidParameterException;

import org.w3c.dom.Document;

/**
 * Snapshot object that knows about target object.
 * 
 */
public class TargetedSnapshot extends Snapshot {
    private SnapshotTarget target;

    /**
     * Construct the snapshot with given identifiers and given contents.
     * @param id The identifier of the snapshot.
     * @param sourceName The name for the snapshot.
     * @param contents The contents of the snapshot.
     * @throws InvalidParameterException If the parameters are invalid.
     */
    public TargetedSnapshot(String id, String sourceName, Document contents)
            throws InvalidParameterException {
        super(id, sourceName, contents);
    }

    /**
     * Construct the snapshot with given identifiers and given contents and given target object.
     * @param id The identifier of the snapshot.
     * @param sourceName The name for the snapshot.
     * @param contents The contents of the snapshot.
     * @param target The target object
     * @throws InvalidParameterException If the parameters are invalid.
     */
    public TargetedSnapshot(String id, String sourceName, Document contents, SnapshotTarget target)
            throws InvalidParameterException {
        super(id, sourceName, contents);
        this.target = target;
    }

    /**
     * Copy constructor taking the identifiers and contents of the given snapshot.
     * @param snapshot
     *            The original snapshot to be used in construction of the new snapshot
     * @param target
     *            the target object
     * @throws InvalidParameterException
     *             If the parameters are invalid.
     */
    public TargetedSnapshot(Snapshot snapshot, SnapshotTarget target)
            throws InvalidParameterException {
        super(snapshot.getId(), snapshot.getSourceName(), (Document) snapshot.getContents());
        this.target = target;
    }

    /**
     * Return the target object of snapshot. 
     * @return The target object of snapshot.
     */
    public SnapshotTarget getTarget() {
        return target;
    }

    /**
     * Method to check is the snapshot targeted or not.
     * @return true if snapshot is targeted
     */
    public boolean hasTarget() {
        return target != null;
    }
}
