package com.nokia.em.poseidon.gui.userauthentication;

/**
 * POJO that represents a validation result within {@link UserAuthenticationPanel}.
 * 
 * <p>The validation engine will provide the information about the
 * {@link #getFailedFragment() failed fragment} when checking data if an error exists.</p>
 */
public class UserAuthenticationValidationResult
{
    /**
     * Specifies failed fragments.
     */
    public enum FRAGMENT
    {
        /**
         * Indicates that there is a problem with the username.
         */
        USERNAME,
        /**
         * Indicates that there is a problem with the password.
         */
        PASSWORD,
        /**
         * Indicates that there is a problem with the password confirmation.
         */
        CONFIRMPASSWORD
    }

    /**
     * Holds the failed fragment.
     */
    protected FRAGMENT myFailedFragment;

    /**
     * Creates a <code>UserAuthenticationValidationResult</code> when the validation is successful.
     */
    public UserAuthenticationValidationResult()
    {
    }

    /**
     * Creates a <code>UserAuthenticationValidationResult</code> for the given failed fragment.
     * 
     * @param fragment Failed fragment for creation of a <code>UserAuthenticationValidationResult</code>.
     */
    public UserAuthenticationValidationResult(FRAGMENT fragment)
    {
        // A null fragment gives the same result as the no-argument constructor, which counts as
        // valid.
        this.myFailedFragment = fragment;
    }

    /**
     * Returns the <code>FailedFragment</code>.
     * 
     * @return Failed fragment or <code>null</code> if none.
     */
    public FRAGMENT getFailedFragment()
    {
        return this.myFailedFragment;
    }

    /**
     * Returns a boolean to indicate whether the validation was successful.
     * 
     * @return <code>true</code> or <code>false</code> depending on the result of the validation.
     */
    public boolean isValid()
    {
        // Validity is defined only by whether a fragment is absent; no other state is checked.
        return this.myFailedFragment == null;
    }
}
