package com.nokia.widgets.text;

/**
 * An entry (a spinner or its text field) whose content is checked by {@link EntryListener}s and
 * that may be mandatory.
 */
public interface ValidatingEntry {

    /**
     * The listeners run on each check; one of them throwing InputException makes the entry
     * invalid.
     */
    void addValidationListener(EntryListener listener);

    void removeValidationListener(EntryListener listener);

    /**
     * A mandatory entry must not be left empty.
     */
    void setMandatoryEntry(boolean isMandatory);

    /** Checks the content and shows the result; true when it is valid. */
    boolean validateEntry();

    /** Checks the content without showing the result; true when it is valid. */
    boolean checkEntry();

    /** Shows the value again in the entry's format. */
    void reformat();
}
