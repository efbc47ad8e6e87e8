package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a ManagerShortName leaf from the Description xml
 * 
 */
public class ManagerShortName {

    /**
     * String containing ManagerShortname
     */
    private String myManagerShortName;

    /**
     * No-argument constructor leaves the short name null.
     */
    public ManagerShortName() {

    }

    /**
     * Constructor
     * 
     * @param aManagerShortNameArg
     *            Manager Short name
     */
    public ManagerShortName(String aManagerShortNameArg) {
        // The short name is stored as given; null is accepted.
        myManagerShortName = aManagerShortNameArg;
    }

    /**
     * Returns Manager short name.
     * 
     * @return Manager short name.
     */
    public String getManagerShortName() {
        return myManagerShortName;
    }
}
