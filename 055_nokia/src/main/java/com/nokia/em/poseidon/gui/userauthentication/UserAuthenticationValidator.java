package com.nokia.em.poseidon.gui.userauthentication;

/**
 * The class is used for validating front end parameters.
 */
public class UserAuthenticationValidator {

    /**
     * Validates the given components.
     * 
     * @param userName
     *            the user name received from the frontend for validation
     * @param password
     *            the password received from the frontend for validation
     * @param confirmPwd
     *            used to validate password
     * @return the result of validation.
     */
    public UserAuthenticationValidationResult validate(String userName, char[] password,
            char[] confirmPwd) {
        // The base validator accepts every input; subclasses supplied through the factory add real
        // rules.
        return new UserAuthenticationValidationResult();
    }

}
