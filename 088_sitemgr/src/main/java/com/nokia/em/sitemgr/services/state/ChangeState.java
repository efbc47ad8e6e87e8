package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * State telling whether the site's configuration has changes that are not yet
 * taken into use.
 */
public class ChangeState extends AbstractState {

    /** Whether the configuration has changes. */
    public enum ChangeKind {
        NO_CHANGES,
        CHANGES
    }

    /**
     * NO_CHANGES unless it is given at construction or set later.
     */
    private ChangeKind changeKind = ChangeKind.NO_CHANGES;

    public ChangeState() {
        super();
    }

    public ChangeState(PState.Status mode) {
        super(mode);
    }

    public ChangeState(PState.Status mode, String id, long revision) {
        super(mode, id, revision);
    }

    public ChangeState(PState.Status mode, ChangeKind changeKind) {
        super(mode);
        this.changeKind = changeKind;
    }

    @Override
    public PState getCopy() {
        // The copy comes from clone(); null when clone() throws CloneNotSupportedException.
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /**
     * The same level for every change kind.
     */
    public Level getLevel() {
        return Level.ALL;
    }

    public ChangeKind getChangeKind() {
        return changeKind;
    }

    public void setChangeKind(ChangeKind changeKind) {
        this.changeKind = changeKind;
    }
}
