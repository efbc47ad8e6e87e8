package com.nokia.em.poseidon.widgets.ipfield;

/**
 * A PValidationStateEvent contains information about an event that 
 * occurred regarding the validation state of a component. Currently this class offers an isValid
 * method which can used to retrieve whether the component state is valid or not. 
 * 
 */
public class PValidationStateEvent {

    /** The event which signals that a component is in valid state. */
    public static PValidationStateEvent EVENT_IS_VALID = new PValidationStateEvent(
            true);

    /** The event which signals that a component is in invalid state. */
    public static PValidationStateEvent EVENT_IS_NOT_VALID = new PValidationStateEvent(
            false);

    /** The valid state. */
    private boolean valid = false;

    /**
     * Construct.
     * 
     * @param valid the valid state which this event describes.
     */
    private PValidationStateEvent(boolean valid) {
        this.valid = valid;
    }

    /**
     * Return true if the a component is in a valid state. This method always returns that same
     * value for a single instance.
     * 
     * @return true if the a component is valid state.
     */
    public boolean isValid() {
        return valid;
    }
    
    /**
     * Returns the corresponding event for the given parameter.
     * 
     * @param validState the valid state the returned event should describe.
     * @return the corresponding event for the given value. 
     */
    public static PValidationStateEvent getEventForValue(boolean validState) {
        return validState ? EVENT_IS_VALID : EVENT_IS_NOT_VALID;
    }

}
