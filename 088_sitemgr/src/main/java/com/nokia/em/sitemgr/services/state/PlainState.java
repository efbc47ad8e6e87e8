/*
 * A field-less AbstractState: constructors hand status, id and revision to the superclass,
 * getLevel answers Level.ALL, and getCopy clones.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class PlainState extends AbstractState {

    public PlainState() {
        super();
    }

    public PlainState(PState.Status mode) {
        super(mode);
    }

    public PlainState(PState.Status mode, String id, long revision) {
        super(mode, id, revision);
    }

    @Override
    public PState getCopy() {
        // If clone throws CloneNotSupportedException the exception is swallowed and null is
        // returned instead of a copy.
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Level getLevel() {
        return Level.ALL;
    }
}
