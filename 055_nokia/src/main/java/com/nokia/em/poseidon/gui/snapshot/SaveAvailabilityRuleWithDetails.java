package com.nokia.em.poseidon.gui.snapshot;

/**
 * A save availability rule that also gives the details the save button balloon shows.
 */
public interface SaveAvailabilityRuleWithDetails extends SaveAvailabilityRule {

    /**
     * Title and text for the save button balloon when this rule blocks saving.
     */
    PSaveSnapshotInAvailabilityDetails getDetails();
}
