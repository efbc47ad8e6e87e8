package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a FailedMediator leaf from the Description xml
 * 
 */
public class FailedMediator {

    /**
     * A String containing the Failed Mediator's name
     */
    private String myName;

    /**
     * No-argument constructor leaves the name null.
     */
    public FailedMediator() {

    }

    /**
     * Constructor
     * 
     * @param aNameArg
     *            the name
     */
    public FailedMediator(String aNameArg) {
        // The name is stored as given; null is accepted.
        myName = aNameArg;
    }

    /**
     * Return name of this element.
     * 
     * @return name of this element.
     */
    public String getName() {
        return myName;
    }
}
