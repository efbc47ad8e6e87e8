package com.jalsalor.widgets.text;

/**
 * Interface which shall be implemented by components, that shall be
 * validated while updating.
 */

public interface Validatable {
    /**
     * Adds <code>DocumentChangeListener</code> implementation, which shall
     * validate document on every change that occurs.
     */
    public void addValidator(DocumentChangeListener validator);

    /**
     * Remove validator
     * @param validator validator which shall be removed.
     */
    public void removeValidator(DocumentChangeListener validator);

    /**
     * Sets whether document has to have an entry.
     * @param mandatory <code>true</code> when entry is needed, or <code>false</code>.
     */
    public void setMandatoryEntry(boolean mandatory);

    /**
     * If document is valid.
     * @return <code>true</code> if document is valid, or <code>false</code>.
     */
    public boolean isValid();

    /**
     * If entry is required.
     * @return <code>true</code> if entry is required, or <code>false</code>.
     */
    public boolean isMandatory();

    /** Whether every validator accepts the current entry. */
    public boolean isInputValid();

    /**
     * Re-validates document.
     */
    public void revalidate2();
}
