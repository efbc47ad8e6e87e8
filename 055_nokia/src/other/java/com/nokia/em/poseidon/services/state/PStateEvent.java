/*
 * Carries a requested or reported state, plus optionally the plugin behind it, to the state
 * manager. The manager calls isResponseFor to decide whether an incoming notification answers the
 * change already in progress, and clone gives each copy its own state object.
 */
package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

/**
 * Event sent to state managers to request a state change or propagate it to listeners.
 */
public class PStateEvent extends EventObject implements Cloneable {
    private PState myDesiredState;
    private PPlugin myPlugin;

    public PStateEvent(Object src, PState desiredState) {
        super(src);
        myDesiredState = desiredState;
    }

    public PStateEvent(Object src, PState desiredState, PPlugin plugin) {
        this(src, desiredState);
        myPlugin = plugin;
    }

    public PState getDesiredState() {
        return myDesiredState;
    }

    public PPlugin getPPlugin() {
        return myPlugin;
    }

    /**
     * Returns true only when both events target the same state class and the ongoing status
     * ordinal is not above this event's; for example, ordinals 1 and 1 give true while 2 against 1
     * gives false. A null event always gives false.
     */
    public boolean isResponseFor(PStateEvent event) {
        if (event == null) {
            return false;
        }
        PState ongoing = event.getDesiredState();
        if (ongoing.getClass().equals(getDesiredState().getClass())) {
            int ongoingStatus = ongoing.getStatus().ordinal();
            int currentStatus = getDesiredState().getStatus().ordinal();

            if (ongoingStatus <= currentStatus) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append(": State ").append(getDesiredState()).append(", Plugin ").append(getPPlugin()).toString();
    }

    public Object clone() throws CloneNotSupportedException {
        PStateEvent e = (PStateEvent) super.clone();
        // The desired state is replaced by its getCopy result so the clone can be altered
        // independently; the plugin reference stays shared.
        e.myDesiredState = (PState) myDesiredState.getCopy();
        return e;
    }
}
