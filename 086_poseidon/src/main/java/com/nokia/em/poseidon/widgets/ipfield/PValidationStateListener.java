package com.nokia.em.poseidon.widgets.ipfield;

import java.util.EventListener;

/**
 * Listener that is fired when the validation state of 
 * an object has changed
 *
 */

public interface PValidationStateListener extends EventListener {
    
    /**
     * The method which should be implemented to notify listeners about validity
     * change.
     * 
     * @param event event containing information about the state change.
     * @see PValidationStateEvent
     */
    public void validationStateChanged(final PValidationStateEvent event);

}
