package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a UserName leaf from the Description xml
 * 
 */
public class UserName {
    /**
     * String containing User Name
     */
    private String myUserName;

    /**
     * No-argument constructor leaves the user name null.
     */
    public UserName() {

    }

    /**
     * Constructor
     *
     * @param aUserName
     *            the given user name
     */
    public UserName(String aUserName) {
        // The user name is stored as given; null is accepted.
        myUserName = aUserName;
    }

    /**
     * Returns user name.
     *
     * @return user name.
     */
    public String getUserName() {
        return myUserName;
    }
}
