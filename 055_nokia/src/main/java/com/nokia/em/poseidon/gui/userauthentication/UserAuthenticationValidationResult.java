package com.nokia.em.poseidon.gui.userauthentication;

/**
 * Contains the result of the validation.
 */
public class UserAuthenticationValidationResult {

    /**
     * Enum for different fragments.
     */
    public enum FRAGMENT {
        /**
         * Identifies which input failed; a null fragment means validation passed.
         */
        USERNAME, PASSWORD, CONFIRMPASSWORD
    };

    protected FRAGMENT myFailedFragment;

    /**
     * Creates instance of UserAuthenticationValidationResult.
     */
    public UserAuthenticationValidationResult() {
        // fragment initialized to null because validation succeeds
    }

    /**
     * Creates a new instance with the given validated fragment.
     * 
     * @param failedFragment
     *            The fragment against which the failed validation was performed. Can be
     *            null in order to signal a successful validation.
     */
    public UserAuthenticationValidationResult(FRAGMENT failedFragment) {
        myFailedFragment = failedFragment;
    }

    /**
     * Returns the failed fragment.
     * 
     * @return The fragment against which the failed validation was performed. Can be
     *         null if the validation result did not contain an error.
     */
    public FRAGMENT getFailedFragment() {
        return myFailedFragment;
    }

    /**
     * Check, if the validation result was good.
     * 
     * @return true if validation was valid, otherwise false;
     */
    public boolean isValid() {
        // A null fragment means success, so creating a result with null is the same as using the
        // no-argument constructor.
        if (myFailedFragment == null) {
            return true;
        }
        return false;
    }
}
