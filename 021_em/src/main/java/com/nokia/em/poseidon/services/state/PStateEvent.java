package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

/**
 * This class represents the state change events occurring in the
 * system.
 */
public class PStateEvent extends EventObject implements Cloneable {

    private PState myDesiredState;

    private PPlugin myPlugin;

    /**
     * Creates a new state event.
     *
     * @param source Source of the event.
     * @param desiredState New state.
     */
    public PStateEvent(Object source, PState desiredState) {
        super(source);
        myDesiredState = desiredState;
    }


    /**
     * Creates a new state event.
     *
     * @param source Source of the event.
     * @param desiredState New state.
     * @param sourcePlugin Source plugin
     */
    public PStateEvent(Object source, PState desiredState, PPlugin sourcePlugin) {
        this(source, desiredState);
        myPlugin = sourcePlugin;
    }


    /**
     * Provides the new state.
     *
     * @return New state.
     */
    public PState getDesiredState() {
        return myDesiredState;
    }

    public PPlugin getPPlugin() {
        return myPlugin;
    }


    /**
     * True when the other event's state is the same class and its status ordinal is not beyond
     * this one's, so PENDING_STARTED answers CURRENT but not PENDING_FINISHED. A null event gives
     * false, but a null desired state inside it would throw.
     */
    public boolean isResponseFor(PStateEvent event) {
        if (event == null) {
            return false;
        }
        PState otherState = event.getDesiredState();
        if (otherState.getClass().equals(getDesiredState().getClass())
            && (otherState.getStatus().ordinal() <= (getDesiredState()).getStatus().ordinal())) {

            return true;
        }
        return false;
    }



    public String toString() {
        return super.toString() + ": State " + getDesiredState() + ", Plugin " + getPPlugin();
    }

    /**
     * The state is copied through getCopy, so the clone does not share it. The source and the
     * plugin are still shared with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        PStateEvent clonedEvent = (PStateEvent) super.clone();
        clonedEvent.myDesiredState = (PState) myDesiredState.getCopy();
        return clonedEvent;
    }


}
