package com.nokia.em.poseidon.gui.snapshot;

/**
 * The title and the text of the balloon that the save snapshot dialog shows on its save button
 * when a save availability rule does not allow saving.
 */
public class PSaveSnapshotInAvailabilityDetails {

    private final String myTitle;

    private final String myDetails;

    /**
     * Immutable. Title and details are stored as given, null included.
     */
    public PSaveSnapshotInAvailabilityDetails(String title, String details) {
        this.myTitle = title;
        this.myDetails = details;
    }

    public String getTitle() {
        return myTitle;
    }

    public String getDetails() {
        return myDetails;
    }
}
