package com.nokia.em.bts.trs.model;

import javax.swing.event.ChangeEvent;

/**
 * Represents a model state change event. Contains previous and current state of the model.
 */

public class ModelStateEvent
	extends ChangeEvent {
    
	/** Stores the previous model state. */
    private int myPreviousState;
    
    /** Stores the current model state. */
    private int myCurrentState;
   
	/**
	 * Creates a new <code>ModelStateEvent</code> instance.
	 * @param aSource the source of the event.
	 * @param aPreviousState the previous state of the model.
	 * @param aCurrentState the current state of the model.
	 */
	public ModelStateEvent(ModelRoot aSource, int aPreviousState, int aCurrentState) {
		// The source is the model root, so getModelRoot can cast it back safely.
		super(aSource);
        myPreviousState = aPreviousState;
        myCurrentState = aCurrentState;
	}	
    
    public ModelRoot getModelRoot() {
        return (ModelRoot) getSource();
    }
    
    /**
     * Gets the previous model state.
     * @return an integer representing the previous model state.
     */
    public int getPreviousState() {
        return myPreviousState;
    }
    
    /**
     * Gets the current model state.
     * @return an integer representing the current model state.
     */
    public int getCurrentState() {
        return myCurrentState;
    }
}
