package com.nokia.em.poseidon.util.security;

/**
 * A user name and password pair, such as a temporary account made by
 * {@link UserCredentialsFactory}.
 */
public interface UserCredentials {

    /** @return the user name */
    String getName();

    /** @return the password */
    String getPassword();
}
