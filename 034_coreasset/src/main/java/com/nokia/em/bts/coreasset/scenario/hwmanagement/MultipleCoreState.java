/*
 * Lists the multiple core states; each carries a display text that toString returns and that
 * valueOfState matches without regard to case.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Multiple core state definition.
 */
public enum MultipleCoreState {
    Unknown("Unknown"),
    Available("Available"),
    NotAvailable("Not Available"),
    AlreadyInModel("Already in Model");

    private String myDescription;

    // Constructor
    MultipleCoreState(String description) {
        setDescription(description);
    }

    private String getDescription() {
        return myDescription;
    }

    private void setDescription(String description) {
        myDescription = description;
    }

    /**
     * Text matching neither Available nor Not Available, including "Unknown" or null, maps to
     * AlreadyInModel; "not available" maps to NotAvailable.
     */
    public static MultipleCoreState valueOfState(String stateName){
        if (Available.getDescription().equalsIgnoreCase(stateName)) {
            return Available;
        } else if (NotAvailable.getDescription().equalsIgnoreCase(stateName)) {
            return NotAvailable;
        } else {
            return AlreadyInModel;
        }
    }

    public String toString() {
        return getDescription();
    }
}
