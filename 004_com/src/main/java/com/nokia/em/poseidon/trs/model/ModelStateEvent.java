package com.nokia.em.poseidon.trs.model;

import javax.swing.event.ChangeEvent;

/**
 *  Event that describes the new model current state and specifies the previous flag
 */
public class ModelStateEvent extends ChangeEvent {

    /**
     * State codes as in ModelRootImpl: 1 disconnected, 2 connected, 3 offline, 4 destroyed.
     */
    private int myPreviousState;
    private int myCurrentState;


    public ModelStateEvent( ModelRoot modelRoot, int previous, int current ) {
        super( modelRoot );
        myPreviousState = previous;
        myCurrentState = current;
    }


    /**
     * returns the model as source for the state change event
     */
    public ModelRoot getModelRoot() {
        // The source is always the ModelRoot passed to the constructor.
        return (ModelRoot) getSource();
    }

    /**
     *  Returns previous connection flag
     */
    public int getPreviousState() {
        return myPreviousState;
    }


    /**
     * returns the new current connection state for the state change event
     */
    public int getCurrentState() {
        return myCurrentState;
    }
}
