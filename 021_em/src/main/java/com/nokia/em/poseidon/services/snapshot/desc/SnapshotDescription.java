package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a SnapshotDescription leaf from the Description xml
 * 
 */
public class SnapshotDescription {

    /**
     * String containing Snapshot Description.
     */
    private String myDescripion;

    /**
     * Constructor.
     */
    public SnapshotDescription() {

    }

    /**
     * Constructor.
     * 
     * @param aDescription
     *            the snapshot description
     */
    public SnapshotDescription(String aDescription) {
        // Stored as given; the getter is named getDescripion, matching the field.
        myDescripion = aDescription;
    }

    /**
     * Returns Snapshot Description.
     * 
     * @return Snapshot Description.
     */
    public String getDescripion() {
        return myDescripion;
    }

}
