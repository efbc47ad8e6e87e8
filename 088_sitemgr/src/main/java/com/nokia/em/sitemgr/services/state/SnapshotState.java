package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SnapshotState extends AbstractState {

    public SnapshotState() {
        super();
    }

    public SnapshotState(PState.Status status) {
        super(status);
    }

    public SnapshotState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }

    /**
     * A clone of this state, or null when clone() throws CloneNotSupportedException.
     */
    public Object getCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /** The snapshot's files by application (internal name) */
    private Map<String, URL> snapshotUrlMappings = new HashMap<String, URL>();

    /** The state the applications show the snapshot's data in */
    private PState snapshotState;

    /**
     * Returns the map itself, so changes made through it change this state.
     */
    public Map<String, URL> getSnapshotUrlMappings() {
        return snapshotUrlMappings;
    }

    /**
     * Keeps the given map rather than a copy; null replaces the empty default.
     */
    public void setSnapshotUrlMappings(Map<String, URL> snapshotUrlMappings) {
        this.snapshotUrlMappings = snapshotUrlMappings;
    }

    public PState getSnapshotState() {
        return snapshotState;
    }

    public void setSnapshotState(PState snapshotState) {
        this.snapshotState = snapshotState;
    }
}
