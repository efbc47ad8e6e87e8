package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

/**
 *
 * Implementation of {@link OpticalInterface}
 *
 */
public class OpticalInterfaceImpl implements OpticalInterface {

    private static final long serialVersionUID = -387901119021327799L;

    /**
     * The parser looks up interfaces by this name, so two items with the same distName would make
     * the later one unreachable by lookup.
     */
    private String myDistName; // Primary key of this class
    private HardwareModuleInfo myStartLink;
    private HardwareModuleInfo myEndLink;
    /**
     * Interfaces are only flagged as deleted, never removed, so a later create with the same
     * distName can revive the same object.
     */
    private boolean myIsDeleted = false;

    /**
     * {@inheritDoc}
     */
    public String getDistName() {
        return this.myDistName;
    }

    /**
     * {@inheritDoc}
     */
    public HardwareModuleInfo getStartLink() {
        return this.myStartLink;
    }

    /**
     * {@inheritDoc}
     */
    public HardwareModuleInfo getEndLink() {
        return this.myEndLink;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDeleted() {
        return this.myIsDeleted;
    }

    /**
     * Set DistName for Optical interface distName
     *
     * @param distName
     */
    public void setDistName(String distName) {
        this.myDistName = distName;
    }

    /**
     * Protected Setter for Optical interface startLink
     *
     * @param startLink
     */
    protected void setStartLink(HardwareModuleInfo startLink) {
        // Protected so only this package and subclasses can change the link ends after creation.
        this.myStartLink = startLink;
    }

    /**
     * Protected Setter for Optical interface endLink
     *
     * @param endLink
     */
    protected void setEndLink(HardwareModuleInfo endLink) {
        this.myEndLink = endLink;
    }

    /**
     * Protected Setter for Optical interface deletion flag
     *
     * @param isDeleted
     */
    protected void setIsDeleted(boolean isDeleted) {
        // Set true on a delete and back to false on a repeated create.
        this.myIsDeleted = isDeleted;
    }
}
