package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a Manager Type leaf from the Description xml
 * 
 */
public class ManagerType {

    /**
     * A String containing Manager Type
     */
    private String myManagerType;

    /**
     * No-argument constructor leaves the type null.
     */
    public ManagerType() {

    }

    /**
     * Constructor
     * 
     * @param aManagerTypeArg
     *            the manager type
     */
    public ManagerType(String aManagerTypeArg) {
        // The type is stored as given; null is accepted.
        myManagerType = aManagerTypeArg;
    }

    /**
     * Returns manager type.
     * 
     * @return manager type.
     */
    public String getManagerType() {
        return myManagerType;
    }
}
