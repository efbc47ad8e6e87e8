package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.plugin.application.AppDescription;

/**
 * State holder that is an application plug-in: the state manager finds the master among them by
 * their application description.
 */
public interface PPlugin extends PStateHolder {

    public AppDescription getAppDescription();

    public PState getState();

    /**
     * The progress information (time out, step names, cancellability) of a change to the given
     * state; a plug-in that gives none returns null.
     */
    public default PStateInfo getStateInfo(PState state) {
        // The default gives no progress information. A plug-in overrides it only when it has a
        // time out, steps or cancellability to report.
        return null;
    }
}
